// Stand-in for Flutter's ActivityPluginBinding (the engine is not served here); a type only.
package app.signin;

public interface ActivityBinding {
}
