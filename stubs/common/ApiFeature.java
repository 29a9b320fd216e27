// Stand-in for Play services' Feature (a named, versioned service capability).
package common;

public final class ApiFeature {
    public final String j;
    private final int oldVersion;
    private final long version;

    public ApiFeature(String name, int oldVersion, long version, boolean flag) {
        this.j = name;
        this.oldVersion = oldVersion;
        this.version = version;
    }

    public long b() {
        return version == -1 ? oldVersion : version;
    }
}
