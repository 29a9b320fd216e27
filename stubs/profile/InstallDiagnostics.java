// Stand-in for androidx.profileinstaller's ProfileInstaller.DiagnosticsCallback (AAR, not served).
package profile;

public interface InstallDiagnostics {
    void reportResult(int code, Object data);

    void logCompressedProfile();
}
