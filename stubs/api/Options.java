// Stand-in for Play services' Api.ApiOptions.NoOptions (a marker).
package api;

public final class Options {
    public static final Options NONE = new Options();
}
