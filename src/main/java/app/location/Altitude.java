/*
 * Immutable altitude value made of a height in meters and a flag, with value equality, hashing and
 * text over both fields.
 */
package app.location;

public final class Altitude {
    public final double meters;
    public final boolean isMsl;

    public Altitude(double meters, boolean isMsl) {
        this.meters = meters;
        this.isMsl = isMsl;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof Altitude) {
                Altitude other = (Altitude) o;
                // Double.compare makes NaN equal to NaN and treats 0.0 and -0.0 as different,
                // unlike ==.
                if (Double.compare(meters, other.meters) == 0 && isMsl == other.isMsl) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash is 31 times the meters hash plus the flag hash, so it uses the same two fields
        // that equals compares.
        int result = Double.hashCode(meters) * 31;
        return Boolean.hashCode(isMsl) + result;
    }

    @Override
    public final String toString() {
        return "Altitude(meters=" + meters + ", isMsl=" + isMsl + ")";
    }
}
