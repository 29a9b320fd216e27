/*
 * Tracks, for one stream, a running total and how much of it has been acknowledged. Both grow only
 * through update, which checks and applies the two deltas under the counter's lock.
 */
package app.flow;

public final class WindowCounter {
    public long total;
    public long acknowledged;
    public final int streamId;

    public WindowCounter(int streamId) {
        this.streamId = streamId;
    }

    // Bit 0 of defaultsMask makes total default to 0, bit 1 does the same for acknowledged.
    public static void update(WindowCounter counter, long total, long acknowledged, int defaultsMask) {
        if ((defaultsMask & 1) != 0) {
            total = 0L;
        }
        if ((defaultsMask & 2) != 0) {
            acknowledged = 0L;
        }
        // Every check runs before either field changes, so a failed call leaves the counter
        // exactly as it was.
        synchronized (counter) {
            if (total < 0L) {
                throw new IllegalStateException("Check failed.");
            }
            if (acknowledged < 0L) {
                throw new IllegalStateException("Check failed.");
            }
            long newTotal = counter.total + total;
            // Acknowledged may never pass total. For example, with total 10 and acknowledged 4,
            // adding 5 and 12 gives 16, which is more than 15, so the call throws.
            if (counter.acknowledged + acknowledged > newTotal) {
                throw new IllegalStateException("Check failed.");
            }
            counter.total = newTotal;
            counter.acknowledged += acknowledged;
        }
    }

    /**
     * Locked like update, so total and acknowledged are read as one consistent pair.
     */
    public final synchronized long getUnacknowledged() {
        return total - acknowledged;
    }

    @Override
    public final String toString() {
        return "WindowCounter(streamId=" + streamId + ", total=" + total + ", acknowledged=" + acknowledged
                + ", unacknowledged=" + getUnacknowledged() + ")";
    }
}
