/*
 * An empty public class in the cache package, with no members of its own.
 */
package cache;

public class ResourceCache {
}
