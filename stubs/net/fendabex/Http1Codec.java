// Stand-in for okhttp's Http1ExchangeCodec: the state its body sources use.
package net.fendabex;

import core.BufferedSocket;
import http.Headers;
import http.HttpClient;
import http.Url;
import java.io.IOException;
import okio.Source;

public final class Http1Codec {
    public static final Headers TRAILERS_TRUNCATED = new Headers(new String[] {"Response-Body", "Truncated"});

    public final HttpClient client;
    public final Connection connection;
    public final BufferedSocket sourceHolder;
    public final HeadersReader headersReader;
    // 4 headers read, 5 reading the body, 6 closed.
    public int state;

    public Http1Codec(HttpClient client, Connection connection, BufferedSocket sourceHolder) {
        this.client = client;
        this.connection = connection;
        this.sourceHolder = sourceHolder;
        this.headersReader = new HeadersReader(sourceHolder.source);
    }

    // The status line is skipped, but its length counts against the header budget.
    public Headers readResponseHeaders() throws IOException {
        // Unlike okhttp, which checks the codec's state before reading headers and parses the
        // status line, this accepts any prior state and only reads that line.
        String statusLine = headersReader.source.readUtf8LineStrict(headersReader.headerLimit);
        headersReader.headerLimit -= statusLine.length();
        Headers headers = headersReader.readHeaders();
        state = 4;
        return headers;
    }

    public Source newFixedLengthSource(Url url, long length) {
        startBody();
        return new FixedLengthSource(this, url, length);
    }

    public Source newChunkedSource(Url url) {
        startBody();
        return new ChunkedSource(this, url);
    }

    public Source newUnknownLengthSource(Url url) {
        startBody();
        connection.noNewExchanges();
        return new UnknownLengthSource(this, url);
    }

    private void startBody() {
        if (state != 4) {
            throw new IllegalStateException("state: " + state);
        }
        state = 5;
    }

    public static final class Connection {
        public boolean noNewExchanges;

        public void noNewExchanges() {
            noNewExchanges = true;
        }
    }
}
