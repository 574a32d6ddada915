/*
 * Stand-in for the book API server that BookApi calls (the real one can't be reached here; see
 * README). It answers every BookApi call on 127.0.0.1 from a data file (stubs/books.json): the
 * ranking list, rankings, books by category, book details, search, book lists and their tags,
 * filtering and paging for real. An unknown id or path gets 404.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class BookApiServer {

    private final JsonObject data;
    private final Map<String, JsonObject> books = new LinkedHashMap<>();
    private final Map<String, JsonObject> rankings = new LinkedHashMap<>();
    private HttpServer server;

    public BookApiServer(File dataFile) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement book : data.getAsJsonArray("books")) {
            books.put(book.getAsJsonObject().get("_id").getAsString(), book.getAsJsonObject());
        }
        for (JsonElement ranking : data.getAsJsonArray("rankings")) {
            rankings.put(ranking.getAsJsonObject().get("_id").getAsString(), ranking.getAsJsonObject());
        }
    }

    /** Starts on 127.0.0.1 (port 0 takes a free one) and returns the base URL for BookApi. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        JsonElement answer;
        try {
            answer = answer(exchange.getRequestURI().getPath().substring(1).split("/"), query);
        } catch (RuntimeException e) {
            answer = null;
        }
        byte[] body = (answer == null ? "{\"ok\":false}" : answer.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonElement answer(String[] path, Map<String, String> query) {
        if (path[0].equals("ranking") && path[1].equals("gender")) {
            return rankingList();
        } else if (path[0].equals("ranking")) {
            return ranking(path[1]);
        } else if (path[0].equals("book") && path[1].equals("by-categories")) {
            List<JsonObject> found = filter(books.values(), book -> query.get("gender").equals(text(book, "gender"))
                    && query.get("major").equals(text(book, "majorCate")));
            if ("hot".equals(query.get("type"))) {
                found.sort(Comparator.comparingInt((JsonObject book) -> book.get("latelyFollower").getAsInt()).reversed());
            }
            return page("books", found, query);
        } else if (path[0].equals("book") && path[1].equals("fuzzy-search")) {
            String word = query.get("query");
            return page("books", filter(books.values(), book -> text(book, "title").contains(word) || text(book, "author").contains(word)), query);
        } else if (path[0].equals("book")) {
            return books.get(path[1]);
        } else if (path[0].equals("book-list") && path.length > 1 && path[1].equals("tags")) {
            JsonObject tags = new JsonObject();
            tags.add("data", data.get("bookListTags"));
            tags.addProperty("ok", true);
            return tags;
        } else if (path[0].equals("book-list")) {
            String tag = query.getOrDefault("tag", "");
            List<JsonObject> found = filter(data.getAsJsonArray("bookLists"), list -> query.get("gender").equals(text(list, "gender"))
                    && (tag.isEmpty() || list.getAsJsonArray("tags").contains(new JsonPrimitive(tag))));
            // sort 0: newest first; 1: most collected this week; 2: most collected in all.
            String[] sortFields = {"created", "weekCollectorCount", "collectorCount"};
            String field = sortFields[Integer.parseInt(query.get("sort"))];
            Comparator<JsonObject> order = field.equals("created") ? Comparator.comparing((JsonObject list) -> text(list, field))
                    : Comparator.comparingInt((JsonObject list) -> list.get(field).getAsInt());
            found.sort(order.reversed());
            return page("bookLists", found, query);
        }
        return null;
    }

    private JsonObject rankingList() {
        JsonObject list = new JsonObject();
        list.add("male", new JsonArray());
        list.add("female", new JsonArray());
        for (JsonObject ranking : rankings.values()) {
            // A ranking's month and total views are reached through it, not listed on their own.
            boolean subRanking = filter(rankings.values(), other -> ranking.get("_id").equals(other.get("monthRank"))
                    || ranking.get("_id").equals(other.get("totalRank"))).size() > 0;
            if (!subRanking) {
                JsonObject entry = ranking.deepCopy();
                entry.remove("books");
                list.getAsJsonArray(text(ranking, "gender")).add(entry);
            }
        }
        return list;
    }

    private JsonObject ranking(String id) {
        JsonObject ranking = rankings.get(id).deepCopy();
        JsonArray rankingBooks = new JsonArray();
        for (JsonElement bookId : ranking.getAsJsonArray("books")) {
            rankingBooks.add(books.get(bookId.getAsString()));
        }
        ranking.add("books", rankingBooks);
        JsonObject answer = new JsonObject();
        answer.add("ranking", ranking);
        answer.addProperty("ok", true);
        return answer;
    }

    private static List<JsonObject> filter(Iterable<? extends JsonElement> items, Predicate<JsonObject> test) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement item : items) {
            if (test.test(item.getAsJsonObject())) {
                found.add(item.getAsJsonObject());
            }
        }
        return found;
    }

    private static JsonObject page(String name, List<JsonObject> found, Map<String, String> query) {
        int start = Math.min(Integer.parseInt(query.getOrDefault("start", "0")), found.size());
        int limit = Integer.parseInt(query.getOrDefault("limit", "20"));
        JsonArray items = new JsonArray();
        found.subList(start, Math.min(found.size(), start + limit)).forEach(items::add);
        JsonObject answer = new JsonObject();
        answer.addProperty("total", found.size());
        answer.add(name, items);
        answer.addProperty("ok", true);
        return answer;
    }

    private static String text(JsonObject item, String name) {
        return item.get(name).getAsString();
    }
}
