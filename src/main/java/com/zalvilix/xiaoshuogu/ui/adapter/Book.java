/*
 * Immutable value for one row of BookSnapAdapter: a snap gravity, a heading and the row's books,
 * all fixed at construction.
 */
package com.zalvilix.xiaoshuogu.ui.adapter;

import com.zalvilix.xiaoshuogu.bean.Rankings;

import java.util.List;

/**
 * One row of BookSnapAdapter: its title text, the gravity its list snaps to, and its books.
 */
public class Book {

    private final int gravity;
    private final String text;
    private final List<Rankings.RankingBean.BooksBean> books;

    public Book(int gravity, String text, List<Rankings.RankingBean.BooksBean> books) {
        this.gravity = gravity;
        this.text = text;
        // The list is kept as given, so changes the caller makes to it show through getBooks.
        this.books = books;
    }

    public int getGravity() {
        return gravity;
    }

    public String getText() {
        return text;
    }

    public List<Rankings.RankingBean.BooksBean> getBooks() {
        return books;
    }
}
