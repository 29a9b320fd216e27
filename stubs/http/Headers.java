// Stand-in for okhttp's Headers: alternating names and values.
package http;

public final class Headers {
    public static final Headers EMPTY = new Headers(new String[0]);

    private final String[] namesAndValues;

    public Headers(String[] namesAndValues) {
        this.namesAndValues = namesAndValues;
    }

    // The number of name-value pairs.
    public int size() {
        return namesAndValues.length / 2;
    }

    public String name(int index) {
        return namesAndValues[index * 2];
    }

    public String value(int index) {
        return namesAndValues[index * 2 + 1];
    }
}
