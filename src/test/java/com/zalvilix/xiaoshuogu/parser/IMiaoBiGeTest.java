/*
 * Checks the IMiaoBiGe parser against fixed pages served by SiteServer: search results, matching
 * by book name and author, chapter lists and chapter text.
 */
package com.zalvilix.xiaoshuogu.parser;

import static org.junit.Assert.*;

import org.junit.Test;

public class IMiaoBiGeTest {
    @Test public void searchBook() throws Exception {
        SiteServer.put("/search.html", """
            <div id=sitembox><dl><dt><img src=c.jpg><dd><a href="/novel/123.html">书A</a><dd><a>作者</a><a>甲</a>
            <dd>简介<dd><a>第9章</a><span>21-03-05 12:30</span></dl></div>""");
        // The book id in bookId comes from the number in the link /novel/123.html.
        var b = IMiaoBiGe.searchBook("书A").getJSONObject(0);
        assertEquals("web_6_IMiaoBiGe_123", b.getString("bookId"));
        assertEquals("书A", b.getString("bookName"));
        assertEquals("甲", b.getString("author"));
        assertEquals("第9章", b.getString("lastChapter"));
        // A two-digit year date "21-03-05 12:30" is expected to become "2021-03-05 12:30:00".
        assertEquals("2021-03-05 12:30:00", b.getString("lastUpdate"));
        assertEquals("https://www.imiaobige.com/novel/123.html", b.getString("chapterListUrl"));
        assertEquals("c.jpg", b.getString("img"));
        // The two-argument search returns one object: the name matches regardless of letter case
        // ("书a" finds "书A") and the author must equal "甲".
        b = IMiaoBiGe.searchBook("书a", "甲");
        assertEquals("web_6_IMiaoBiGe_123", b.getString("bookId"));
        // An author that does not match yields an empty result of length 0.
        assertEquals(0, IMiaoBiGe.searchBook("书A", "乙").length());
        SiteServer.put("/search.html", "<div id=sitembox></div>");
        assertEquals(0, IMiaoBiGe.searchBook("书A").length());
    }

    @Test public void chapters() throws Exception {
        SiteServer.put("/read/123/", """
            <div id=readerlists><ul><li><a href="/read/123/9.html">新</a></ul><ul><li><a href="/read/123/1.html">第1章</a><li></ul></div>""");
        // A link without a scheme is accepted and completed to https.
        var a = IMiaoBiGe.getChapterList("www.imiaobige.com/novel/123.html");
        assertEquals(1, a.length());
        assertEquals("第1章", a.getJSONObject(0).getString("chapterName"));
        assertEquals("https://www.imiaobige.com/read/123/1.html", a.getJSONObject(0).getString("chapterUrl"));
    }

    @Test public void content() throws Exception {
        SiteServer.put("/c", "<div id=content>甲<br>妙笔阁小说网(imiaobige.com)乙<p>丙</p></div>");
        // br is expected to become " \r\n", the site's name and address text to be removed, and a
        // p to start with "\r\n ".
        assertEquals("甲 \r\n乙\r\n 丙", IMiaoBiGe.getContent("www.imiaobige.com/c"));
        SiteServer.put("/c", "<p>甲");
        // A page with no content div gives "".
        assertEquals("", IMiaoBiGe.getContent("https://www.imiaobige.com/c"));
    }
}
