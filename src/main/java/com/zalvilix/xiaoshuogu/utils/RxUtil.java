/*
 * Adds a JSON file cache to Rx streams. rxCreateDiskObservable reads a key's file on an io thread,
 * and rxCacheListHelper writes each network result to the same key's file. Both map a key to a
 * file name through cacheFile, so a reader and a writer must be given the same key string and
 * class.
 */
package com.zalvilix.xiaoshuogu.utils;

import com.google.gson.Gson;
import com.zalvilix.xiaoshuogu.ReaderApplication;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URLEncoder;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.schedulers.Schedulers;

/**
 * Disk cache for network results: one JSON file per key in the app's cache folder.
 */
public class RxUtil {

    private static File cacheFile(String key) throws UnsupportedEncodingException {
        // URL-encoding makes any key one file name; for example a key with a slash, "a/b", becomes
        // "a%2Fb", so keys never create subfolders.
        return new File(ReaderApplication.getsInstance().getCacheDir(), URLEncoder.encode(key, "UTF-8"));
    }

    /**
     * Emits the value cached under key, if there is one, then completes.
     */
    public static <T> Observable<T> rxCreateDiskObservable(final String key, final Class<T> clazz) {
        // An exception thrown inside this block, such as a read or JSON parse failure, reaches the
        // subscriber as onError instead of crashing.
        return Observable.<T>create(emitter -> {
            File file = cacheFile(key);
            // A missing file yields only completion, with no value.
            if (file.exists()) {
                try (Reader reader = new FileReader(file)) {
                    T value = new Gson().fromJson(reader, clazz);
                    // Gson returns null for an empty file; that case is skipped because RxJava
                    // does not allow null in onNext.
                    if (value != null) {
                        emitter.onNext(value);
                    }
                }
            }
            // Runs after the optional value, so a subscriber always gets completion unless reading
            // threw.
            emitter.onComplete();
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Runs the call on the io thread and caches each emission under key.
     */
    public static <T> ObservableTransformer<T, T> rxCacheListHelper(final String key) {
        return upstream -> upstream.subscribeOn(Schedulers.io()).doOnNext(data -> {
            // Each emission overwrites the file with the newest value; a write failure throws from
            // doOnNext and ends the stream with an error.
            try (Writer writer = new FileWriter(cacheFile(key))) {
                new Gson().toJson(data, writer);
            }
        });
    }
}
