package dictionary.xml;

import parser.XmlHandler;
import parser.XmlHandlerFactory;

import search.SearchQuery;
import search.SearchResult;

public class GlossHighlightFactory extends XmlHandlerFactory {
    private SearchResult sink;
    private SearchQuery source;

    @Override
    protected XmlHandler createHandler() {
        final GlossHighlightHandler handler = new GlossHighlightHandler();

        handler.setSink(this.sink);
        handler.setPatternSource(this.source);

        return handler;
    }

    /**
     * Set the receiver to be used by handlers created by this factory.
     *
     * @param newSink The new receiver.
     */
    public void setSink(final SearchResult newSink) {
        this.sink = newSink;
    }

    /**
     * Set the source of the pattern to be used by the handlers created by this
     * factory.
     *
     * @param pattern The new source; this must not be <code>null</code>.
     */
    public void setPatternSource(final SearchQuery pattern) {
        this.source = pattern;
    }
}
