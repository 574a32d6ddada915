package com.zalvilix.xiaoshuogu.parser;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class Ymoxuan {
    /**
     * Returns the first list entry whose title and author equal the arguments, ignoring case, or
     * an empty object when none matches or the page has no lastest element. Only li items holding
     * an nt element are considered.
     */
    public static JSONObject searchBook(String bookName,String author) throws Exception{
        String searchUrl = "https://www.ymoxuan.com/search.htm?keyword=" + URLEncoder.encode(bookName, "UTF-8");
        Document doc = Jsoup.connect(searchUrl).get();
        JSONObject result=new JSONObject();
        Elements boxList = doc.getElementsByClass("lastest");
        if (boxList.size() > 0) {
            Elements iList = boxList.get(0).getElementsByTag("li");
            for (Element i : iList) {

                Elements iCategory = i.getElementsByClass("nt");
                if (iCategory.size() > 0) {

                    String category = iCategory.get(0).text().trim();
                    Elements iName = i.getElementsByClass("n2");
                    String name = "";
                    if (iName.size() > 0) {

                        name = iName.get(0).text().trim();
                    }

                    Elements iLatest = i.getElementsByClass("c2");
                    String latest = "";
                    String id = "";

                    if (iLatest.size() > 0) {

                        Element lastChapter = iLatest.get(0);
                        latest = lastChapter.text().trim();

                        if (lastChapter.getElementsByTag("a").size() > 0) {

                            id = lastChapter.getElementsByTag("a").get(0).attr("href");
                            if (id.startsWith("//")){
                                id = id.substring(2);
                            }
                            // The chapter list address is derived from the latest chapter link:
                            // e.g. //a/b/7.html loses its leading slashes to give a/b/7.html, then
                            // everything from the last slash on is replaced, giving
                            // a/b/index.html. A link with no slash throws
                            // StringIndexOutOfBoundsException here.
                            id = id.substring(0, id.lastIndexOf("/")) + "/index.html";
                        }
                    }

                    Elements iAuthor = i.getElementsByClass("a2");
                    String writer = "";
                    if (iAuthor.size() > 0) {

                        writer = iAuthor.get(0).text().trim();
                    }

                    Elements iUpdate = i.getElementsByClass("t");
                    String update = "";
                    if (iUpdate.size() > 0) {

                        update = iUpdate.get(0).text().trim();
                    }

                    if (bookName.equalsIgnoreCase(name) && author.equalsIgnoreCase(writer)) {

                        result.put("category", category);
                        result.put("bookName", name);
                        result.put("lastChapter", latest);
                        result.put("author", writer);
                        result.put("lastUpdate", update);
                        result.put("chapterListUrl", id);
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Collects chapters from the first mulu element, skipping every li before the first one whose
     * text starts with the section marker; that marker item is skipped too. Later items starting
     * with the marker are treated like any other chapter.
     */
    public static JSONArray getChapterList(String url) throws Exception {
        if (!url.startsWith("http")){
            url = "https://"+url;
        }
        JSONArray jsonArray = new JSONArray();
        Document doc = Jsoup.connect(url).get();
        Elements linkList = doc.getElementsByClass("mulu");
        if (linkList.size() > 0) {

            Elements liList = linkList.get(0).getElementsByTag("li");
            boolean found = false;
            for (Element li : liList) {

                if (li.text().trim().startsWith("正文")) {

                    if (!found) {

                        found = true;
                        continue;
                    }
                }

                if (found) {

                    if (li.getElementsByTag("a").size() > 0) {

                        String chapterName = li.getElementsByTag("a").get(0).text();
                        String id = li.getElementsByTag("a").get(0).attr("href");

                        if (id.startsWith("//")) {

                            id = id.replace("//", "https://");
                        }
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
     * Returns the text of the first content element with br and p boundaries turned into CRLF
     * through a temporary literal marker, or an empty string when there is no such element.
     */
    public static String getContent(String url) throws Exception {
        if (!url.startsWith("http")){

            url = "https://"+url;
        }
        Document doc = Jsoup.connect(url).get();
        doc.outputSettings().prettyPrint(false);//关闭美化输出
        doc.select("br").after("\\n");//在br标签后加上\\n
        doc.select("p").before("\\n");//将p标签前加上\\n
        Elements content = doc.getElementsByClass("content");
        String result = "";
        if (content.size() > 0) {
            result = content.get(0).text();
            result = result.replace("\\n","\r\n");
            System.out.println(result);
        }
        return result;
    }
}
