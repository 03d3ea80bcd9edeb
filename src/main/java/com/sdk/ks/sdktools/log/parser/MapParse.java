/*
 * Renders a Map as its runtime class name, then one key -> value line per entry converted through
 * FLoggerConvert, and closes it with a bracket.
 */
package com.sdk.ks.sdktools.log.parser;

import com.sdk.ks.sdktools.log.common.FLoggerConvert;

import java.util.Map;
import java.util.Set;

/**
 * Map解析
 */
public class MapParse implements Parser<Map> {

    @Override
    public Class<Map> parseClassType() {
        return Map.class;
    }

    @Override
    @SuppressWarnings("unchecked")
    public String parseString(Map map) {
        String mapClassName = map.getClass().getName();
        String mapString = mapClassName + " [" + LINE_SEPARATOR;
        Set set = map.keySet();
        for (Object key : set) {
            Object value = map.get(key);
            // A String value x is passed on as "x" and a Character c as 'c', so their type shows
            // in the log; keys and null values are not wrapped.
            if (value != null) {
                if (value instanceof String) {
                    value = "\"" + value + "\"";
                } else if (value instanceof Character) {
                    value = "'" + value + "'";
                }
            }

            mapString += String.format("%s -> %s" + LINE_SEPARATOR, FLoggerConvert.objectToString(key), FLoggerConvert.objectToString(value));
        }
        mapString += "]";
        return mapString;
    }
}
