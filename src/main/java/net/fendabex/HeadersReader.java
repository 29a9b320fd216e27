/*
 * Reads an HTTP/1 header block line by line until an empty line, splitting each line into a name
 * and a value. All lines read through one reader share a budget of 262144 characters.
 */
package net.fendabex;

import bridge.BridgeAdapter;

import http.Headers;

import java.io.IOException;

import okio.BufferedSource;

import kotlin.text.StringsKt;

public final class HeadersReader {
    public final BufferedSource source;
    public long headerLimit;

    public HeadersReader(BufferedSource source) {
        source.getClass();
        this.source = source;
        // The budget is not reset between readHeaders calls, so response headers and later
        // trailers draw on the same budget. A line longer than what is left makes
        // readUtf8LineStrict throw.
        this.headerLimit = 262144L;
    }

    public final Headers readHeaders() throws IOException {
        BridgeAdapter builder = new BridgeAdapter(19);

        while (true) {
            String line = this.source.readUtf8LineStrict(this.headerLimit);
            this.headerLimit -= (long) line.length();
            if (line.length() == 0) {
                return builder.toArrayResult();
            }

            // The search starts at index 1, so a leading ':' stays in the name: ":status: 200"
            // splits at index 7 and gives the name ":status".
            int separator = StringsKt.indexOf(line, ':', 1, false);
            if (separator != -1) {
                String name = line.substring(0, separator);
                android.support.v4.media.session.a_2.f(builder, name, line.substring(separator + 1));
            } else {
                // A line without a separator after the first character gets an empty name.
                if (line.charAt(0) == ':') {
                    android.support.v4.media.session.a_2.f(builder, "", line.substring(1));
                } else {
                    android.support.v4.media.session.a_2.f(builder, "", line);
                }
            }
        }
    }
}
