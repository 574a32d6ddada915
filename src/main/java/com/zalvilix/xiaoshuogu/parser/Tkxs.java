/*
 * Scrapes one novel site with Jsoup and returns results as org.json values. Both searchBook
 * overloads send the title, percent-encoded from GB18030 bytes, to the site search. They then
 * handle two page shapes: a result table, or a single book's detail page when the redirects end on
 * another path. Each search result carries a chapterListUrl for getChapterList, and each chapter
 * entry carries a chapterUrl for getContent. Every call opens its own connection; no state is
 * shared between methods.
 */
package com.zalvilix.xiaoshuogu.parser;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class Tkxs {
    /**
     * Returns every table row as a book object, or a one-element array when the response is a
     * detail page. An empty array comes back when the table has one row or fewer. Network errors
     * and several missing page parts surface as exceptions rather than as an empty result.
     */
    public static JSONArray searchBook(String bookName) throws Exception{
        JSONArray jsonArray = new JSONArray();
        // GB18030 bytes are escaped here, so Chinese characters become two- or four-byte escapes
        // rather than UTF-8 ones.
        String searchUrl = "http://www.2kxs.cc/modules/article/search.php?searchkey=" + URLEncoder.encode(bookName, "GB18030");
        System.out.println("~~~~searchBook 1= "+searchUrl);


        // Redirects are followed so that response.url() reports the final address; the branch
        // below relies on that to tell a result list from a detail page.
        Connection.Response response = Jsoup.connect(searchUrl).method(Connection.Method.GET)
                .followRedirects(true)
                .execute();
        Document doc = response.parse();
        System.out.println("~~~~searchBook = "+response.url().getPath());
        // Only an exact path match counts as a result list; any other final path is parsed as a
        // detail page in the else branch.
        if (response.url().getPath().equals("/modules/article/search.php")) {
            // get(0) throws IndexOutOfBoundsException when the page has no tbody, so a layout
            // change fails with an exception instead of returning an empty array.
            Elements rows = doc.getElementsByTag("tbody").get(0).getElementsByTag("tr");
            System.out.println(rows.size());
            if (rows.size() > 1) {
                for (Element tr : rows) {
                    Elements tds = tr.getElementsByTag("td");
                    // Rows with no td cells, such as a header row built from th cells, are
                    // skipped. Any row that has cells needs at least five, because tds.get(4) is
                    // read.
                    if (tds != null && tds.size() > 0) {
                        Element name = tds.get(0);
                        Element lastChapter = tds.get(1);
                        Element authorName = tds.get(2);
                        Element updateTime = tds.get(4);

                        Elements a = name.getElementsByTag("a");
                        String bookUrl = a.attr("href");

                        // The id is whatever follows the last slash of the link, e.g. a link
                        // ending in /shu/1234 gives 1234; a link ending in a slash gives an empty
                        // id.
                        String bookId = bookUrl.substring(bookUrl.lastIndexOf("/") + 1);
                        String bookNameEle = name.text();
                        String author = authorName.text();
                        String bookCover = "";
                        String chapterListUrl = "http://www.2kxs.cc/shu/" + bookId;
                        String description = "";
                        String latest = lastChapter.text();
                        String update = updateTime.text();
                        // An eight-character date gets a century and a midnight time, e.g.
                        // 19-05-21 becomes 2019-05-21 00:00:00; other lengths pass through
                        // unchanged.
                        if (update.length() == 8) {
                            update = "20" + update + " 00:00:00";
                        }

                        System.out.println("bookName = " + bookNameEle);
                        System.out.println("bookId = " + bookId);
                        System.out.println("imageUrl = " + bookCover);
                        System.out.println("author = " + author);
                        System.out.println("description = " + description);
                        System.out.println("lastUpdate = " + update);
                        System.out.println("chapterListUrl = "+chapterListUrl);

                        JSONObject data = new JSONObject();
                        data.put("category", "");
                        data.put("bookName", bookNameEle);
                        data.put("lastChapter", latest);
                        data.put("author", author);
                        data.put("lastUpdate", update);
                        data.put("chapterListUrl",  chapterListUrl);
                        data.put("img", bookCover);
                        data.put("description", description);
                        // The "web_9_2kxs_" prefix keeps ids from different sources apart.
                        data.put("bookId", "web_9_2kxs_" + bookId);

                        jsonArray.put(data);
                    }
                }
            }

        } else {
            // Both lookups return null when the id is absent, so a page without bookdetail or info
            // ends in a NullPointerException.
            Element box = doc.getElementById("bookdetail");
            Element baseList = box.getElementById("info");

            String bookUrl = response.url().getPath();

            // The id is taken from the final redirected path, after its last slash, as in the
            // table branch.
            String bookId = bookUrl.substring(bookUrl.lastIndexOf("/") + 1);
            String title = baseList.getElementsByTag("h1").get(0).text().replace(" 全文阅读", "");
            String author = baseList.getElementsByClass("options").get(0).getElementsByTag("span").get(0).getElementsByTag("a").get(0).text();
            String chapterListUrl = "http://www.2kxs.cc/shu/" + bookId;
            String latest = baseList.getElementsByClass("update").get(0).getElementsByTag("a").get(0).text();
            String update = baseList.getElementsByClass("update").get(0).text();

            // Keeps only the text after the last full-width opening parenthesis and drops the
            // full-width closing one, e.g. a trailing bracketed 2019-05-21 08:30 leaves just
            // 2019-05-21 08:30.
            update = update.substring(update.lastIndexOf("（") + 1).replace("）", "").trim();

            // A sixteen-character timestamp without seconds gets :00 appended, so 2019-05-21 08:30
            // becomes 2019-05-21 08:30:00, the same shape the table branch produces.
            if (update.length() == 16) {
                update = update + ":00";
            }

            String bookCover = box.getElementsByTag("img").attr("src");
            String description = "";

            System.out.println("bookName = " + title);
            System.out.println("bookId = " + bookId);
            System.out.println("imageUrl = ");
            System.out.println("author = " + author);
            System.out.println("description = " + description);
            System.out.println("lastUpdate = " + update);
            System.out.println("chapterListUrl = "+chapterListUrl);
            System.out.println("img = "+bookCover);

            JSONObject data = new JSONObject();
            data.put("category", "");
            data.put("bookName", title);
            data.put("lastChapter", latest);
            data.put("author", author);
            data.put("lastUpdate", update);
            data.put("chapterListUrl",  chapterListUrl);
            data.put("img", "");
            data.put("description", "");
            data.put("bookId", "web_9_2kxs_" + bookId);

            jsonArray.put(data);
        }
        return jsonArray;
    }

    /**
     * Same fetch and parsing as the one-argument overload, but returns only the first book whose
     * title and author both equal the arguments, ignoring case. The returned object is empty when
     * nothing matches, so callers must check for keys rather than for null.
     */
    public static JSONObject searchBook(String bookName, String author) throws Exception{
        JSONObject result = new JSONObject();
        String searchUrl = "http://www.2kxs.cc/modules/article/search.php?searchkey=" + URLEncoder.encode(bookName, "GB18030");
        System.out.println("~~~~searchBook 1= "+searchUrl);

        Connection.Response response = Jsoup.connect(searchUrl).method(Connection.Method.GET)
                .followRedirects(true)
                .execute();
        Document doc = response.parse();
        System.out.println("~~~~searchBook = "+response.url().getPath());
        if (response.url().getPath().equals("/modules/article/search.php")) {
            Elements rows = doc.getElementsByTag("tbody").get(0).getElementsByTag("tr");
            System.out.println(rows.size());
            if (rows.size() > 1) {
                for (Element tr : rows) {
                    Elements tds = tr.getElementsByTag("td");
                    if (tds != null && tds.size() > 0) {
                        Element name = tds.get(0);
                        Element lastChapter = tds.get(1);
                        Element authorName = tds.get(2);
                        Element updateTime = tds.get(4);

                        Elements a = name.getElementsByTag("a");
                        String bookUrl = a.attr("href");

                        String bookId = bookUrl.substring(bookUrl.lastIndexOf("/") + 1);
                        String bookNameEle = name.text();
                        String writer = authorName.text();
                        String bookCover = "";
                        String chapterListUrl = "http://www.2kxs.cc/shu/" + bookId;
                        String description = "";
                        String latest = lastChapter.text();
                        String update = updateTime.text();
                        if (update.length() == 8) {
                            update = "20" + update + " 00:00:00";
                        }

                        System.out.println("bookName = " + bookNameEle);
                        System.out.println("bookId = " + bookId);
                        System.out.println("imageUrl = " + bookCover);
                        System.out.println("author = " + writer);
                        System.out.println("description = " + description);
                        System.out.println("lastUpdate = " + update);
                        System.out.println("chapterListUrl = "+chapterListUrl);

                        // The comparison uses the cell text exactly as displayed, so extra
                        // whitespace or a differently written name on the page prevents a match;
                        // break stops at the first hit.
                        if (bookName.equalsIgnoreCase(bookNameEle) && author.equalsIgnoreCase(writer)) {
                            result.put("category", "");
                            result.put("bookName", bookNameEle);
                            result.put("lastChapter", latest);
                            result.put("author", writer);
                            result.put("lastUpdate", update);
                            result.put("chapterListUrl", chapterListUrl);
                            result.put("img", bookCover);
                            result.put("description", description);
                            result.put("bookId", "web_9_2kxs_" + bookId);
                            break;
                        }
                    }
                }
            }

        } else {
            Element box = doc.getElementById("bookdetail");
            Element baseList = box.getElementById("info");

            String bookUrl = response.url().getPath();

            String bookId = bookUrl.substring(bookUrl.lastIndexOf("/") + 1);
            String title = baseList.getElementsByTag("h1").get(0).text().replace(" 全文阅读", "");
            String writer = baseList.getElementsByClass("options").get(0).getElementsByTag("span").get(0).getElementsByTag("a").get(0).text();
            // The detail branch here also reads the description from the intro element;
            // getElementById returns null if it is missing, and the text() call then throws.
            String description = baseList.getElementById("intro").text();
            String chapterListUrl = "http://www.2kxs.cc/shu/" + bookId;
            String latest = baseList.getElementsByClass("update").get(0).getElementsByTag("a").get(0).text();
            String update = baseList.getElementsByClass("update").get(0).text();

            update = update.substring(update.lastIndexOf("（") + 1).replace("）", "").trim();

            if (update.length() == 16) {
                update = update + ":00";
            }

            String bookCover = box.getElementsByTag("img").attr("src");

            System.out.println("bookName = " + title);
            System.out.println("bookId = " + bookId);
            System.out.println("imageUrl = ");
            System.out.println("author = " + writer);
            System.out.println("description = " + description);
            System.out.println("lastUpdate = " + update);
            System.out.println("chapterListUrl = "+chapterListUrl);

            // A detail page that does not match the requested title and author leaves the result
            // empty.
            if (bookName.equalsIgnoreCase(title) && author.equalsIgnoreCase(writer)) {
                result.put("category", "");
                result.put("bookName", title);
                result.put("lastChapter", latest);
                result.put("author", writer);
                result.put("lastUpdate", update);
                result.put("chapterListUrl", chapterListUrl);
                result.put("img", bookCover);
                result.put("description", description);
                result.put("bookId", "web_9_2kxs_" + bookId);
            }
        }
        return result;
    }

    public static JSONArray getChapterList(String url) throws Exception {
        if (!url.startsWith("http")){

            url = "https://" + url;
        }
        JSONArray jsonArray = new JSONArray();
        Document doc = Jsoup.connect(url).get();
        System.out.println("~~~~URl = "+url);
        Element boxChapter = doc.getElementsByClass("zjlist").first();
        if (boxChapter != null) {

            Elements iList = boxChapter.getElementsByTag("dd");
            for (Element i : iList) {

                // dd items lacking a link are skipped; only the first link of each item is used.
                if (i.getElementsByTag("a").size() > 0) {

                    String chapterName = i.getElementsByTag("a").get(0).text();
                    // The href is appended directly to the site root, so it must be a
                    // root-relative path starting with a slash.
                    String id = "http://www.2kxs.cc" + i.getElementsByTag("a").get(0).attr("href");

                    JSONObject data = new JSONObject();
                    data.put("chapterName", chapterName);
                    data.put("chapterUrl", id);

                    jsonArray.put(data);
                }
            }
        }
        return jsonArray;
    }

    /**
     * Returns the chapter text with line breaks, or an empty string when the page has no content
     * element.
     */
    public static String getContent(String url) throws Exception{
        if (!url.startsWith("http")){

            url = "https://" + url;
        }
        Document doc = Jsoup.connect(url).get();

        doc.outputSettings().prettyPrint(false);//关闭美化输出
        // text() collapses all whitespace, so a literal backslash-n marker is inserted as text and
        // swapped for real line breaks afterwards; the Java literal \\n here is two characters,
        // not a newline.
        doc.select("br").after("\\n");//在br标签后加上\\n
        doc.select("p").before("\\n");//将p标签前加上\\n
        Element content = doc.getElementById("content");

        if (content != null) {
            String chapterContent = content.text();
            // Strips a fixed site-name string that appears inside the body text.
            chapterContent = chapterContent.replace("2K小说网 www.2kxs.cc", "");
            // Each marker becomes CRLF, so a br is followed by a line break and each p starts on a
            // new line.
            chapterContent = chapterContent.replace("\\n", "\r\n");
            return chapterContent;
        }

        return "";
    }
}
