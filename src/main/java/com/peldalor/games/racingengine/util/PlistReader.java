/*
 * Parses an XML property list with an XmlPullParser: parse skips events until the first dict start
 * tag, then readDict and readValue recurse through the tree, each leaving the parser on the end
 * tag of the element it started on. Values go into raw HashMaps, and getString and getInt cast
 * them back. Any parser or I/O error becomes a RuntimeException, and the input stream is closed on
 * every path.
 */
package com.peldalor.games.racingengine.util;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Reads an XML property list. The root dict becomes a HashMap keyed by String, and nested dicts
 * become HashMaps too. string gives String, integer Integer, real Float, and true/false Boolean.
 * Other value elements are skipped, leaving their key absent.
 */
public final class PlistReader {

    private PlistReader() {
    }

    /**
     * Reads the first dict of the stream and closes the stream.
     */
    public static HashMap parse(InputStream in) {
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(in, null);
            int event = parser.next();
            // Walks events until a dict start tag; reaching the end of the document first means
            // there is no dict, so a plist whose root is an array fails here.
            while (event != XmlPullParser.START_TAG || !parser.getName().equals("dict")) {
                if (event == XmlPullParser.END_DOCUMENT) {
                    throw new RuntimeException("plist has no dict");
                }
                event = parser.next();
            }
            return readDict(parser);
        } catch (XmlPullParserException e) {
            throw new RuntimeException("Error parsing plist", e);
        } catch (IOException e) {
            throw new RuntimeException("Error reading plist", e);
        } finally {
            try {
                // Runs whether parsing succeeded or threw, so callers never close the stream
                // themselves.
                in.close();
            } catch (IOException e) {
                // nothing left to read
            }
        }
    }

    public static String getString(HashMap map, String key) {
        return (String) map.get(key);
    }

    /**
     * Works for integer and real values; a real is truncated.
     */
    public static int getInt(HashMap map, String key) {
        // A missing key gives null and the unboxing throws NullPointerException; a string value
        // throws ClassCastException.
        return ((Number) map.get(key)).intValue();
    }

    // Called on the dict start tag; returns on its end tag. Each key element names the value
    // element that follows it.
    private static HashMap readDict(XmlPullParser parser) throws XmlPullParserException, IOException {
        HashMap map = new HashMap();
        String key = null;
        // nextTag skips whitespace and returns END_TAG at the dict's closing tag, which ends the
        // loop.
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            if (parser.getName().equals("key")) {
                // A key is held until a value arrives, so a value with no key before it is stored
                // under null.
                key = parser.nextText();
            } else {
                Object value = readValue(parser);
                if (value != null) {
                    map.put(key, value);
                }
            }
        }
        return map;
    }

    // Called on the value's start tag; returns on its end tag.
    private static Object readValue(XmlPullParser parser) throws XmlPullParserException, IOException {
        String name = parser.getName();
        if (name.equals("dict")) {
            return readDict(parser);
        } else if (name.equals("string")) {
            return parser.nextText();
        } else if (name.equals("integer")) {
            return Integer.valueOf(parser.nextText().trim());
        } else if (name.equals("real")) {
            return Float.valueOf(parser.nextText().trim());
        } else if (name.equals("true") || name.equals("false")) {
            // true and false are empty elements, so one nextTag moves onto their end tag.
            parser.nextTag();
            return Boolean.valueOf(name.equals("true"));
        }
        // skip an unsupported element with everything inside it
        int depth = 1;
        // Counts nested start and end tags so the loop stops on the matching end tag; for example,
        // <array><string/></array> goes 1, 2, 1, 0.
        while (depth > 0) {
            int event = parser.next();
            if (event == XmlPullParser.START_TAG) {
                depth++;
            } else if (event == XmlPullParser.END_TAG) {
                depth--;
            }
        }
        return null;
    }
}
