/*
 * Checks the Ntxs parser against SiteServer pages: search, the book's update date read from its
 * detail page, chapter lists and chapter text.
 */
package com.zalvilix.xiaoshuogu.parser;

import static org.junit.Assert.*;

import org.junit.Test;

public class NtxsTest {
    static void detail() {
        // The detail page is at /book/678.html; its fourth p holds the update date in brackets.
        SiteServer.put("/book/678.html", "<div class=detail><p><p><p><p>更新：<span> (21-03-05) </span></div>");
    }

    @Test public void searchBook() throws Exception {
        // Served first because the search results page has no date and lastUpdate is expected from
        // this detail page.
        detail();
        SiteServer.put("/search.html", """
            <div class=library><li><a class=bookimg><img src=c.jpg></a><p class=bookname><a href="/book/678/">书N</a>
            <p class=chapter>第9章<p class=author>甲<p class=intro>简介</div>""");
        var b = Ntxs.searchBook("书N").getJSONObject(0);
        assertEquals("web_5_NTXS_678", b.getString("bookId"));
        assertEquals("书N", b.getString("bookName"));
        assertEquals("甲", b.getString("author"));
        assertEquals("第9章", b.getString("lastChapter"));
        // The detail date "21-03-05" has no time, so midnight is expected: "2021-03-05 00:00:00".
        assertEquals("2021-03-05 00:00:00", b.getString("lastUpdate"));
        assertEquals("https://www.9txs.com/book/678/", b.getString("chapterListUrl"));
        assertEquals("简介", b.getString("description"));
        // Name matching ignores letter case; the author must match, and the single result still
        // carries the detail page's date.
        b = Ntxs.searchBook("书n", "甲");
        assertEquals("web_5_NTXS_678", b.getString("bookId"));
        assertEquals("2021-03-05 00:00:00", b.getString("lastUpdate"));
        assertEquals(0, Ntxs.searchBook("书N", "乙").length());
        SiteServer.put("/search.html", "<div class=library></div>");
        assertEquals(0, Ntxs.searchBook("书N").length());
    }

    @Test public void lastUpdate() throws Exception {
        detail();
        // getLastUpdate is expected to return the bare date, without the brackets or spaces around
        // it.
        assertEquals("21-03-05", Ntxs.getLastUpdate("678"));
        assertEquals("2021-03-05 00:00:00", Ntxs.getBookDetail("678").getString("lastUpdate"));
        // A book with no detail page falls back to "1970-01-01 00:00:00", and getBookDetail gives
        // an empty object.
        assertEquals("1970-01-01 00:00:00", Ntxs.getLastUpdate("0"));
        assertEquals(0, Ntxs.getBookDetail("0").length());
    }

    @Test public void chapters() throws Exception {
        SiteServer.put("/book/678/", """
            <dl><dd><a href="/book/678/9.html">新</a></dl><dl><dd><a href="/book/678/1.html">第1章</a><dd></dl>""");
        var a = Ntxs.getChapterList("www.9txs.com/book/678/");
        assertEquals(1, a.length());
        assertEquals("第1章", a.getJSONObject(0).getString("chapterName"));
        assertEquals("https://www.9txs.com/book/678/1.html", a.getJSONObject(0).getString("chapterUrl"));
    }

    @Test public void content() throws Exception {
        SiteServer.put("/c", "<div id=content>甲<br>乙</div>");
        // br becomes " \r\n"; with no content div the result is "".
        assertEquals("甲 \r\n乙", Ntxs.getContent("www.9txs.com/c"));
        SiteServer.put("/c", "<p>甲");
        assertEquals("", Ntxs.getContent("https://www.9txs.com/c"));
    }
}
