// Stand-in for the game's servers (catalog, level files, previews, sync, ad data): see the class comment.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

/**
 * Stand-in for the game's servers (the catalog and level-file storage, the preview CDN, the
 * progress sync server and the ad-data server), on this machine, for tests and the README's start
 * command; the app never starts it. The app reaches it when the system property "server.url" holds
 * its address (see com.rennonix.color.by.number.api.ServerUrl): a request for
 * "https://host/path" arrives here as "/host/path", and the host part is ignored.
 *
 * - GET .../files_v5_coloring.json.gz: the catalog, built at start from src/main/assets/files.json
 *   with daily entries added for today and the six days before it, gzipped.
 * - GET .../name[.small].png, .colored.png, .texture.jpg (also .webp): a level's files, from
 *   stubs/server-data/levels (made by LevelArt).
 * - GET .../preview/, preview_colored/, preview_stroke/ + name[.]scale.ext: the outline, colored
 *   and outline images of the level.
 * - POST .../register, .../addFinishedLevels, .../adDataNew: see the handlers.
 *
 * Run alone: java server.GameServerStandIn [port] (default 8321).
 */
public class GameServerStandIn {

    public static final int DEFAULT_PORT = 8321;

    private static final Pattern PREVIEW_NAME = Pattern.compile("^(.+?)\\.?\\d\\.\\d\\.(png|webp)$");

    private final HttpServer httpServer;
    private final File levelsDir;
    private final byte[] catalogJson;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, String> userIds = new LinkedHashMap<>();
    private final Map<String, Map<String, JsonElement>> finishedLevels = new LinkedHashMap<>();
    private final Map<String, JsonArray> unlockedLevels = new LinkedHashMap<>();
    private final Map<String, Integer> adEvents = new LinkedHashMap<>();
    private final Gson gson = new Gson();

