/*
 * Declares an empty public class with no members of its own.
 */
package app.bridge;

public class d_2 {
}
