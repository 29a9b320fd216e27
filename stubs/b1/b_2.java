// Stand-in for ReLinker's logger (ReLinker is not served here): receives the lookup's progress messages.
package b1;

public interface b_2 {
    void q(String format, Object[] args);
}
