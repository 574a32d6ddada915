/*
 * Lazily created holder for reader settings, each of which is read straight from
 * SharedPreferencesUtil.
 */
package com.zalvilix.xiaoshuogu.manager;

import com.zalvilix.xiaoshuogu.utils.SharedPreferencesUtil;

/**
 * Reads the reader's settings.
 */
public class SettingManager {

    private static volatile SettingManager manager;

    public static SettingManager getInstance() {
        if (manager == null) {
            manager = new SettingManager();
        }
        return manager;
    }

    /**
     * True when covers are not to be loaded ("isNoneCover" setting, false by default).
     */
    public boolean isNoneCover() {
        // Nothing is cached, so a changed setting takes effect at the next call.
        return SharedPreferencesUtil.getInstance().getBoolean("isNoneCover", false);
    }
}
