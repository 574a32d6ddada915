/*
 * Gson target whose books list is what the category and search screens pass to showBooks.
 */
package com.zalvilix.xiaoshuogu.bean;

import java.util.List;

/**
 * One page of books: a category's books, or the books that a search finds.
 */
public class BooksByCats {
    public List<Rankings.RankingBean.BooksBean> books;
}
