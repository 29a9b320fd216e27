// Stand-in for okhttp's Protocol.
package http;

public enum Protocol {
    HTTP_1_0,
    HTTP_1_1
}
