// Stand-in for Flutter's plugin permission registry (the engine is not served here); a type only.
package plugin;

public interface PermissionManager {
}
