// Stand-in for Flutter's BasicMessageChannel.MessageHandler (the engine is not served here).
package channel;

import reply.ResultCallback;

public interface ActionHandler {
    void dispatch(Object args, ResultCallback callback);
}
