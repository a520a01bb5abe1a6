package dictionary.xml;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xml.sax.Attributes;

import search.MatchType;
import search.SearchQuery;
import search.SearchResult;

import util.StringUtils;

/**
 * Derived XML handler that tests the text of a dictionary entry against a pattern and
 * records which part of the entry matched.
 */
public class GlossHighlightHandler extends XmlTextHandler {
    /**
     * The regular expression the entry text is tested against.
     */
    private Pattern highlightPattern;

    /**
     * The receiver of the match type and priority for the entry being processed.
     */
    private SearchResult highlightSink;

    /**
     * The source for the highlight pattern.
     */
    private SearchQuery patternSource;

    /**
     * Set while inside a "mainheadword" span.
     */
    private boolean inLexicalName = false;

    /**
     * Set while inside a "definitionorgloss" span.
     */
    private boolean inGloss = false;

    /**
     * Set while inside a "examplescontents" span.
     */
    private boolean inExample = false;

    /**
     * If true, this entry has been matched, and processing should stop.
     */
    private boolean matched = false;

    /**
     * Check the text to see if it matches the current pattern, and, if so, assign an
     * appropriate match type and priority.
     *
     * @param text The text to check.
     */
    private void highlightText(final String text) {
        if (StringUtils.isNotEmpty(text)) {
            String workingText = text;

            if (!this.patternSource.isExactMatch()) {
                workingText = StringUtils.normalize(workingText);
            }

            final Matcher m = this.highlightPattern.matcher(workingText);

            if (m.find()) {
                if (this.inLexicalName) {
                    this.highlightSink.setMatchType(MatchType.MATCHED_LEXICAL_NAME);
                    this.highlightSink.setPriority(200);
                } else if (this.inGloss) {
                    this.highlightSink.setMatchType(MatchType.MATCHED_GLOSS);
                    this.highlightSink.setPriority(150);
                } else if (this.inExample) {
                    this.highlightSink.setMatchType(MatchType.MATCHED_EXAMPLE);
                    this.highlightSink.setPriority(100);
                } else {
                    this.highlightSink.setMatchType(MatchType.MATCHED_OTHER);
                    this.highlightSink.setPriority(50);
                }

                this.matched = true;
            }
        }
    }

    /**
     * Receive notification of the end of the document.
     */
    @Override
    public void endDocument() {
        super.endDocument();
    }

    @Override
    protected void handleEndTag(final String qName, final String text) {
        if (!this.matched) {
            if (qName.equalsIgnoreCase("span")) {
                //
                // Check the text collected for this span, then leave the span.
                //
                highlightText(text);

                final String tag = currentTag();

                if (StringUtils.isNotEmpty(tag)) {
                    if (tag.equalsIgnoreCase("mainheadword")) {
                        this.inLexicalName = false;
                    } else if (tag.equalsIgnoreCase("definitionorgloss")) {
                        this.inGloss = false;
                    } else if (tag.equalsIgnoreCase("examplescontents")) {
                        this.inExample = false;
                    }
                }

                popTag();
            } else if (qName.equalsIgnoreCase("")) {
                highlightText(text);
            }
        }
    }

    @Override
    protected void handleStartTag(final String qName, final Attributes atts) {
        if (!this.matched) {
            if (qName.equalsIgnoreCase("span")) {
                //
                // Save the span class name, as it tells how to evaluate the content.
                //
                String tag = atts.getValue("class");

                if (tag == null) {
                    tag = "";
                }

                this.classStack.add(tag);

                //
                // If the tag is one of the entry field types we are highlighting for, set a
                // flag that is used when matching the text inside it.
                //
                if (tag.equalsIgnoreCase("mainheadword")) {
                    this.inLexicalName = true;
                } else if (tag.equalsIgnoreCase("definitionorgloss")) {
                    this.inGloss = true;
                } else if (tag.equalsIgnoreCase("examplescontents")) {
                    this.inExample = true;
                }
            }
        }
    }

    /**
     * Set the receiver for the match result of the entry being processed.
     *
     * @param sink The new receiver to use.
     */
    public void setSink(final SearchResult sink) {
        this.highlightSink = sink;
    }

    /**
     * Set the source of the pattern to be checked.
     *
     * @param source The new source for the pattern to check; this must not be
     *               <code>null</code>.
     */
    public void setPatternSource(final SearchQuery source) {
        this.patternSource = source;
        this.highlightPattern = source.getPattern();
    }

    /**
     * Resets the match state and marks the receiver as not matched.
     */
    @Override
    public void startDocument() {
        this.matched = false;
        this.highlightSink.setMatchType(MatchType.MATCHED_NONE);
    }
}
