/*
 * Gson mapping for a book-detail JSON reply: the top-level status, info and data keys bind by
 * field name, and the capitalised keys inside data bind to lowercase fields through
 * SerializedName.
 */
package com.zalvilix.xiaoshuogu.bean;

import com.google.gson.annotations.SerializedName;

public class KSBookDetails {
    /**
     * Cid and ID map to long, while both chapter ids and LastTime stay strings, so callers receive
     * those three as text.
     */
    public class Data {
        @SerializedName("Cid")
        public long cid;

        @SerializedName("CName")
        public String cname;

        @SerializedName("ID")
        public long id;
        @SerializedName("Name")
        public String name;

        @SerializedName("Img")
        public String img;

        @SerializedName("LastChapter")
        public String lastChapter;

        @SerializedName("LastChapterId")
        public String lastChapterId;

        @SerializedName("LastTime")
        public String lastTime;

        @SerializedName("Desc")
        public String desc;

        @SerializedName("Author")
        public String author;

        @SerializedName("FirstChapterId")
        public String firstChapterId;
    }

    public int status;
    public String info;
    public Data data;
}
