/*
 * Stand-in for the OpenCC Android library's converter (not served; see README). It hands the
 * conversion on to the served pure-Java opencc4j, which loads its dictionaries from the class path.
 */
package com.zqc.opencc.android.lib;

import android.content.Context;

import com.github.houbb.opencc4j.util.ZhConverterUtil;

public class ChineseConverter {

    public static String convert(String text, ConversionType conversionType, Context context) {
        // Ignores context, which OpenCC Android uses to load dictionaries.
        return conversionType == ConversionType.S2T ? ZhConverterUtil.toTraditional(text) : ZhConverterUtil.toSimple(text);
    }
}
