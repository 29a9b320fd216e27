// Stand-in for okhttp's HTTP/2 ErrorCode.
package http;

public enum ErrorCode {
    PROTOCOL_ERROR
}
