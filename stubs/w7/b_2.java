// Stand-in for okhttp's HTTP/2 ErrorCode (R8 name w7.b_2).
package w7;

public enum b_2 {
    PROTOCOL_ERROR
}
