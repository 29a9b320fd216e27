// Stand-in for Flutter's StandardMethodCodec (the engine is not served here); a token, nothing is encoded.
package io.flutter.plugin.common;

public final class StandardMethodCodec {
    public static final StandardMethodCodec INSTANCE = new StandardMethodCodec();
}
