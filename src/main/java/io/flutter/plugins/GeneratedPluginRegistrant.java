/*
 * registerWith wires every channel onto one engine's messenger: connectivity, the sqlite channel,
 * and eleven credential channels that share one CredentialService. The service is built on the
 * application context. It gets the engine's context as its activity only when that context is an
 * Activity.
 */
package io.flutter.plugins;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import app.credentials.CredentialActionDispatcher;
import app.credentials.CredentialService;
import app.plugin.DeferredComponentPlugin;

import bridge.BridgeAdapter;

import channel.MessageChannel;

import connectivity.ConnectivityHelper;

import engine.PluginBinding;

import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMethodCodec;

/**
 * Registers the plugins' channels on an engine; found and called by reflection at start.
 */
public final class GeneratedPluginRegistrant {
    public static void registerWith(PluginBinding engine) {
        // The connectivity helper takes its ConnectivityManager from the engine's context.
        ConnectivityManager cm = (ConnectivityManager) engine.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        new MethodChannel(engine.messenger, "dev.fluttercommunity.plus/connectivity", StandardMethodCodec.INSTANCE, null)
                .setMethodCallHandler(new BridgeAdapter(2, new ConnectivityHelper(cm)));
        new MethodChannel(engine.messenger, "sqlite3_flutter_libs", StandardMethodCodec.INSTANCE, null).setMethodCallHandler(new DeferredComponentPlugin(5));
        CredentialService service = new CredentialService(engine.context.getApplicationContext());
        // Without an activity, credential get and create reply NO_ACTIVITY, and settings screens
        // open in a new task.
        if (engine.context instanceof Activity) {
            service.setActivity((Activity) engine.context);
        }
        // Actions 0 through 10 each get their own channel name and dispatcher. All of them share
        // the one service, including its activity.
        for (int action = 0; action <= 10; action++) {
            new MessageChannel(engine.messenger, "example/credentials/" + action)
                    .setHandler(new CredentialActionDispatcher(service, action));
        }
    }
}
