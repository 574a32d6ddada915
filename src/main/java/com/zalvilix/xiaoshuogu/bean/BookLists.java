/*
 * Gson target for one page of book lists. Gson fills the public fields by name, and
 * MyBookListActivity reads the saved lists back into BookListsBean the same way.
 */
package com.zalvilix.xiaoshuogu.bean;

import java.util.List;

/**
 * One page of book lists.
 */
public class BookLists {
    public List<BookListsBean> bookLists;

    public static class BookListsBean {
        public String _id;
        public String title;
        public String author;
        public String desc;
        public String cover;
        public int bookCount;
        public int collectorCount;
    }
}
