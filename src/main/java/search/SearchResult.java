package search;

/**
 * How an entry matched a search, and how high it ranks.
 */
public class SearchResult {

    private MatchType matchType = MatchType.MATCHED_NONE;
    /**
     * Zero until it is set.
     */
    private int priority;

    public MatchType getMatchType() {
        return this.matchType;
    }

    public void setMatchType(MatchType matchType) {
        this.matchType = matchType;
    }

    public int getPriority() {
        return this.priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
