/*
 * Converts an XML string into a JSONObject whose single key is the root tag, using a pull parser.
 * parseXmlToJson skips to the first start tag and hands the parser to parseElement. parseElement
 * recurses once per child element and returns with the parser on that element's own end tag, so
 * the caller's loop continues with the next sibling. Attributes become @name keys, repeated child
 * tags become arrays, and text becomes #text or the element's whole value.
 */
package com.ellavio.mpos.utils;

import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class XmlToJson {

    public static JSONObject parseXmlToJson(String xml) throws IOException, XmlPullParserException, JSONException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));

        int eventType = parser.getEventType();
        // Skips prolog events such as the declaration, comments and whitespace. Input without any
        // element yields an empty object.
        while (eventType != XmlPullParser.START_TAG && eventType != XmlPullParser.END_DOCUMENT) {
            eventType = parser.next();
        }

        if (eventType != XmlPullParser.START_TAG) {
            return new JSONObject();
        }

        JSONObject json = new JSONObject();
        json.put(parser.getName(), parseElement(parser));
        return json;
    }

    /**
     * Returns a plain string for an element holding only text and otherwise a JSONObject; an empty
     * element gives an empty JSONObject.
     */
    private static Object parseElement(XmlPullParser parser) throws IOException, XmlPullParserException, JSONException {
        JSONObject json = new JSONObject();
        // Attributes are read before next() because they belong to the start tag the parser is on.
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            json.put("@" + parser.getAttributeName(i), parser.getAttributeValue(i));
        }
        String textValue = null;

        Map<String, Object> singles = new LinkedHashMap<String, Object>();
        Map<String, JSONArray> arrays = new LinkedHashMap<String, JSONArray>();

        while (true) {
            int next = parser.next();

            if (next == XmlPullParser.END_DOCUMENT) {
                break;
            } else if (next == XmlPullParser.START_TAG) {
                String tag = parser.getName();
                Object obj = parseElement(parser);

                // For duplicate tags, the first child sits in singles. The second moves it into a
                // new array and joins it, and later ones take the arrays branch. So
                // <a><b>1</b><b>2</b></a> maps b to an array of 1 and 2.
                if (singles.containsKey(tag)) {
                    JSONArray arr = arrays.get(tag);
                    if (arr == null) {
                        arr = new JSONArray();
                        arr.put(singles.remove(tag));
                        arrays.put(tag, arr);
                    }
                    arr.put(obj);
                } else if (arrays.containsKey(tag)) {
                    arrays.get(tag).put(obj);
                } else {
                    singles.put(tag, obj);
                }
            } else if (next == XmlPullParser.TEXT) {
                // Whitespace-only text is ignored. When text comes in several pieces, only the
                // last non-empty one is kept.
                String s = parser.getText().trim();
                if (!s.isEmpty()) {
                    textValue = s;
                }
            } else if (next == XmlPullParser.END_TAG) {
                // The element's own end tag ends the loop, leaving the parser positioned for the
                // caller's next event.
                break;
            }
        }

        // A JSONException while filling the object is dropped, and whatever was added so far is
        // returned.
        try {
            for (Iterator it = singles.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<String, Object> entry = (Map.Entry) it.next();
                json.put(entry.getKey(), entry.getValue());
            }
            for (Iterator it = arrays.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<String, JSONArray> entry = (Map.Entry) it.next();
                json.put(entry.getKey(), entry.getValue());
            }

            if (textValue != null) {
                // Attributes count toward the length. So <p id='7'>hi</p> gives @id plus #text hi,
                // while <p>hi</p> returns just hi.
                if (json.length() == 0) {
                    return textValue;
                } else {
                    json.put("#text", textValue);
                }
            }

        } catch (JSONException ignored) {
        }

        return json;
    }
}
