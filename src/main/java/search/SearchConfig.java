/*
 * Declares an empty configuration type with no fields or methods.
 */
package search;

public class SearchConfig {
}
