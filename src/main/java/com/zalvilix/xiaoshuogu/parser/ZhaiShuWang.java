/*
 * Scrapes a third novel site, sending a fixed desktop browser User-Agent with every request.
 * searchBook turns a title and author into a chapter list address, getChapterList turns that page
 * into chapter entries, and getContent returns one chapter's text with line breaks.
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

public class ZhaiShuWang {
    /**
     * Returns the first li entry whose title and author equal the arguments, ignoring case, or an
     * empty object; lastUpdate is always stored as an empty string. A page without a librarylist
     * element, or an entry missing any expected child, throws IndexOutOfBoundsException.
     */
    public static JSONObject searchBook(String bookName,String author) throws Exception{
        JSONObject jsonObject=new JSONObject();
        String searchUrl = "https://www.zhaishuw.com/search.html?searchkey="+ URLEncoder.encode(bookName, "UTF-8")+"&searchtype=all";
        Document doc = Jsoup.connect(searchUrl)
                .header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/74.0.3729.169 Safari/537.36")
                .method(Connection.Method.GET)
                .followRedirects(true)
                .execute().parse();


        Element boxList = doc.getElementsByClass("librarylist").get(0);
        for (Element list:boxList.getElementsByTag("li")){
            Element boxLeft = list.getElementsByClass("pt-ll-l").get(0);
            Element boxRight = list.getElementsByClass("pt-ll-r").get(0);
            Element info = list.getElementsByClass("info").get(0);
            Element intro = list.getElementsByClass("intro").get(0);
            Element last = list.getElementsByClass("last").get(0);
            //注意相对路径，最好补全。
            String cover = "https://www.zhaishuw.com"+boxLeft.getElementsByTag("img").attr("src");
            // Every slash is removed from the link, e.g. /123/ becomes 123, and the chapter list
            // address is rebuilt from that id below.
            String id = boxLeft.getElementsByTag("a").attr("href").replace("/","");
            String title = boxLeft.getElementsByTag("a").attr("title");
            String name = info.getElementsByTag("span").get(0).getElementsByTag("a").get(0).text();
            String writer = info.getElementsByTag("span").get(1).getElementsByTag("a").get(0).text();
            String category = info.getElementsByTag("span").get(2).getElementsByTag("a").get(0).text();
            String summary = intro.text();

            String latest = last.getElementsByTag("a").get(0).text();
            String chapterListUrl="https://www.zhaishuw.com/"+id+"/";
            //再用id作为请求，去获取章节表列
            System.out.println(cover);
            System.out.println(id);
            System.out.println(name);
            System.out.println(writer);
            System.out.println(category);
            System.out.println(summary);
            System.out.println(latest);

            if (bookName.equalsIgnoreCase(name) && author.equalsIgnoreCase(writer)) {

                jsonObject.put("category", category);
                jsonObject.put("bookName", name);
                jsonObject.put("lastChapter", latest);
                jsonObject.put("author", writer);
                jsonObject.put("lastUpdate", "");
                jsonObject.put("chapterListUrl", chapterListUrl);
                break;
            }




        }
        return jsonObject;
    }

    public static JSONArray getChapterList(String url) throws Exception {
        if (!url.startsWith("http")){
            url = "https://"+url;
        }
        JSONArray jsonArray = new JSONArray();
        Document doc = Jsoup.connect(url)
                .header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/74.0.3729.169 Safari/537.36")
                .method(Connection.Method.GET)
                .followRedirects(true)
                .execute().parse();
        Element boxList = doc.getElementById("list");
        if (boxList != null) {
            // siblingElements returns the first dd's siblings but not that dd itself, so the first
            // dd is never listed.
            Elements iList = boxList.getElementsByTag("dd").get(0).siblingElements();
            boolean found = false;
            for (Element i : iList) {


                // Items containing the marker text are skipped, and each one turns collection on,
                // so only items after the first marker yield chapters.
                if (i.text().contains("》正文")) {

                    found = true;
                    continue;
                }

                if (found) {

                    if (i.getElementsByTag("a").size() > 0) {

                        String chapterName = i.getElementsByTag("a").get(0).text();
                        // The href is appended to the site root, so it must start with a slash.
                        String id = "https://www.zhaishuw.com"+i.getElementsByTag("a").get(0).attr("href");

                        JSONObject data = new JSONObject();
                        data.put("chapterName", chapterName);
                        data.put("chapterUrl", id);
                        jsonArray.put(data);
                    }
                }
            }
            return jsonArray;
        }

        return jsonArray;
    }

    /**
     * Returns the text of the chaptercontent element with br and p boundaries turned into CRLF
     * through a temporary literal marker, or an empty string when that element is absent.
     */
    public static String getContent(String url) throws Exception {
        if (!url.startsWith("http")){
            url = "https://"+url;
        }
        Document doc = Jsoup.connect(url)
                .header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/74.0.3729.169 Safari/537.36")
                .method(Connection.Method.GET)
                .followRedirects(true)
                .execute().parse();
        doc.outputSettings().prettyPrint(false);
        doc.select("br").after("\\n");
        doc.select("p").before("\\n");
        Element content = doc.getElementById("chaptercontent");

        String result = "";
        if (content!=null) {

            result = content.text();

            result = result.replace("\\n","\r\n");
        }
        return result;
    }
}
