package com.lanrenia.android.data;

import java.io.InputStream;
import java.util.List;

/**
 * Reads a list of T from XML and writes it back.
 */
public interface XmlParser<T> {

    List<T> parse(InputStream is) throws Exception;

    String serialize(List<T> list) throws Exception;
}
