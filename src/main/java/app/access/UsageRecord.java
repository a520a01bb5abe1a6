/*
 * An empty public class in the app.access package, with no members of its own.
 */
package app.access;

public class UsageRecord {
}
