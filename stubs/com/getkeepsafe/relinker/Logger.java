// Stand-in for ReLinker's logger (ReLinker is not served here): receives the lookup's progress messages.
package com.getkeepsafe.relinker;

public interface Logger {
    void log(String format, Object[] args);
}
