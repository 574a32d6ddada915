/*
 * Stand-in for the OpenCC Android library's conversion types (not served; see README):
 * S2T converts simplified to traditional Chinese, T2S the other way.
 */
package com.zqc.opencc.android.lib;

/**
 * Two types only; OpenCC Android also has S2TW and others.
 */
public enum ConversionType {
    S2T, T2S
}
