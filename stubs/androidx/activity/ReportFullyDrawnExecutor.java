// Stand-in for androidx.activity's ReportFullyDrawnExecutorImpl (AAR, not served).
package androidx.activity;

public class ReportFullyDrawnExecutor {
    public Runnable runnable;
}
