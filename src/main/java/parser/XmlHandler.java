/*
 * Keeps a stack of text buffers, one for each open element: a start tag pushes a buffer, character
 * data goes into the top buffer, and an end tag pops it. The popped text is also appended to the
 * parent's buffer, so each element's text includes that of its descendants: for <a>x<b>y</b>z</a>,
 * b gets "y" and a gets "xyz". Subclasses receive the tag name with the attributes at the start
 * and with the text at the end.
 */
package parser;

import java.util.ArrayDeque;
import java.util.Deque;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * A SAX handler that hands each start tag, and each end tag with the text collected inside
 * its element, to its subclass.
 */
public abstract class XmlHandler extends DefaultHandler {

    private final Deque<StringBuilder> texts = new ArrayDeque<>();

    protected abstract void handleStartTag(String qName, Attributes attributes);

    protected abstract void handleEndTag(String qName, String text);

    @Override
    public void endDocument() {
        this.texts.clear();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        this.texts.push(new StringBuilder());
        this.handleStartTag(qName, attributes);
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // Character data outside every element has no buffer to go to and is dropped.
        if (!this.texts.isEmpty())
            this.texts.peek().append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        final String text = this.texts.pop().toString();
        if (!this.texts.isEmpty())
            this.texts.peek().append(text);
        this.handleEndTag(qName, text);
    }
}
