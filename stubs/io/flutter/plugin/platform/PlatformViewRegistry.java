// Stand-in for Flutter's PlatformViewRegistry (the engine is not served here); a type only.
package io.flutter.plugin.platform;

public interface PlatformViewRegistry {
}
