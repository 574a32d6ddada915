/*
 * Turns a novel website's pages into the JSON shapes the rest of the program reads, using jsoup. A
 * search posts the query form, walks each result dl inside the sitembox container and builds
 * objects with bookName, author, img, description, lastChapter, lastUpdate, chapterListUrl and a
 * source-tagged bookId. That chapterListUrl feeds getChapterList, which rewrites it to the reading
 * index and returns chapterName/chapterUrl pairs. Each chapterUrl then feeds getContent for the
 * chapter text. The methods are static and keep no state, so every call makes a fresh request.
 */
package com.zalvilix.xiaoshuogu.parser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Connection;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class IMiaoBiGe {
    /**
     * Returns one JSON object per result row, or an empty array when sitembox holds no dl. Throws
     * if the request fails or sitembox is absent, because getElementById then yields null.
     */
    public static JSONArray searchBook(String searchBookName) throws Exception {
    final String fetchUrl = "https://www.imiaobige.com/search.html";
        JSONArray bookArray = new JSONArray();
        System.out.println("~~~~searchBook 1= " + fetchUrl);
        // The query goes out as a POST form field named searchkey. Redirects are followed, and
        // res.url() below logs the final path.
        Connection con = org.jsoup.Jsoup.connect(fetchUrl).method(Connection.Method.POST).followRedirects(true);// 请求数据
        con.data("searchkey", searchBookName);
        Connection.Response res = con.execute();
        Document doc = res.parse();
        System.out.println("~~~~searchBook = " + res.url().getPath());
        Elements mains = doc.getElementById("sitembox").getElementsByTag("dl");
        System.out.println(mains.size());
        if (mains.size() > 0) {
            for (Element dlTag : mains) {
                Elements imgDt = dlTag.getElementsByTag("dt");
                Elements ddTags = dlTag.getElementsByTag("dd");
                // Each row needs at least four dd children, in the order name, author, description
                // and last update. With fewer, get() throws and the whole search is aborted.
                Element ddName = ddTags.get(0);
                Element ddAuthor = ddTags.get(1);
                Element ddDesc = ddTags.get(2);
                Element ddLastUpdate = ddTags.get(3);

                String bookUrl = ddName.getElementsByTag("a").attr("href");
                // Takes the text after the last slash that comes before the final character, so a
                // trailing slash is skipped, then strips slashes and ".html". For example,
                // "/novel/1234.html" has length 16, the search from index 14 finds the slash at 6,
                // and the result is "1234".
                String bookId = bookUrl.substring(bookUrl.lastIndexOf("/", bookUrl.length() - 2) + 1).replace("/", "").replace(".html", "");
                String bookName = ddName.getElementsByTag("a").text();
                String bookImg = imgDt.first().getElementsByTag("img").attr("src");
                // The author comes from the second anchor in the author dd, not the first.
                String author =  ddAuthor.getElementsByTag("a").get(1).text();
                String desc =  ddDesc.text();
                String chapterUrl = "https://www.imiaobige.com/novel/" + bookId + ".html";
                String lastSummary =  ddLastUpdate.getElementsByTag("a").text();
                String lastUpdateTime =  ddLastUpdate.getElementsByTag("span").text();
                // Prepends "20" and appends ":00" to the span text as it stands, so an empty span
                // yields "20:00".
                lastUpdateTime = "20"+lastUpdateTime+":00";

                System.out.println("bookName = " + bookName);
                System.out.println("bookId = " + bookId);
                System.out.println("imageUrl = " + bookImg);
                System.out.println("author = " + author);
                System.out.println("description = " + desc);
                System.out.println("lastUpdate = " + lastUpdateTime);
                System.out.println("chapterListUrl = " + chapterUrl);

                JSONObject json = new JSONObject();
                json.put("category", "");
                json.put("bookName", bookName);
                json.put("bookId", bookId);
                json.put("lastChapter", lastSummary);
                json.put("author", author);
                json.put("lastUpdate", lastUpdateTime);
                json.put("chapterListUrl", chapterUrl);
                json.put("img", bookImg);
                json.put("description", desc);
                //标记书源
                json.put("bookId", "web_6_IMiaoBiGe_" + bookId);
                bookArray.put(json);
            }
        }
        return bookArray;
    }

    /**
     * Parses the page the same way as the one-argument search, but returns only the first row
     * whose name and author both equal the arguments, ignoring case. With no match it returns an
     * empty object, not null.
     */
    public static JSONObject searchBook(String searchBookName, String searchBookAuthor) throws Exception {
        final String fetchUrl = "https://www.imiaobige.com/search.html";
        JSONObject json = new JSONObject();
        System.out.println("~~~~searchBook 11111111= " + fetchUrl);
        Connection con = org.jsoup.Jsoup.connect(fetchUrl).method(Connection.Method.POST).followRedirects(true);// 请求数据
        con.data("searchkey", searchBookName);
        Connection.Response res = con.execute();
        Document doc = res.parse();
        System.out.println("~~~~searchBook = " + res.url().getPath());
        Elements mains = doc.getElementById("sitembox").getElementsByTag("dl");
        System.out.println(mains.size());
        if (mains.size() > 0) {
            for (Element dlTag : mains) {
                Elements imgDt = dlTag.getElementsByTag("dt");
                Elements ddTags = dlTag.getElementsByTag("dd");
                Element ddName = ddTags.get(0);
                Element ddAuthor = ddTags.get(1);
                Element ddDesc = ddTags.get(2);
                Element ddLastUpdate = ddTags.get(3);

                String bookUrl = ddName.getElementsByTag("a").attr("href");
                String bookId = bookUrl.substring(bookUrl.lastIndexOf("/", bookUrl.length() - 2) + 1).replace("/", "").replace(".html", "");
                String bookName = ddName.getElementsByTag("a").text();
                String bookImg = imgDt.first().getElementsByTag("img").attr("src");
                String author =  ddAuthor.getElementsByTag("a").get(1).text();
                String desc =  ddDesc.text();
                String chapterUrl = "https://www.imiaobige.com/novel/" + bookId + ".html";
                String lastSummary =  ddLastUpdate.getElementsByTag("a").text();
                String lastUpdateTime =  ddLastUpdate.getElementsByTag("span").text();
                lastUpdateTime = "20"+lastUpdateTime+":00";

                System.out.println("bookName = " + bookName);
                System.out.println("bookId = " + bookId);
                System.out.println("imageUrl = " + bookImg);
                System.out.println("author = " + author);
                System.out.println("description = " + desc);
                System.out.println("lastUpdate = " + lastUpdateTime);
                System.out.println("chapterListUrl = " + chapterUrl);

                // This filter runs only after every field has been parsed, so a malformed row that
                // would not match still throws before it can be skipped.
                if (!searchBookName.equalsIgnoreCase(bookName) || !searchBookAuthor.equalsIgnoreCase(author)){
                    continue;
                }

                json.put("category", "");
                json.put("bookId", bookId);
                json.put("bookName", bookName);
                json.put("lastChapter", lastSummary);
                json.put("author", author);
                json.put("lastUpdate", lastUpdateTime);
                json.put("chapterListUrl", chapterUrl);
                json.put("img", bookImg);
                json.put("description", desc);
                //标记书源
                json.put("bookId", "web_6_IMiaoBiGe_" + bookId);
                // The scan stops at the first match, so later duplicates are ignored.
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
        // Maps the detail path to the reading index, so /novel/1234.html becomes /read/1234/.
        // replace acts on every occurrence, so any other ".html" in the URL also becomes a slash.
        fetchUrl = fetchUrl.replace("/novel/", "/read/").replace(".html", "/");
        JSONArray array = new JSONArray();
        Document doc = org.jsoup.Jsoup.connect(fetchUrl).get();
        System.out.println("~~~~URl = " + fetchUrl);
        // Throws if readerlists is absent. Starting at index 1 skips the first ul, so only the
        // lists after it contribute chapters, in page order.
        Elements mains = doc.getElementById("readerlists").getElementsByTag("ul");
        if (null != mains) {
            if (mains.size() > 1) {
                for (int i = 1; i < mains.size(); i++) {
                    Elements items = mains.get(i).getElementsByTag("li");
                    for (Element item : items) {
                        if (item.getElementsByTag("a").size() > 0) {
                            String title = item.getElementsByTag("a").get(0).text();
                            // The fixed site origin is joined to the raw href, so hrefs are
                            // expected to be root-relative paths.
                            String url = "https://www.imiaobige.com" + item.getElementsByTag("a").get(0).attr("href");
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
     * Returns the chapter text with CRLF line breaks, or "" when the page has no content element.
     */
    public static String getContent(String contentUrl) throws Exception {
        String fetchUrl = contentUrl;
        if (!fetchUrl.startsWith("http")){
            fetchUrl = "https://" + fetchUrl;
        }
        String content = "";
        Document document = org.jsoup.Jsoup.connect(fetchUrl).get();
        document.outputSettings().prettyPrint(false);
        // The Java literal "\\n" is a backslash followed by n, not a newline. text() collapses
        // real whitespace, but these two-character markers after each br and before each p survive
        // it.
        document.select("br").after("\\n");
        document.select("p").before("\\n");
        Element childElement = document.getElementById("content");
        if (null != childElement) {
            content = childElement.text();
            // Turns every surviving marker into a real CRLF line break.
            content = content.replace("\\n", "\r\n");
            System.out.println(content);
            // Removes every occurrence of a fixed site-name string, which carries its domain in
            // parentheses.
            content = content.replace("妙笔阁小说网(imiaobige.com)", "");
        }
        return content;
    }
}
