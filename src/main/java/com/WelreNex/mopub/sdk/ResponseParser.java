/*
 * SAX handler that takes the status from attribute s and the identifier from attribute i of an r
 * element, and sets a paid flag on any pc element. buildResult wraps status and identifier in the
 * two-argument AdResponse constructor.
 */
package com.WelreNex.mopub.sdk;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ResponseParser extends DefaultHandler {
    private static final Logger log = new Logger();
    private String identifier;
    private boolean paid;
    private String status;

    public final AdResponse buildResult() {
        return new AdResponse(this.status, this.identifier);
    }

    public final boolean isPaid() {
        return this.paid;
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void endElement(String uri, String localName, String qName) {
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attr) throws SAXException {
        String trimmedName = qName != null ? qName.trim() : "";
        String name = localName != null ? localName.trim() : "";
        // The trimmed local name is used when present, else the trimmed qualified name, so
        // matching works whether or not the parser is namespace aware.
        if (name.length() <= 0) {
            name = trimmedName;
        }
        if (name.equals("r")) {
            this.status = attr.getValue("s");
            this.identifier = attr.getValue("i");
            // Both attributes are required and a missing one throws and stops the parse. If no r
            // element appears, buildResult returns an AdResponse built from nulls.
            if (this.status == null || this.identifier == null) {
                throw new SAXException("<LogErrorParser><1>, Invalid Response");
            }
        } else if (name.equals("pc")) {
            // The flag is never cleared, so a single pc element anywhere in the document makes
            // isPaid true.
            this.paid = true;
        }
    }
}
