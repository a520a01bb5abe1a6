package search;

import java.util.regex.Pattern;

import util.StringUtils;

/**
 * A text to search for. An exact query matches the text as it is; any other matches it
 * without regard to case or accents.
 */
public class SearchQuery {

    private final boolean exactMatch;
    private final Pattern pattern;

    public SearchQuery(String text, boolean exactMatch) {
        this.exactMatch = exactMatch;
        // Pattern.quote makes the text literal, so "a.b" matches only "a.b". For an accent-free
        // match, the searched text must be normalized the same way. UNICODE_CASE folds non-ASCII
        // letters as well.
        this.pattern = exactMatch ? Pattern.compile(Pattern.quote(text))
                : Pattern.compile(Pattern.quote(StringUtils.normalize(text)),
                        Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
    }

    public boolean isExactMatch() {
        return this.exactMatch;
    }

    public Pattern getPattern() {
        return this.pattern;
    }
}