    private GameServerStandIn(File baseDir, int port) throws IOException {
        levelsDir = new File(baseDir, "stubs/server-data/levels");
        catalogJson = buildCatalog(new File(baseDir, "src/main/assets/files.json"));
        httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        httpServer.createContext("/", this::handle);
        httpServer.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "game-server-stand-in");
            thread.setDaemon(true);
            return thread;
        }));
        httpServer.start();
    }

    /**
     * Starts a server on 127.0.0.1 at the given port (0: any free port), serving from the project
     * folder that is the working directory.
     */
    public static GameServerStandIn start(int port) throws IOException {
        return new GameServerStandIn(new File("."), port);
    }

    public void stop() {
        httpServer.stop(0);
    }

    public int getPort() {
        return httpServer.getAddress().getPort();
    }

    /**
     * The value for the system property "server.url".
     */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /**
     * The method and path of every request so far, e.g. "GET /storage-a.example/files_v5_coloring.json.gz".
     */
    public List<String> getRequests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        GameServerStandIn server = start(port);
        System.out.println("Game server stand-in at " + server.getUrl()
                + " (run the app with -Dserver.url=" + server.getUrl() + ")");
        // The server's threads are daemons; this one keeps the program alive until it is stopped.
        Thread.currentThread().join();
    }

    private byte[] buildCatalog(File assetsJson) throws IOException {
        JsonObject catalog = JsonParser.parseString(
                new String(Files.readAllBytes(assetsJson.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject dailyFiles = catalog.has("dailyFiles") ? catalog.getAsJsonObject("dailyFiles") : new JsonObject();
        List<String> dailyNames = new ArrayList<>();
        for (Map.Entry<String, JsonElement> entry : dailyFiles.entrySet()) {
            if (!dailyNames.contains(entry.getValue().getAsString())) {
                dailyNames.add(entry.getValue().getAsString());
            }
        }
        // The app matches daily entries to its own "yyyy.MM.dd" today, so today and the week before
        // always have one here.
        if (!dailyNames.isEmpty()) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd", Locale.US);
            Calendar day = Calendar.getInstance();
            for (int i = 0; i < 7; i++) {
                String date = format.format(day.getTime());
                if (!dailyFiles.has(date)) {
                    dailyFiles.addProperty(date, dailyNames.get(Math.floorMod(date.hashCode(), dailyNames.size())));
                }
                day.add(Calendar.DAY_OF_MONTH, -1);
            }
            catalog.add("dailyFiles", dailyFiles);
        }
        return gson.toJson(catalog).getBytes(StandardCharsets.UTF_8);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            requests.add(exchange.getRequestMethod() + " " + path);
            // "/host/rest": the host part only tells which server the app meant.
            String rest = path.indexOf('/', 1) > 0 ? path.substring(path.indexOf('/', 1) + 1) : "";

            if ("POST".equals(exchange.getRequestMethod())) {
                JsonObject body = readJson(exchange.getRequestBody());
                if (rest.endsWith("register")) {
                    send(exchange, 200, "application/json", json(register(body)));
                } else if (rest.endsWith("addFinishedLevels")) {
                    send(exchange, 200, "application/json", json(addFinishedLevels(body)));
                } else if (rest.endsWith("adDataNew")) {
                    send(exchange, 200, "application/json", json(adData(body)));
                } else {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
                return;
            }

            if (rest.equals("files_v5_coloring.json.gz")) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
                    gzip.write(catalogJson);
                }
                send(exchange, 200, "application/gzip", bytes.toByteArray());
                return;
            }

            File file = levelFile(rest);
            if (file != null && file.isFile() && file.getCanonicalPath().startsWith(levelsDir.getCanonicalPath())) {
                send(exchange, 200, file.getName().endsWith(".jpg") ? "image/jpeg" : "image/png",
                        Files.readAllBytes(file.toPath()));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    /**
     * The art file behind a level-file or preview path, or null.
     */
    private File levelFile(String rest) {
        String name;
        String suffix;
        if (rest.startsWith("preview_colored/") || rest.startsWith("preview_stroke/") || rest.startsWith("preview/")) {
            Matcher matcher = PREVIEW_NAME.matcher(rest.substring(rest.indexOf('/') + 1));
            if (!matcher.matches()) {
                return null;
            }
            name = matcher.group(1);
            suffix = rest.startsWith("preview_colored/") ? ".colored.png" : ".png";
        } else if (rest.endsWith(".texture.jpg")) {
            name = rest.substring(0, rest.length() - ".texture.jpg".length());
            suffix = ".texture.jpg";
        } else if (rest.endsWith(".colored.png") || rest.endsWith(".colored.webp")) {
            name = rest.substring(0, rest.lastIndexOf(".colored."));
            suffix = ".colored.png";
        } else if (rest.endsWith(".png") || rest.endsWith(".webp")) {
            name = rest.substring(0, rest.lastIndexOf('.'));
            suffix = ".png";
        } else {
            return null;
        }
        if (name.endsWith(".small")) {
            name = name.substring(0, name.length() - ".small".length());
        }
        return new File(levelsDir, name + suffix);
    }

    /**
     * The same account always gets the same user id: a known Facebook (or Google) id or Play Games
     * id finds its user, and the body's other id is linked to that user too.
     */
    private synchronized JsonObject register(JsonObject body) {
        String userId = null;
        for (String field : new String[] {"facebookId", "playGamesId"}) {
            if (userId == null && body.has(field)) {
                userId = userIds.get(field + ":" + body.get(field).getAsString());
            }
        }
        if (userId == null) {
            userId = String.valueOf(new java.util.HashSet<>(userIds.values()).size() + 1);
        }
        for (String field : new String[] {"facebookId", "playGamesId"}) {
            if (body.has(field)) {
                userIds.putIfAbsent(field + ":" + body.get(field).getAsString(), userId);
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("userId", userId);
        return result;
    }

    /**
     * Keeps the user's finished levels (by file name, the latest entry of each) and unlocked level
     * names, and returns them all.
     */
    private synchronized JsonObject addFinishedLevels(JsonObject body) {
        String userId = body.has("userId") ? body.get("userId").getAsString() : "";
        Map<String, JsonElement> levels = finishedLevels.computeIfAbsent(userId, key -> new LinkedHashMap<>());
        if (body.has("finishedLevels") && body.get("finishedLevels").isJsonArray()) {
            for (JsonElement level : body.getAsJsonArray("finishedLevels")) {
                String key = level.isJsonObject() && level.getAsJsonObject().has("filename")
                        ? level.getAsJsonObject().get("filename").getAsString() : level.toString();
                levels.put(key, level);
            }
        }
        JsonArray all = new JsonArray();
        for (JsonElement level : levels.values()) {
            all.add(level);
        }
        JsonArray unlocked = unlockedLevels.computeIfAbsent(userId, key -> new JsonArray());
        if (body.has("unlockedLevels") && body.get("unlockedLevels").isJsonArray()) {
            for (JsonElement name : body.getAsJsonArray("unlockedLevels")) {
                if (!unlocked.contains(name)) {
                    unlocked.add(name);
                }
            }
        }
        JsonObject result = new JsonObject();
        result.add("finishedLevels", all);
        result.add("unlockedLevels", unlocked);
        return result;
    }

    /**
     * Ad data (DtoUserAdDataItem: adUserId, country, adType, packageName): counts each ad user's
     * events of each type and answers (DtoMessageResponse) with the revenue event "ad_<adType>"
     * and that count as its value.
     */
    private synchronized JsonObject adData(JsonObject body) {
        String adType = body.has("adType") ? body.get("adType").getAsString() : "";
        String key = (body.has("adUserId") ? body.get("adUserId").getAsString() : "") + "/" + adType;
        int count = adEvents.getOrDefault(key, 0) + 1;
        adEvents.put(key, count);
        JsonObject result = new JsonObject();
        result.addProperty("event", "ad_" + adType);
        result.addProperty("value", count);
        return result;
    }

    private static JsonObject readJson(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int len;
        while ((len = in.read(buf)) > 0) {
            bytes.write(buf, 0, len);
        }
        JsonElement element = JsonParser.parseString(bytes.toString(StandardCharsets.UTF_8.name()));
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    private byte[] json(JsonObject object) {
        return gson.toJson(object).getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
