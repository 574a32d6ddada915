/*
 * Turns a second novel website's pages into the same JSON shapes as the other parser, using jsoup.
 * The results are search rows with bookName, author, img, description, lastChapter, lastUpdate,
 * chapterListUrl and a source-tagged bookId, chapter lists of chapterName/chapterUrl, and chapter
 * text. Search rows come from the first element with class library. Each row's update time is read
 * from the book's own detail page through getLastUpdate, which costs one extra request per row.
 * getChapterList takes a search's chapterListUrl, and getContent takes each resulting chapterUrl.
 */
package com.zalvilix.xiaoshuogu.parser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Connection;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class Ntxs {
    /**
     * Returns one object per li under the first library element. If no such element exists, get(0)
     * on the empty list throws.
     */
    public static JSONArray searchBook(String searchBookName) throws Exception {
    final String fetchUrl = "https://www.9txs.com/search.html";
        JSONArray bookArray = new JSONArray();
        System.out.println("~~~~searchBook 1= " + fetchUrl);
        Connection con = org.jsoup.Jsoup.connect(fetchUrl).method(Connection.Method.POST).followRedirects(true);// 请求数据
        con.data("searchkey", searchBookName);
        Connection.Response res = con.execute();
        Document doc = res.parse();
        System.out.println("~~~~searchBook = " + res.url().getPath());
        Elements mains = doc.getElementsByClass("library");
        Elements liTags = mains.get(0).getElementsByTag("li");
        System.out.println(liTags.size());
        if (liTags.size() > 0) {
            for (Element liTag : liTags) {
                // The bookname, chapter, author, bookimg and intro classes must all be present in
                // a row. A missing one makes first() return null, the dereference below throws,
                // and the whole search ends.
                Element nameTag = liTag.getElementsByClass("bookname").first();
                Element chapterTag = liTag.getElementsByClass("chapter").first();
                Element authorTag = liTag.getElementsByClass("author").first();


                String bookUrl = nameTag.getElementsByTag("a").attr("href");
                // Takes the text after the last slash before the final character, then drops
                // slashes and ".html". For example, "/book/567/" has length 10, the search from
                // index 8 finds the slash at 5, and "567/" becomes "567".
                String bookId = bookUrl.substring(bookUrl.lastIndexOf("/", bookUrl.length() - 2) + 1).replace("/", "").replace(".html", "");
                String bookName = nameTag.text();
                String bookImg = liTag.getElementsByClass("bookimg").first().getElementsByTag("img").attr("src");
                String author = authorTag.text();
                String desc = liTag.getElementsByClass("intro").first().text();
                // The list URL is built from the id instead of copied from the href, so it always
                // has the /book/<id>/ form.
                String chapterUrl = "https://www.9txs.com/book/" + bookId + "/";
                String lastSummary = chapterTag.text();
                // This value is kept if getLastUpdate throws. getLastUpdate also returns the same
                // value when its own request or parsing fails.
                String lastUpdate = "1970-01-01 00:00:00";
                try {
                    lastUpdate = getLastUpdate(bookId);
                } catch (Exception e) {
                }
                // Only an exactly 8-character value is widened, with "20" in front and " 00:00:00"
                // after it. That gives 2 + 8 + 9 = 19 characters, the same length as the fallback.
                // Other lengths pass through unchanged.
                if (lastUpdate.length() == 8) {
                    lastUpdate = "20" + lastUpdate + " 00:00:00";
                }

                System.out.println("bookName = " + bookName);
                System.out.println("bookId = " + bookId);
                System.out.println("imageUrl = " + bookImg);
                System.out.println("author = " + author);
                System.out.println("description = " + desc);
                System.out.println("lastUpdate = " + lastUpdate);
                System.out.println("chapterListUrl = " + chapterUrl);

                JSONObject json = new JSONObject();
                json.put("category", "");
                json.put("bookName", bookName);
                json.put("lastChapter", lastSummary);
                json.put("author", author);
                json.put("lastUpdate", lastUpdate);
                json.put("chapterListUrl", chapterUrl);
                json.put("img", bookImg);
                json.put("description", desc);
                //标记书源
                json.put("bookId", "web_5_NTXS_" + bookId);
                bookArray.put(json);
            }
        }
        return bookArray;
    }

    /**
     * Returns the first row whose name and author both equal the arguments, ignoring case, or an
     * empty object when none match.
     */
    public static JSONObject searchBook(String searchBookName, String searchBookAuthor) throws Exception {
        System.out.println("~~~~searchBook searchBookName= " + searchBookName);
        System.out.println("~~~~searchBook searchBookAuthor= " + searchBookAuthor);
        final String fetchUrl = "https://www.9txs.com/search.html";
        JSONObject json = new JSONObject();
        System.out.println("~~~~searchBook 1= " + fetchUrl);
        Connection con = org.jsoup.Jsoup.connect(fetchUrl).method(Connection.Method.POST).followRedirects(true);// 请求数据
        con.data("searchkey", searchBookName);
        Connection.Response res = con.execute();
        Document doc = res.parse();
        System.out.println("~~~~searchBook = " + res.url().getPath());
        Elements mains = doc.getElementsByClass("library");
        Elements liTags = mains.get(0).getElementsByTag("li");
        System.out.println(liTags.size());
        if (liTags.size() > 0) {
            for (Element liTag : liTags) {
                Element nameTag = liTag.getElementsByClass("bookname").first();
                Element chapterTag = liTag.getElementsByClass("chapter").first();
                Element authorTag = liTag.getElementsByClass("author").first();


                String bookUrl = nameTag.getElementsByTag("a").attr("href");
                String bookId = bookUrl.substring(bookUrl.lastIndexOf("/", bookUrl.length() - 2) + 1).replace("/", "").replace(".html", "");
                String bookName = nameTag.text();
                String bookImg = liTag.getElementsByClass("bookimg").first().getElementsByTag("img").attr("src");
                String author = authorTag.text();
                String desc = liTag.getElementsByClass("intro").first().text();
                String chapterUrl = "https://www.9txs.com/book/" + bookId + "/";
                String lastSummary = chapterTag.text();
                String lastUpdate = "1970-01-01 00:00:00";
                try {
                    lastUpdate = getLastUpdate(bookId);
                } catch (Exception e) {
                }
                if (lastUpdate.length() == 8) {
                    lastUpdate = "20" + lastUpdate + " 00:00:00";
                }

                System.out.println("bookName = " + bookName);
                System.out.println("bookId = " + bookId);
                System.out.println("imageUrl = " + bookImg);
                System.out.println("author = " + author);
                System.out.println("description = " + desc);
                System.out.println("lastUpdate = " + lastUpdate);
                System.out.println("chapterListUrl = " + chapterUrl);

                // Every row has already made its detail-page request and been logged by the time
                // this filter decides whether to skip it.
                if (!searchBookName.equalsIgnoreCase(bookName) || !searchBookAuthor.equalsIgnoreCase(author)){
                    continue;
                }

                json.put("category", "");
                json.put("bookName", bookName);
                json.put("lastChapter", lastSummary);
                json.put("author", author);
                json.put("lastUpdate", lastUpdate);
                json.put("chapterListUrl", chapterUrl);
                json.put("img", bookImg);
                json.put("description", desc);
                //标记书源
                json.put("bookId", "web_5_NTXS_" + bookId);
                // Stops after the first match, so later rows are neither stored nor fetched.
                break;
            }
        }
        return json;
    }
    public static JSONArray getChapterList(String searchBookUrl) throws Exception {
        String fetchUrl = searchBookUrl;
        if (!fetchUrl.startsWith("http")){
            fetchUrl = "https://" + fetchUrl;
        }
        JSONArray array = new JSONArray();
        Document doc = org.jsoup.Jsoup.connect(fetchUrl).get();
        System.out.println("~~~~URl = " + fetchUrl);
        // Every dl in the page counts. Index 0 is skipped, and the dd links from all later dl
        // elements are appended in document order.
        Elements mains = doc.getElementsByTag("dl");
        if (null != mains) {
            if (mains.size() > 1) {
                for (int i = 1; i < mains.size(); i++) {
                    Elements items = doc.getElementsByTag("dl").get(i).getElementsByTag("dd");
                    for (Element item : items) {
                        // Entries without a link are skipped, so every stored chapter has a name
                        // and a URL.
                        if (item.getElementsByTag("a").size() > 0) {
                            String title = item.getElementsByTag("a").get(0).text();
                            // The fixed site origin is joined to the href, so hrefs must be
                            // root-relative.
                            String url = "https://www.9txs.com" + item.getElementsByTag("a").get(0).attr("href");
                            JSONObject json = new JSONObject();
                            json.put("chapterName", title);
                            json.put("chapterUrl", url);
                            array.put(json);
                        }
                    }
                }
            }
        }
        return array;
    }

    /**
     * Uses the same marker technique as the other parser. Literal backslash-n text is placed after
     * each br and before each p, survives the whitespace collapsing of text(), and is then
     * replaced by CRLF. Returns "" when no content element exists, and no site string is removed
     * here.
     */
    public static String getContent(String contentUrl) throws Exception {
        String fetchUrl = contentUrl;
        if (!fetchUrl.startsWith("http")){
            fetchUrl = "https://" + fetchUrl;
        }
        String content = "";
        Document document = org.jsoup.Jsoup.connect(fetchUrl).get();
        document.outputSettings().prettyPrint(false);
        document.select("br").after("\\n");
        document.select("p").before("\\n");
        Element childElement = document.getElementById("content");
        if (null != childElement) {
            content = childElement.text();
            content = content.replace("\\n", "\r\n");
            System.out.println(content);
        }
        return content;
    }

    /**
     * Fetches the book's detail page and returns an object holding only lastUpdate. On any failure
     * the error is printed rather than thrown, and the object comes back empty.
     */
    public static JSONObject getBookDetail(String bookId) {

        JSONObject book = new JSONObject();
        try {
            String fetchUrl = "https://www.9txs.com/book/" + bookId + ".html";
            System.out.println("~~~~searchBook 1= " + fetchUrl);
            Connection con = org.jsoup.Jsoup.connect(fetchUrl).method(Connection.Method.GET).followRedirects(true);// 请求数据
            Connection.Response res = con.execute();
            Document doc = res.parse();
            System.out.println("~~~~searchBook = " + res.url().getPath());
            Elements mains = doc.getElementsByClass("detail");
            // The update time is read from the fourth p, which needs at least four p elements.
            // With fewer, get(3) throws and the catch leaves book empty.
            Elements ps = mains.get(0).getElementsByTag("p");
            System.out.println(ps.size());
            if (ps.size() > 0) {
                Element lastUpdateElement = ps.get(3).getElementsByTag("span").first();
                System.out.println("~~~~lastUpdateElement = " + lastUpdateElement.text());
                // Trims the text and removes every parenthesis. Only when exactly 8 characters
                // remain does it rewrite them as "20" + value + " 00:00:00", and the ^ and $
                // anchors let any other length pass through. For example, a 10-character value
                // wrapped in parentheses drops to 8 and is widened to 19.
                book.put("lastUpdate", lastUpdateElement.text().trim().replaceAll("[()]", "").replaceFirst("^(.{8})$", "20$1 00:00:00"));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return book;
    }

    /**
     * Returns the detail page's update text with parentheses removed, or the fallback string when
     * anything fails. Unlike getBookDetail it leaves 8-character values as they are, and the
     * searchBook methods widen them after the call.
     */
    public static String getLastUpdate(String bookId) {
        String lastUpdateTime = "1970-01-01 00:00:00";
        try {
            String fetchUrl = "https://www.9txs.com/book/" + bookId + ".html";
            System.out.println("~~~~searchBook 1= " + fetchUrl);
            Connection con = org.jsoup.Jsoup.connect(fetchUrl).method(Connection.Method.GET).followRedirects(true);// 请求数据
            Connection.Response res = con.execute();
            Document doc = res.parse();
            System.out.println("~~~~searchBook = " + res.url().getPath());
            Elements mains = doc.getElementsByClass("detail");
            Elements ps = mains.get(0).getElementsByTag("p");
            System.out.println(ps.size());
            if (ps.size() > 0) {
                // Needs at least four p elements and a span in the fourth one. Otherwise get or
                // the null from first() throws, the catch prints it, and the fallback is returned.
                Element lastUpdateElement = ps.get(3).getElementsByTag("span").first();
                lastUpdateTime = lastUpdateElement.text();
                // 去除首尾空白
                lastUpdateTime = lastUpdateTime.trim();
                // 去除 (和 )
                lastUpdateTime = lastUpdateTime.replaceAll("[()]", "");
                System.out.println("~~~~lastUpdate = " + lastUpdateTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return lastUpdateTime;
    }
}
