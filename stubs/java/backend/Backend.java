// Stand-in for the app's servers (list/record/suggestion API, picture CDN, file host): one small
// HTTP server on this machine. start() points the JVM's HTTP proxy setting at it, so every host the
// app calls over plain HTTP arrives here (requests come in proxy form) and is routed by path.
// Its pictures live in stubs/backend/pics/<number>/{lunkuodata,shilidata,fengedata}.png.
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class Backend {
    /** Query parameters of each /data/sketch/record request, in arrival order. */
    public static final List<Map<String, String>> records = new CopyOnWriteArrayList<>();
    /** Query parameters of each /func/suggestion request, in arrival order. */
    public static final List<Map<String, String>> suggestions = new CopyOnWriteArrayList<>();
    /** Picture files asked for, as "number/name" (e.g. "27093/fengedata"), in arrival order. */
    public static final List<String> files = new CopyOnWriteArrayList<>();
    /** When not null, the picture numbers the list serves instead of all pictures held. */
    public static volatile int[] numbers;
    /** The return_code that /data/sketch/record and /func/suggestion answer (66 = success). */
    public static volatile int returnCode = 66;

    static final File PICS = new File("stubs/backend/pics");
    static final Pattern PIC = Pattern.compile("/pic/tusegao/(lunkuodata|shilidata|fengedata)");
    private static HttpServer server;

    /** Starts the server once and (again on every call) points http.proxyHost/http.proxyPort at it. */
    public static synchronized void start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", Backend::handle);
            server.start();
        }
        System.setProperty("http.proxyHost", server.getAddress().getAddress().getHostAddress());
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        Matcher pic = PIC.matcher(path);
        byte[] body = null;
        String type = "application/json; charset=utf-8";
        if (path.equals("/list/tusegao/recommend")) {
            body = list(Integer.parseInt(query.get("length")), Integer.parseInt(query.getOrDefault("page", "0"))).getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/data/sketch/record") || path.equals("/func/suggestion")) {
            (path.equals("/func/suggestion") ? suggestions : records).add(query);
            body = ("{\"return_code\":" + returnCode + "}").getBytes(StandardCharsets.UTF_8);
        } else if (pic.matches()) {
            files.add(query.get("picnum") + "/" + pic.group(1));
            File file = new File(PICS, query.get("picnum") + "/" + pic.group(1) + ".png");
            if (file.isFile()) {
                body = Files.readAllBytes(file.toPath());
                type = "image/png";
            }
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    /** {"data":[{number, width, height, section}, ...]}: page number page of length pictures, section = regions in fengedata. */
    static String list(int length, int page) throws IOException {
        int[] served = numbers;
        if (served == null) {
            served = Arrays.stream(PICS.list()).mapToInt(Integer::parseInt).sorted().toArray();
        }
        List<Map<String, Integer>> data = new ArrayList<>();
        for (int i = page * length; i < Math.min((page + 1) * length, served.length); i++) {
            BufferedImage regions = ImageIO.read(new File(PICS, served[i] + "/fengedata.png"));
            Set<Integer> ids = new HashSet<>();
            for (int y = 0; y < regions.getHeight(); y++) {
                for (int x = 0; x < regions.getWidth(); x++) {
                    int rgb = regions.getRGB(x, y) & 0xFFFFFF;
                    if (rgb != 0) ids.add(rgb);
                }
            }
            Map<String, Integer> item = new LinkedHashMap<>();
            item.put("number", served[i]);
            item.put("width", regions.getWidth());
            item.put("height", regions.getHeight());
            item.put("section", ids.size());
            data.add(item);
        }
        return new Gson().toJson(Collections.singletonMap("data", data));
    }
}
