/*
 * Checks the Tkxs parser against SiteServer pages. Search may answer with a results table or a
 * redirect straight to the book's page, and both must give the same book fields. The chapter list
 * and chapter text tests follow.
 */
package com.zalvilix.xiaoshuogu.parser;

import static org.junit.Assert.*;

import org.json.JSONObject;
import org.junit.Test;

public class TkxsTest {
    static final String SEARCH = "/modules/article/search.php";

    /**
     * Fields expected from both search paths; only lastUpdate differs between them.
     */
    static void check(JSONObject b, String update) throws Exception {
        assertEquals("web_9_2kxs_77", b.getString("bookId"));
        assertEquals("书T", b.getString("bookName"));
        assertEquals("甲", b.getString("author"));
        assertEquals("第9章", b.getString("lastChapter"));
        assertEquals(update, b.getString("lastUpdate"));
        // chapterListUrl is expected over http and under /shu/, even when search lands on /b/77.
        assertEquals("http://www.2kxs.cc/shu/77", b.getString("chapterListUrl"));
    }

    @Test public void searchResultTable() throws Exception {
        SiteServer.put(SEARCH, """
            <table><tr><th>书名</tr><tr><td><a href="/shu/77">书T</a><td>第9章<td>甲<td><td>21-03-05</table>""");
        var a = Tkxs.searchBook("书T");
        assertEquals(1, a.length());
        check(a.getJSONObject(0), "2021-03-05 00:00:00");
        // Name matching ignores letter case, and an author match returns a single object.
        check(Tkxs.searchBook("书t", "甲"), "2021-03-05 00:00:00");
        assertEquals(0, Tkxs.searchBook("书T", "乙").length());
        SiteServer.put(SEARCH, "<table><tr><th>书名</table>");
        assertEquals(0, Tkxs.searchBook("书T").length());
    }

    @Test public void searchRedirectsToBook() throws Exception {
        // Search answers with a redirect, so the parser must read the book page it is sent to.
        SiteServer.put(SEARCH, "302 /b/77");
        SiteServer.put("/b/77", """
            <div id=bookdetail><img src=c.jpg><div id=info><h1>书T 全文阅读</h1><div class=options><span><a>甲</a></span></div>
            <p id=intro>简介<p class=update>最新：<a>第9章</a>（2021-03-05 12:30）</div></div>""");
        var a = Tkxs.searchBook("书T");
        assertEquals(1, a.length());
        // The date with time "2021-03-05 12:30" gains seconds: "2021-03-05 12:30:00".
        check(a.getJSONObject(0), "2021-03-05 12:30:00");
        var b = Tkxs.searchBook("书T", "甲");
        check(b, "2021-03-05 12:30:00");
        assertEquals("简介", b.getString("description"));
        assertEquals("c.jpg", b.getString("img"));
        assertEquals(0, Tkxs.searchBook("书T", "乙").length());
    }

    @Test public void chapters() throws Exception {
        // Only the entry with a link counts; the empty dd is skipped.
        SiteServer.put("/shu/77", "<dl class=zjlist><dd><a href=\"/shu/77/1.html\">第1章</a><dd></dl>");
        var a = Tkxs.getChapterList("www.2kxs.cc/shu/77");
        assertEquals(1, a.length());
        assertEquals("第1章", a.getJSONObject(0).getString("chapterName"));
        // A link without a scheme is completed with http, unlike the https sites above.
        assertEquals("http://www.2kxs.cc/shu/77/1.html", a.getJSONObject(0).getString("chapterUrl"));
    }

    @Test public void content() throws Exception {
        // The site's name and address text is removed; a page with no content div gives "".
        SiteServer.put("/c", "<div id=content>甲<br>2K小说网 www.2kxs.cc乙</div>");
        assertEquals("甲 \r\n乙", Tkxs.getContent("www.2kxs.cc/c"));
        SiteServer.put("/c", "<p>甲");
        assertEquals("", Tkxs.getContent("http://www.2kxs.cc/c"));
    }
}
