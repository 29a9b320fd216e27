package app.compass;

/**
 * Exponential moving average of a heading's unit vector, starting at zero. The heading is read
 * back as atan2(sinSum, cosSum).
 */
public final class HeadingFilter {
    public double sinSum;
    public double cosSum;
    public boolean hasValue;

    public final void add(double angleRad, double weight) {
        sinSum += (Math.sin(angleRad) - sinSum) * weight;
        cosSum += (Math.cos(angleRad) - cosSum) * weight;
        hasValue = true;
    }
}
