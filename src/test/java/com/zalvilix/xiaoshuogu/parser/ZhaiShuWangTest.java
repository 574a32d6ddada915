/*
 * Runs the ZhaiShuWang parser against small pages put on SiteServer: a search, a chapter list and
 * chapter text, each read from the site's markup and reached with or without the https scheme.
 */
package com.zalvilix.xiaoshuogu.parser;

import static org.junit.Assert.*;

import org.junit.Test;

public class ZhaiShuWangTest {
    @Test public void searchBook() throws Exception {
        SiteServer.put("/search.html", """
            <ul class=librarylist><li><div class=pt-ll-l><a href="/12_34/" title=书Z><img src=/c.jpg></a></div><div class=pt-ll-r>
            <p class=info><span><a>书Z</a></span><span><a>甲</a></span><span><a>玄幻</a></span><p class=intro>简介<p class=last><a>第9章</a></ul>""");
        var b = ZhaiShuWang.searchBook("书z", "甲");
        assertEquals("玄幻", b.getString("category"));
        assertEquals("书Z", b.getString("bookName"));
        assertEquals("甲", b.getString("author"));
        assertEquals("第9章", b.getString("lastChapter"));
        // The result row has no update time, yet lastUpdate must exist as the empty string, since
        // getString throws on a missing key.
        assertEquals("", b.getString("lastUpdate"));
        // The relative href /12_34/ is joined to the site's https origin.
        assertEquals("https://www.zhaishuw.com/12_34/", b.getString("chapterListUrl"));
        assertEquals(0, ZhaiShuWang.searchBook("书Z", "乙").length());
    }

    @Test public void chapters() throws Exception {
        SiteServer.put("/12_34/", """
            <dl id=list><dt>最新</dt><dd><a href="/12_34/9.html">新</a><dd><a href="/12_34/8.html">旧</a><dt>《书Z》正文<dd><a href="/12_34/1.html">第1章</a></dl>""");
        // Only the dd after the second dt, 《书Z》正文, count; the two under 最新 are dropped.
        var a = ZhaiShuWang.getChapterList("www.zhaishuw.com/12_34/");
        assertEquals(1, a.length());
        assertEquals("第1章", a.getJSONObject(0).getString("chapterName"));
        assertEquals("https://www.zhaishuw.com/12_34/1.html", a.getJSONObject(0).getString("chapterUrl"));
    }

    @Test public void content() throws Exception {
        SiteServer.put("/c", "<div id=chaptercontent>甲<br>乙</div>");
        assertEquals("甲 \r\n乙", ZhaiShuWang.getContent("www.zhaishuw.com/c"));
        SiteServer.put("/c", "<p>甲");
        // A page without the chaptercontent div gives the empty string rather than an error.
        assertEquals("", ZhaiShuWang.getContent("https://www.zhaishuw.com/c"));
    }
}
