// Stand-in for Flutter's MethodCall (the engine is not served here).
package z5;

public final class m {
    public final String method;
    public final Object arguments;

    public m(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }
}
