/*
 * Stand-in for the YouTube Data API v3 servers, which can't be reached here. It answers the
 * channels, playlistItems and search paths from a tab-separated data file (channel id, playlist
 * id, video id, published, title), read anew for each request, and any other path with a 200
 * page. The app reaches it as its HTTP proxy (http.proxyHost and http.proxyPort).
 * Run: java stubs/youtube/YouTubeStandIn.java DATA PORT
 */
package youtube;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.StringJoiner;

public final class YouTubeStandIn {
    public static void main(String[] args) throws IOException {
        start(Path.of(args[0]), Integer.parseInt(args[1]));
        System.out.println("YouTube stand-in listening on 127.0.0.1:" + args[1]);
    }

    public static HttpServer start(Path data, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> answer(exchange, data));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, Path data) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] nameValue = pair.split("=", 2);
            query.put(nameValue[0], URLDecoder.decode(nameValue.length > 1 ? nameValue[1] : "", StandardCharsets.UTF_8));
        }
        String body = "<html><body>YouTube stand-in</body></html>";
        String type = "text/html";
        if (path.startsWith("/youtube/v3/")) {
            type = "application/json";
            body = feed(path.substring(12), query, data);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        // The real API answers an unknown path with a JSON error body; this gives 404 with no
        // body.
        exchange.sendResponseHeaders(body.isEmpty() ? 404 : 200, body.isEmpty() ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The JSON answer for one API path, or "" for a path the API does not have. */
    private static String feed(String kind, Map<String, String> query, Path data) throws IOException {
        if (!kind.matches("channels|playlistItems|search")) {
            return "";
        }
        // Real responses also carry kind, etag and pageInfo fields, which are left out here.
        StringJoiner items = new StringJoiner(",", "{\"items\":[", "]}");
        // maxResults defaults to 5 as in the real API, but pageToken is ignored and no
        // nextPageToken is ever returned, so results stop after one page.
        int left = Integer.parseInt(query.getOrDefault("maxResults", "5"));
        String q = query.getOrDefault("q", "").toLowerCase();
        // The key parameter is never checked, whereas the real API rejects requests that have
        // neither an API key nor an OAuth token.
        for (String line : Files.readAllLines(data)) {
            String[] row = line.split("\t");
            if (row.length < 5 || left == 0) {
                continue;
            }
            String channel = row[0];
            // A channel's uploads playlist holds all its videos: UC... gives UU...
            String uploads = "UU" + channel.substring(2);
            String snippet = "\"snippet\":{\"channelId\":" + string(channel) + ",\"title\":" + string(row[4])
                    + ",\"publishedAt\":" + string(row[3]);
            if (kind.equals("channels") && channel.equals(query.get("id"))) {
                items.add("{\"id\":" + string(channel) + ",\"contentDetails\":{\"relatedPlaylists\":{\"uploads\":"
                        + string(uploads) + "}}}");
                left = 0;
            } else if (kind.equals("playlistItems") && (row[1].equals(query.get("playlistId"))
                    || uploads.equals(query.get("playlistId")))) {
                items.add("{" + snippet + ",\"resourceId\":{\"kind\":\"youtube#video\",\"videoId\":"
                        + string(row[2]) + "}}}");
                left--;
            } else if (kind.equals("search") && row[4].toLowerCase().contains(q)
                    && query.getOrDefault("channelId", channel).equals(channel)) {
                items.add("{\"id\":{\"kind\":\"youtube#video\",\"videoId\":" + string(row[2]) + "}," + snippet + "}}");
                left--;
            }
        }
        return items.toString();
    }

    private static String string(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
