// Stand-in for Flutter's MethodChannel.Result (the engine is not served here).
package z5;

public interface o_2 {
    void a(Object result);

    void b();

    void c(String code, String message, Object details);
}
