/*
 * An ordered, growable list of Resource objects with no behaviour beyond ArrayList's.
 */
package catalog;

import java.util.ArrayList;

public class ResourceList extends ArrayList<Resource> {
}
