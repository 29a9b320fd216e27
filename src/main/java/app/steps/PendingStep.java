/*
 * Value pairing a nanosecond timestamp with a step total, compared by both fields. StepCounter
 * queues these until a yaw can be attached.
 */
package app.steps;

public final class PendingStep {
    public final long timeNs;
    public final long total;

    public PendingStep(long timeNs, long total) {
        this.timeNs = timeNs;
        this.total = total;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PendingStep)) {
            return false;
        }
        PendingStep other = (PendingStep) o;
        if (timeNs != other.timeNs) {
            return false;
        }
        return total == other.total;
    }

    @Override
    public final int hashCode() {
        // Combines the fields as 31 times the timeNs hash plus the total hash, which stays
        // consistent with equals.
        int result = Long.hashCode(timeNs) * 31;
        return Long.hashCode(total) + result;
    }

    @Override
    public final String toString() {
        return "PendingStep(timeNs=" + timeNs + ", total=" + total + ")";
    }
}
