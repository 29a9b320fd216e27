package com.pishkad.app;

import android.app.Activity;
import android.os.Bundle;

import app.compass.CompassStreamHandler;
import app.location.LocationError;
import app.location.LocationTracker;
import app.plugin.DeferredComponentPlugin;
import app.steps.StepCounter;
import app.util.PluginSupport;

import b0.g_2;

import engine.PluginBinding;

import java.util.Map;

import z5.m;
import z5.n;
import z5.o_2;
import z5.p_2;
import z5.v_2;

/**
 * The app's start: builds the engine, registers the generated plugins and the app's own channels.
 */
public final class MainActivity extends Activity implements n {
    public PluginBinding engine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        engine = new PluginBinding(this);
        PluginSupport.registerGeneratedPlugins(engine);
        new p_2(engine.messenger, "example/location", v_2.a, null).b(this);
        new g_2(engine.messenger, "example/location/events").setStreamHandler(DeferredComponentPlugin.locationHandler);
        new g_2(engine.messenger, "example/compass").setStreamHandler(new CompassStreamHandler(this));
        new g_2(engine.messenger, "example/steps").setStreamHandler(new StepCounter(this));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onMethodCall(m call, o_2 result) {
        try {
            switch (call.method) {
                case "start":
                    LocationTracker.INSTANCE.start(this, PluginSupport.locationConfigFromMap((Map<String, Object>) call.arguments));
                    break;
                case "update":
                    LocationTracker.INSTANCE.update(PluginSupport.locationConfigFromMap((Map<String, Object>) call.arguments));
                    break;
                case "stop":
                    LocationTracker.INSTANCE.stop();
                    break;
                default:
                    result.b();
                    return;
            }
            result.a(null);
        } catch (LocationError e) {
            result.c(e.errorCode, e.getMessage(), null);
        }
    }
}
