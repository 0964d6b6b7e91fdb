// Stand-in for the deals server, which can't be reached from here.
package deals;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Serves the deals of deals.tsv beside it on loopback, for whatever host a request names (the app
 * reaches it through the http.proxyHost / http.proxyPort setting):
 * /Ajax/HandleIndex.aspx?op=page&p=N&h=guonei|haitao|all[&k=word] gives page N (5 a page) of that
 * list, filtered by k in the title; op=detail&id=ID gives that deal with its content; /img/ID.png
 * is a small solid picture.
 */
public class DealServer {
    private static final int PAGE_SIZE = 5;
    private final List<String[]> deals = new ArrayList<>();
    private final HttpServer server;

    public DealServer(int port) throws IOException {
        for (String line : Files.readAllLines(Paths.get("stubs/server/deals/deals.tsv"), StandardCharsets.UTF_8)) {
            if (!line.startsWith("#")) {
                deals.add(line.split("\t"));
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/Ajax/HandleIndex.aspx", this::index);
        server.createContext("/img/", this::image);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void index(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String picture = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/img/";
        List<String> items = new ArrayList<>();
        if ("detail".equals(query.get("op"))) {
            for (String[] deal : deals) {
                if (deal[1].equals(query.get("id"))) {
                    items.add(json(deal, picture, true));
                }
            }
        } else {
            String h = query.getOrDefault("h", "all");
            String k = query.getOrDefault("k", "");
            List<String[]> matches = new ArrayList<>();
            for (String[] deal : deals) {
                if ((h.equals("all") || h.equals(deal[0])) && deal[2].contains(k)) {
                    matches.add(deal);
                }
            }
            int from = (Integer.parseInt(query.getOrDefault("p", "1")) - 1) * PAGE_SIZE;
            for (int i = Math.max(from, 0); i < Math.min(from + PAGE_SIZE, matches.size()); i++) {
                items.add(json(matches.get(i), picture, false));
            }
        }
        send(exchange, "application/json; charset=utf-8", ("[" + String.join(",", items) + "]").getBytes(StandardCharsets.UTF_8));
    }

    /** Keys a..h of a deal, and i (its content) for a detail. */
    private static String json(String[] deal, String picture, boolean detail) {
        String[] values = {deal[1], deal[2], deal[3], deal[4], deal[5], deal[6], deal[7], picture + deal[1] + ".png", deal[8]};
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < (detail ? 9 : 8); i++) {
            sb.append(i == 0 ? "" : ",").append('"').append((char) ('a' + i)).append("\":\"")
                    .append(values[i].replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
        }
        return sb.append('}').toString();
    }

    private void image(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
        for (int i = 0; i < 16 * 16; i++) {
            image.setRGB(i % 16, i / 16, rgb);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, "image/png", png.toByteArray());
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
