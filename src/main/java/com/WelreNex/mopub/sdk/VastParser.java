/*
 * Parses VAST XML with a DOM parser and keeps the trimmed text of the first MediaFile element
 * found at any depth, or null when there is none.
 */
package com.WelreNex.mopub.sdk;

import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * Reads the media file URL out of a VAST response.
 */
final class VastParser {
    private String mediaFileUrl;

    void parse(String xml) throws ParserConfigurationException, IOException, SAXException {
        NodeList files = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(xml))).getElementsByTagName("MediaFile");
        // Later MediaFile elements are ignored; each call replaces the earlier result, but a parse
        // that throws leaves the old value.
        mediaFileUrl = files.getLength() == 0 ? null : files.item(0).getTextContent().trim();
    }

    String getMediaFileUrl() {
        return mediaFileUrl;
    }
}
