// Stand-in for Flutter's FlutterLoader init task (the engine is not served here).
package t5;

public final class a_2<T> {
    public Loader b = new Loader();

    public static class Loader {
        public Jni f = new Jni();
    }

    public static class Jni {
        public void prefetchDefaultFontManager() {
        }
    }
}
