/*
 * SAX exception subtype carrying a message and optionally a wrapped cause.
 */
package app.svg;

import org.xml.sax.SAXException;

public class SvgParseException extends SAXException {

    SvgParseException(String message) {
        super(message);
    }

    SvgParseException(String message, Exception e) {
        super(message, e);
    }
}
