/*
 * Fluent logger configuration; each method returns the config for chaining, setting parser
 * classes, level, tag prefix and format, logging on or off, and borders.
 */
package com.sdk.ks.sdktools.log.config;

import com.sdk.ks.sdktools.log.parser.Parser;

/**
 * 日志配置
 */
public interface FLoggerConfig {

    FLoggerConfig addParserClass(Class<? extends Parser>... parserClass);

    FLoggerConfig configLevel(int level);

    FLoggerConfig configTagPrefix(String tagPrefix);

    FLoggerConfig configAllowLog(boolean allowLog);

    FLoggerConfig configFormatTag(String formatTag);

    FLoggerConfig configShowBorders(boolean showBorders);
}
