package search;

/**
 * Which part of a dictionary entry matched a search.
 */
public enum MatchType {
    /**
     * This is the default of SearchResult until a match is set.
     */
    MATCHED_NONE,
    MATCHED_LEXICAL_NAME,
    MATCHED_GLOSS,
    MATCHED_EXAMPLE,
    MATCHED_OTHER
}
