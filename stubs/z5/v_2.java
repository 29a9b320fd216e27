// Stand-in for Flutter's StandardMethodCodec (the engine is not served here); a token, nothing is encoded.
package z5;

public final class v_2 {
    public static final v_2 a = new v_2();
}
