/*
 * An empty class with no fields or methods of its own.
 */
package content;

public class FontRules {
}
