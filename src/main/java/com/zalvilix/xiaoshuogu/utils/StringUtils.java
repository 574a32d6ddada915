/*
 * Builds cache keys by joining the values given.
 */
package com.zalvilix.xiaoshuogu.utils;

public class StringUtils {

    /**
     * A cache key made of the request's parameters, so each request has its own entry.
     */
    public static String creatAcacheKey(Object... params) {
        StringBuilder key = new StringBuilder();
        for (Object param : params) {
            // Every value is followed by '-': (1, "x") gives "1-x-", and a null value is written
            // as "null".
            key.append(param).append('-');
        }
        return key.toString();
    }
}
