// Stand-in for Flutter's FlutterEngine (the engine is not served here): an in-memory messenger and driver.
package engine;

import android.content.Context;

import app.plugin.DeferredComponentPlugin;

import bridge.BridgeAdapter;

import embedding.MessageDispatcher;

import messaging.MessageTransport;

public final class PluginBinding {
    public final Context context;
    public final MessageDispatcher dispatcher = new MessageDispatcher();
    public final MessageTransport messenger;

    public PluginBinding(Context context) {
        this.context = context;
        this.messenger = new BridgeAdapter(1, dispatcher);
        DeferredComponentPlugin dc = new DeferredComponentPlugin(messenger);
        messenger.registerWithoutListener("flutter/isolate", dc);
    }
}
