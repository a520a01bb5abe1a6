/*
 * parse reads the string through an InputSource and runs a new SAX parser with a new handler from
 * createHandler, so no handler state carries over between documents. A parser configuration
 * failure is rethrown as SAXException, so callers handle only SAXException and IOException.
 */
package parser;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Parses XML with a new handler from its subclass for each document.
 */
public abstract class XmlHandlerFactory {

    protected abstract XmlHandler createHandler();

    public void parse(String xml) throws IOException, SAXException {
        try {
            SAXParserFactory.newInstance().newSAXParser()
                    .parse(new InputSource(new StringReader(xml)), this.createHandler());
        } catch (ParserConfigurationException e) {
            throw new SAXException(e);
        }
    }
}
