package com.sdk.ks.sdktools.log.common;

import com.sdk.ks.sdktools.log.parser.CollectionParse;
import com.sdk.ks.sdktools.log.parser.MapParse;

import java.util.Collection;
import java.util.Map;

/**
 * 对象转字符串
 */
public class FLoggerConvert {

    public static String objectToString(Object object) {
        if (object == null) {
            return "null";
        }
        if (object instanceof Collection) {
            return new CollectionParse().parseString((Collection) object);
        }
        if (object instanceof Map) {
            return new MapParse().parseString((Map) object);
        }
        return object.toString();
    }
}
