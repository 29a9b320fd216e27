/*
 * Groups five collaborators (an Android Context, a PluginBinding, a PermissionManager, the Flutter
 * PlatformViewRegistry and an ActivityBinding) into one object whose fields are set once by the
 * constructor and then read directly, with no getters or other logic.
 */
package app.plugin;

import android.content.Context;

import io.flutter.plugin.platform.PlatformViewRegistry;

import engine.PluginBinding;

import app.signin.ActivityBinding;

import plugin.PermissionManager;

/**
 * Holds the references given at construction. The fields are final, but the referenced objects are
 * shared, not copied.
 */
public final class PluginDependencies {
    public final Context context;
    public final PluginBinding binaryMessenger;
    public final PermissionManager permissionManager;
    public final PlatformViewRegistry platformViewRegistry;
    public final ActivityBinding activityBinding;

    /**
     * Assigns each argument to its same-named field without checks, so a null argument is stored
     * as null and fails only when a caller dereferences that field.
     */
    public PluginDependencies(Context context, PluginBinding binaryMessenger, PermissionManager permissionManager, PlatformViewRegistry platformViewRegistry, ActivityBinding activityBinding) {
        this.context = context;
        this.binaryMessenger = binaryMessenger;
        this.permissionManager = permissionManager;
        this.platformViewRegistry = platformViewRegistry;
        this.activityBinding = activityBinding;
    }
}
