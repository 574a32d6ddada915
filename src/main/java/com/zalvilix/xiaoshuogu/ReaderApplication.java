/*
 * Sets up process-wide state when the app starts. It keeps itself in a static field, initialises
 * SharedPreferencesUtil and builds the Dagger component that holds the shared BookApi.
 */
package com.zalvilix.xiaoshuogu;

import android.app.Application;

import com.zalvilix.xiaoshuogu.component.AppComponent;
import com.zalvilix.xiaoshuogu.component.DaggerAppComponent;
import com.zalvilix.xiaoshuogu.utils.SharedPreferencesUtil;

public class ReaderApplication extends Application {

    private static ReaderApplication sInstance;
    private AppComponent appComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        // sInstance and the preferences must be ready before the component hands out BookApi,
        // because the BookApi constructor reads both; getsInstance returns null until onCreate has
        // run.
        sInstance = this;
        SharedPreferencesUtil.init(this);
        appComponent = DaggerAppComponent.create();
    }

    public static ReaderApplication getsInstance() {
        return sInstance;
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }
}
