// Stand-in for Flutter's BasicMessageChannel.Reply (the engine is not served here).
package reply;

public interface ResultCallback {
    void onResult(Object reply);
}
