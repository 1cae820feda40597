/*
 * SAX handler that reads a response document. An r element supplies the status from attribute s
 * and the id from attribute i, and any pc element sets a paid flag. After parsing, buildResult
 * wraps status and id in an AdResponse, with an empty string as the middle argument.
 */
package com.WelreNex.mopub.sdk;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class EventParser extends DefaultHandler {
    private static final Logger log = new Logger();
    private String status;
    private boolean paid;
    private String id;

    public final AdResponse buildResult() {
        return new AdResponse(this.status, "", this.id);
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
        // SAX fills the local name only when namespace processing is on; when it is empty the
        // trimmed qualified name is used instead, so both parser setups match the same element
        // names.
        if (name.length() <= 0) {
            name = trimmedName;
        }
        if (name.equals("r")) {
            this.status = attr.getValue("s");
            this.id = attr.getValue("i");
            // An r element missing either s or i aborts the parse by throwing. If no r element
            // appears at all, buildResult still runs and passes a null status and id.
            if (this.status == null || this.id == null) {
                throw new SAXException("<LogEventParser><1>, Invalid Response");
            }
        } else if (name.equals("pc")) {
            // The flag is only ever set to true and nothing resets it, so one pc element anywhere
            // makes isPaid true.
            this.paid = true;
        }
    }
}
