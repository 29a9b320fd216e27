// Stand-in for Play services' Feature (a named, versioned service capability).
package common;

public final class ApiFeature {
    public final String name;
    private final int oldVersion;
    private final long version;

    public ApiFeature(String name, int oldVersion, long version, boolean flag) {
        this.name = name;
        this.oldVersion = oldVersion;
        this.version = version;
    }

    public long getVersion() {
        return version == -1 ? oldVersion : version;
    }
}
