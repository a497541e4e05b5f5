/*
 * Reads a list of WebGame records from a UTF-8 XML stream with a pull parser. Each webgame element
 * starts a new record, its appid, appkey, tgkey and url child elements fill it in, and the closing
 * webgame tag adds it to the list. serialize goes the other way, but only for appid and url.
 */
package com.lanrenia.hgame.data.xml;

import android.util.Xml;

import com.lanrenia.android.data.XmlParser;
import com.lanrenia.hgame.data.model.WebGame;

import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class WebGameParser implements XmlParser<WebGame> {

    @Override
    public List<WebGame> parse(InputStream is) throws Exception {
        // START_DOCUMENT is the first event a pull parser reports, so the list exists before any
        // element is seen, and input with no webgame elements yields an empty list.
        List<WebGame> webgames = null;
        WebGame webgame = null;

        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(is, "UTF-8");

        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    webgames = new ArrayList<WebGame>();
                    break;
                case XmlPullParser.START_TAG:
                    if (parser.getName().equals("webgame")) {
                        webgame = new WebGame();
                    } else if (parser.getName().equals("appid")) {
                        // Steps to the element's text before reading it; the loop's own next()
                        // then moves past the closing tag. These child elements must sit inside a
                        // webgame element, because webgame is null outside one and the setter call
                        // would throw.
                        eventType = parser.next();
                        webgame.setAppId(parser.getText());
                    } else if (parser.getName().equals("appkey")) {
                        eventType = parser.next();
                        webgame.setAppKey(parser.getText());
                    } else if (parser.getName().equals("tgkey")) {
                        eventType = parser.next();
                        webgame.setTgKey(parser.getText());
                    } else if (parser.getName().equals("url")) {
                        eventType = parser.next();
                        webgame.setUrl(parser.getText());
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // Only the closing webgame tag matters here; the closing tags of child
                    // elements are ignored.
                    if (parser.getName().equals("webgame")) {
                        webgames.add(webgame);
                        webgame = null;
                    }
                    break;
            }

            eventType = parser.next();
        }

        return webgames;
    }

    @Deprecated
    @Override
    public String serialize(List<WebGame> list) throws Exception {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        serializer.setOutput(writer);
        serializer.startDocument("UTF-8", true);
        serializer.startTag("", "webgames");

        Iterator<WebGame> iterator = list.iterator();
        while (iterator.hasNext()) {
            WebGame webgame = iterator.next();

            serializer.startTag("", "webgame");
            // appid is written as an attribute of webgame and url as a child element; appkey and
            // tgkey are not written.
            serializer.attribute("", "appid", webgame.getAppId());

            serializer.startTag("", "url");
            serializer.text(webgame.getUrl());
            serializer.endTag("", "url");

            serializer.endTag("", "webgame");
        }

        serializer.endTag("", "webgames");
        serializer.endDocument();
        return writer.toString();
    }
}
