// Stand-in for Play services' connection callbacks (no members are called).
package credentials.bridge;

public class r_2 {
}
