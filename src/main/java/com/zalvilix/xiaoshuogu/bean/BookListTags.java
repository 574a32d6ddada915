/*
 * Gson target for the book-list tag groups, each with a name and its tag strings; fields absent
 * from the JSON stay null.
 */
package com.zalvilix.xiaoshuogu.bean;

import java.util.List;

/**
 * The book-list tags, in named groups.
 */
public class BookListTags {
    public List<DataBean> data;

    public static class DataBean {
        public String name;
        public List<String> tags;
    }
}
