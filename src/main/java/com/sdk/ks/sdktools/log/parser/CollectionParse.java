/*
 * Renders any Collection as its runtime class name and size, then one indexed line per element
 * converted through FLoggerConvert, and closes it with a bracket.
 */
package com.sdk.ks.sdktools.log.parser;

import com.sdk.ks.sdktools.log.common.FLoggerConvert;

import java.util.Collection;

/**
 * 集合解析
 */
public class CollectionParse implements Parser<Collection> {


    @Override
    public Class<Collection> parseClassType() {
        return Collection.class;
    }

    @Override
    public String parseString(Collection collection) {
        String collectionClassName = collection.getClass().getName();
        String collectionString = String.format("%s size = %d [" + LINE_SEPARATOR, collectionClassName, collection.size());
        if (!collection.isEmpty()) {
            int c = 0;
            for (Object object : collection) {
                // Every element but the last ends with a comma, e.g. a two-item list gives [0]:a,
                // then [1]:b, each on its own line.
                collectionString += String.format("[%d]:%s%s", c, FLoggerConvert.objectToString(object), c < (collection.size() - 1) ? "," + LINE_SEPARATOR : LINE_SEPARATOR);
                c++;
            }
        }
        collectionString += "]";
        return collectionString;
    }
}
