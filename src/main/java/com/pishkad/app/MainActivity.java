/*
 * Starts the app. onCreate builds a PluginBinding on this activity and registers the generated
 * plugins on it. It then opens a method channel for location commands and three event channels,
 * for location events, compass headings and steps. onMethodCall turns start, update and stop into
 * calls on the LocationTracker singleton, building a location config from the map argument.
 */
package com.pishkad.app;

import android.app.Activity;
import android.os.Bundle;

import app.compass.CompassStreamHandler;
import app.location.LocationError;
import app.location.LocationTracker;
import app.plugin.DeferredComponentPlugin;
import app.steps.StepCounter;
import app.util.PluginSupport;

import engine.PluginBinding;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMethodCodec;

import java.util.Map;

import z5.o_2;

/**
 * The app's start: builds the engine, registers the generated plugins and the app's own channels.
 */
public final class MainActivity extends Activity implements MethodCallHandler {
    /**
     * Tests reach the message dispatcher through this field.
     */
    public PluginBinding engine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before any channel, since every channel is built on its
        // messenger.
        engine = new PluginBinding(this);
        PluginSupport.registerGeneratedPlugins(engine);
        new MethodChannel(engine.messenger, "example/location", StandardMethodCodec.INSTANCE, null).setMethodCallHandler(this);
        // The location stream handler is one static instance shared by every activity. The compass
        // and step handlers below are created anew in each onCreate.
        new EventChannel(engine.messenger, "example/location/events").setStreamHandler(DeferredComponentPlugin.locationHandler);
        new EventChannel(engine.messenger, "example/compass").setStreamHandler(new CompassStreamHandler(this));
        new EventChannel(engine.messenger, "example/steps").setStreamHandler(new StepCounter(this));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onMethodCall(MethodCall call, o_2 result) {
        try {
            switch (call.method) {
                case "start":
                    // The unchecked cast expects a map. Only LocationError is caught below, so any
                    // other exception leaves this method.
                    LocationTracker.INSTANCE.start(this, PluginSupport.locationConfigFromMap((Map<String, Object>) call.arguments));
                    break;
                case "update":
                    LocationTracker.INSTANCE.update(PluginSupport.locationConfigFromMap((Map<String, Object>) call.arguments));
                    break;
                case "stop":
                    LocationTracker.INSTANCE.stop();
                    break;
                // An unknown method name calls b() and returns, so a(null) is never reached for
                // it.
                default:
                    result.b();
                    return;
            }
            // Reached only after start, update or stop returned without throwing.
            result.a(null);
        } catch (LocationError e) {
            // A LocationError from any branch goes to c() with its errorCode, its message and no
            // details.
            result.c(e.errorCode, e.getMessage(), null);
        }
    }
}
