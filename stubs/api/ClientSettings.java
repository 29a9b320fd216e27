// Stand-in for Play services' GoogleApi.Settings (a marker).
package api;

public final class ClientSettings {
    public static final ClientSettings DEFAULT = new ClientSettings();
}
