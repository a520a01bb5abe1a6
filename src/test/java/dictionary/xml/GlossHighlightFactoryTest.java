/*
 * Parses one dictionary entry in HTML against a search query and checks the match type and
 * priority that the factory writes into the SearchResult. The rank depends on where the query
 * first matches: 200 for the headword, 150 for the gloss, 100 for an example, 50 for any other
 * text and 0 for no match. An exact query must match case and accents; a non-exact one ignores
 * both.
 */
package dictionary.xml;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import search.MatchType;
import search.SearchQuery;
import search.SearchResult;

public class GlossHighlightFactoryTest {
    /**
     * The headword is accented ("Kitábu") while the example has "kitabu" without an accent, which
     * lets the two tests tell exact from loose matching.
     */
    private static final String ENTRY = "<div class='entry'><span class='mainheadword'><span lang='sw'>Kitábu</span></span> "
            + "<span class='senses'><span class='definitionorgloss'><span lang='en'>book</span></span> "
            + "<span class='examplescontents'><span lang='sw'>kitabu changu</span> <span lang='en'>my book</span></span></span> "
            + "<span class='etymology'>from Proto-Bantu</span></div>";

    @Test
    public void ranksTheEntryByWhereTheQueryIsFound() throws Exception {
        assertRank("Kitábu", true, MatchType.MATCHED_LEXICAL_NAME, 200);
        assertRank("book", true, MatchType.MATCHED_GLOSS, 150);
        assertRank("changu", true, MatchType.MATCHED_EXAMPLE, 100);
        assertRank("Proto", true, MatchType.MATCHED_OTHER, 50);
        assertRank("samaki", true, MatchType.MATCHED_NONE, 0);
    }

    @Test
    public void onlyAnExactQueryHeedsCaseAndAccents() throws Exception {
        // Non-exact "KITABU" still matches the accented headword, ranking 200.
        assertRank("KITABU", false, MatchType.MATCHED_LEXICAL_NAME, 200);
        // Exact "kitabu" misses the accented headword and first matches the example, ranking 100.
        assertRank("kitabu", true, MatchType.MATCHED_EXAMPLE, 100);
    }

    private static void assertRank(String query, boolean exact, MatchType type, int priority) throws Exception {
        final GlossHighlightFactory factory = new GlossHighlightFactory();
        final SearchResult result = new SearchResult();
        // The sink and pattern source are set before parse, which writes its result into the sink.
        factory.setSink(result);
        factory.setPatternSource(new SearchQuery(query, exact));
        factory.parse(ENTRY);
        assertEquals(query, type, result.getMatchType());
        assertEquals(query, priority, result.getPriority());
    }
}
