// Stand-in for Play services' LocationServices class (only its class initialisation is read).
package locationapi;

public final class LocationServicesInfo {
    public static int marker;
}
