/*
 * An empty class with no fields or methods of its own.
 */
package dimension;

public class Dimensions {
}
