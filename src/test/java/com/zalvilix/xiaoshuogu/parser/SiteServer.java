/*
 * Serves test pages by path from a local HTTP server and sends requests for the listed site hosts
 * to it. It does this by installing the JVM-wide URL handler factory. Tests fill PAGES with put
 * before calling a parser, and any URL opened through java.net.URL reaches these pages. URLs of
 * other hosts still go to the real network.
 */
package com.zalvilix.xiaoshuogu.parser;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;

/** Serves pages by path on 127.0.0.1; URLs of the sites' hosts are routed here, other hosts keep the JDK handlers. */
final class SiteServer {
    /**
     * Shared by every test in the JVM; a path keeps its last page until put replaces it.
     */
    static final Map<String, String> PAGES = new HashMap<>();
    static final Set<String> HOSTS = Set.of("www.imiaobige.com", "www.9txs.com", "www.2kxs.cc", "www.ymoxuan.com", "www.zhaishuw.com");

    /** A page "302 /path" answers with a redirect there. */
    static void put(String path, String page) { PAGES.put(path, page); }

    static {
        try {
            // Port 0 lets the system pick a free port; backlog 0 uses the system default.
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            s.createContext("/", x -> {
                String p = PAGES.get(x.getRequestURI().getPath());
                if (p != null && p.startsWith("302 ")) {
                    // The page text after "302 " becomes the Location, and -1 means the response
                    // has no body.
                    x.getResponseHeaders().add("Location", p.substring(4));
                    x.sendResponseHeaders(302, -1);
                } else {
                    byte[] b = (p == null ? "" : p).getBytes(StandardCharsets.UTF_8);
                    x.getResponseHeaders().add("Content-Type", "text/html; charset=UTF-8");
                    // An unknown path answers 404 with an empty body; known pages are sent as
                    // UTF-8 with their byte length.
                    x.sendResponseHeaders(p == null ? 404 : 200, b.length);
                    x.getResponseBody().write(b);
                }
                x.close();
            });
            s.start();
            String local = "http://127.0.0.1:" + s.getAddress().getPort();
            // Made before the factory is installed, so these URLs hold the JDK's own handlers and
            // no later request loops back into this factory.
            URL http = new URL("http://h/"), https = new URL("https://h/");  // carry the default handlers
            // A JVM allows this factory to be set once; the static block runs once per class load,
            // so a second attempt would throw an Error.
            URL.setURLStreamHandlerFactory(proto -> !proto.equals("http") && !proto.equals("https") ? null : new URLStreamHandler() {
                URL target(URL u) throws IOException {
                    // Listed hosts go to the local server with their path and query, and https
                    // also goes to it over plain http; other URLs are rebuilt on the default
                    // handler of their own scheme.
                    return HOSTS.contains(u.getHost()) ? new URL(http, local + u.getFile())
                            : new URL(proto.equals("http") ? http : https, u.toExternalForm());
                }
                protected URLConnection openConnection(URL u) throws IOException { return target(u).openConnection(); }
                protected URLConnection openConnection(URL u, Proxy p) throws IOException { return target(u).openConnection(p); }
                protected int getDefaultPort() { return proto.equals("http") ? 80 : 443; }
            });
        } catch (IOException e) {
            // A failure to start the server makes the class unusable, and every test that touches
            // it fails.
            throw new ExceptionInInitializerError(e);
        }
    }
}
