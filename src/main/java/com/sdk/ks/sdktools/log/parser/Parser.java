package com.sdk.ks.sdktools.log.parser;

import com.sdk.ks.sdktools.log.common.FLoggerConstant;

/**
 * 解析器
 */
public interface Parser<T> {

    /**
     * Every parser ends its lines with this shared separator, so output from all parsers is split
     * the same way.
     */
    String LINE_SEPARATOR = FLoggerConstant.BR;

    /**
     * 解析类型
     *
     * @return the class type
     */
    Class<T> parseClassType();


    /**
     * 解析字符串
     *
     * @param object the object
     * @return the string
     */
    String parseString(T object);
}
