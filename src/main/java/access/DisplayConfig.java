/*
 * An empty public class in the access package, with no members of its own.
 */
package access;

public class DisplayConfig {
}
