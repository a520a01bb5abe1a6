package content;

import java.util.ArrayList;

/**
 * The asset paths of the configured dictionaries.
 */
public class DictionaryList extends ArrayList<String> {
}
