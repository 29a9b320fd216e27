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

import z5.p_2;
import z5.v_2;

/**
 * Registers the plugins' channels on an engine; found and called by reflection at start.
 */
public final class GeneratedPluginRegistrant {
    public static void registerWith(PluginBinding engine) {
        ConnectivityManager cm = (ConnectivityManager) engine.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        new p_2(engine.messenger, "dev.fluttercommunity.plus/connectivity", v_2.a, null)
                .b(new BridgeAdapter(2, new ConnectivityHelper(cm)));
        new p_2(engine.messenger, "sqlite3_flutter_libs", v_2.a, null).b(new DeferredComponentPlugin(5));
        CredentialService service = new CredentialService(engine.context.getApplicationContext());
        if (engine.context instanceof Activity) {
            service.setActivity((Activity) engine.context);
        }
        for (int action = 0; action <= 10; action++) {
            new MessageChannel(engine.messenger, "example/credentials/" + action)
                    .setHandler(new CredentialActionDispatcher(service, action));
        }
    }
}
