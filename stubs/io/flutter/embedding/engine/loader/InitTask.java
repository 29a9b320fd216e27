// Stand-in for Flutter's FlutterLoader init task (the engine is not served here).
package io.flutter.embedding.engine.loader;

public final class InitTask<T> {
    public Loader loader = new Loader();

    public static class Loader {
        public Jni flutterJNI = new Jni();
    }

    public static class Jni {
        public void prefetchDefaultFontManager() {
        }
    }
}
