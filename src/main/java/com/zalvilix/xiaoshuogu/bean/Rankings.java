/*
 * Gson target for a single ranking, and for the nested beans it shares with the rest of the app.
 */
package com.zalvilix.xiaoshuogu.bean;

import java.util.List;

/**
 * One ranking with its books. RankingBean also describes the rankings of the ranking list, where
 * monthRank and totalRank name the month and total views of a weekly ranking.
 */
public class Rankings {

    public RankingBean ranking;

    public static class RankingBean {
        public String _id;
        public String title;
        public String monthRank;
        public String totalRank;
        /**
         * Filled by ranking/{rankingId}; the ranking screens read ranking.books from the response
         * and show it as their list.
         */
        public List<BooksBean> books;

        /**
         * The book bean that every book list of the app uses. cover is a path on the image host.
         */
        public static class BooksBean {
            /**
             * BooksBean is also the body of book/{bookId} and the element of BooksByCats.books, so
             * a field added here is filled wherever the JSON carries it.
             */
            public String _id;
            public String title;
            public String author;
            public String cover;
            public String shortIntro;
            public String majorCate;
            public String lastChapter;
        }
    }
}
