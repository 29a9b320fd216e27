/*
 * Subclass of `g_2` that adds nothing and passes the session to its constructor.
 */
package app.plugin;

import a8.g_2;

public final class SessionBridge extends g_2 {
    public SessionBridge(android.support.v4.media.session.a_2 session) {
        super(session);
    }
}
