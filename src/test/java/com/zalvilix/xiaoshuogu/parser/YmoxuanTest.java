/*
 * Runs the Ymoxuan parser against small pages put on SiteServer. A search picks the row whose book
 * name and author match. A chapter list keeps only the links after its 正文 item. Chapter content
 * turns each line break into a space and CRLF.
 */
package com.zalvilix.xiaoshuogu.parser;

import static org.junit.Assert.*;

import org.junit.Test;

public class YmoxuanTest {
    @Test public void searchBook() throws Exception {
        SiteServer.put("/search.htm", """
            <ul class=lastest><li>表头<li><span class=nt>玄幻</span><span class=n2>书Y</span>
            <span class=c2><a href="//www.ymoxuan.com/book/1/55/9.html">第9章</a></span><span class=a2>甲</span><span class=t>03-05</span></ul>""");
        // The query 书y still finds 书Y, so the book name is compared without regard to case.
        var b = Ymoxuan.searchBook("书y", "甲");
        assertEquals("玄幻", b.getString("category"));
        assertEquals("书Y", b.getString("bookName"));
        assertEquals("第9章", b.getString("lastChapter"));
        assertEquals("03-05", b.getString("lastUpdate"));
        // The list URL comes from the latest chapter's link: the leading // is dropped and the
        // file 9.html becomes index.html.
        assertEquals("www.ymoxuan.com/book/1/55/index.html", b.getString("chapterListUrl"));
        // Author 乙 matches no row, so the result is an object with no keys.
        assertEquals(0, Ymoxuan.searchBook("书Y", "乙").length());
    }

    @Test public void chapters() throws Exception {
        SiteServer.put("/book/1/55/index.html", """
            <ul class=mulu><li><a href="//www.ymoxuan.com/book/1/55/9.html">新</a><li>正文<li><a href="//www.ymoxuan.com/book/1/55/1.html">第1章</a></ul>""");
        var a = Ymoxuan.getChapterList("www.ymoxuan.com/book/1/55/index.html");
        // The link under 新 comes before the 正文 item and is dropped, leaving one chapter whose URL
        // gains the https scheme.
        assertEquals(1, a.length());
        assertEquals("第1章", a.getJSONObject(0).getString("chapterName"));
        assertEquals("https://www.ymoxuan.com/book/1/55/1.html", a.getJSONObject(0).getString("chapterUrl"));
    }

    @Test public void content() throws Exception {
        SiteServer.put("/c", "<div class=content>甲<br>乙</div>");
        assertEquals("甲 \r\n乙", Ymoxuan.getContent("www.ymoxuan.com/c"));
        SiteServer.put("/c", "<p>甲");
        // A page without the content div yields the empty string rather than an error.
        assertEquals("", Ymoxuan.getContent("https://www.ymoxuan.com/c"));
    }
}
