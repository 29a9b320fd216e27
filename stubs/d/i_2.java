// Stand-in for androidx.activity's ReportFullyDrawnExecutorImpl (AAR, not served).
package d;

public class i_2 {
    public Runnable k;
}
