/*
 * Parses a font resource with a namespace-aware SAX reader, choosing the handler from the format:
 * Divo uses FontXmlHandler, GHL DescriptorFontHandler, Angle BmFontXmlHandler. The handler writes
 * straight into the given FontData, and any parser, SAX or I/O failure is logged and swallowed,
 * leaving the font with whatever was read before the error.
 */
package com.peldalor.games.racingengine.widget.font.text.parser;

import android.util.Log;

import com.peldalor.games.racingengine.resource.Resource;
import com.peldalor.games.racingengine.widget.font.text.FontData;
import com.peldalor.games.racingengine.widget.font.text.FontFormat;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public final class FontParser {

	public static void parse(FontFormat format, final FontData data, final Resource inputStream) {
		try {
			final SAXParserFactory factory = SAXParserFactory.newInstance();
			// The handlers match on localName, which only a namespace-aware parser fills in.
			factory.setNamespaceAware(true);
			final SAXParser parser = factory.newSAXParser();
			final XMLReader reader = parser.getXMLReader();
			try {
				// External entity resolution is switched off where the reader supports it; an
				// unsupported feature is ignored and parsing goes on.
				reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException e) {
				// the reader does not support turning external entities off
			}
			BaseFontHandler handler = null;
			switch (format) {
			case Divo:
				handler = new FontXmlHandler(data);
				break;
			case GHL:
				handler = new DescriptorFontHandler(data);
				break;
			case Angle:
				handler = new BmFontXmlHandler(data);
				break;
			default:
				break;
			}

			reader.setContentHandler(handler);
			// Try-with-resources closes the stream whether parsing finishes or throws.
			try (InputStream in = inputStream.openStream()) {
				reader.parse(new InputSource(in));
			}

		} catch (ParserConfigurationException e) {
			Log.e("SAX XML", "sax parse error", e);
		} catch (SAXException e) {
			Log.e("SAX XML", "sax error", e);
		} catch (IOException e) {
			Log.e("SAX XML", "sax parse io error", e);
		}
	}
}
