package dictionary.xml;

import java.util.ArrayList;
import java.util.List;

import language.Language;

import org.xml.sax.Attributes;

import parser.XmlHandler;

public class XmlTextHandler extends XmlHandler {
    private int depth = 0;

    private boolean ignoring = false;

    /**
     * Buffer for collected text.
     */
    protected StringBuilder textBuffer;

    /**
     * Class values for {@code span} elements are stacked in this list.
     */
    protected List<String> classStack;

    /**
     * Pieces of text from a document.
     */
    protected List<String> textParts;

    /**
     * Languages collected by the handler.
     */
    protected List<Language> languages;

    /**
     * Constructor.
     */
    public XmlTextHandler() {
        super();

        textBuffer = new StringBuilder();
        textBuffer.setLength(0);
        textParts = new ArrayList<>();
        classStack = new ArrayList<>();
        languages = new ArrayList<>();
    }

    /**
     * The class value of the innermost <span> tag being processed.
     *
     * @return The class value of the innermost <span> tag being processed. This may return
     *         <code>null</code>.
     */
    protected String currentTag() {
        String className = null;

        if (!classStack.isEmpty()) {
            className = classStack.get(classStack.size() - 1);
        }

        return (className);
    }

    /**
     * Removes the innermost <span> value from the class stack.
     */
    protected void popTag() {
        if (!classStack.isEmpty()) {
            classStack.remove(classStack.size() - 1);
        }
    }

    protected void handleEndTag(final String qName, final String text) {
        throw new AbstractMethodError();
    }

    protected void handleStartTag(final String qName, final Attributes atts) {
        throw new AbstractMethodError();
    }
}
