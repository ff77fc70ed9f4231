// Shared part of the stand-in servers ApiServer and TrackerServer: reads the data file, serves HTTP
// on 127.0.0.1 and turns the data's relative times (minutes from the start) into real ones.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;

public abstract class StandInServer implements HttpHandler {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ").withZone(ZoneOffset.UTC);

    final Path dataFile;
    final JsonObject data;
    final List<JsonObject> units = new ArrayList<>();
    final long t0 = System.currentTimeMillis();
    HttpServer server;

    /** An answer other than 200: the status code and a plain-text message. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    StandInServer(String dataFile) {
        this.dataFile = Path.of(dataFile);
        try {
            data = JsonParser.parseString(Files.readString(this.dataFile)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        data.getAsJsonArray("units").forEach(u -> units.add(u.getAsJsonObject()));
    }

    @SuppressWarnings("unchecked")
    <T extends StandInServer> T listen(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", this);
        server.start();
        return (T) this;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Answers a request: route gets "METHOD /path", the query and form fields, and the raw body. It
     * returns a JsonElement, the bytes of a PNG, or null for an empty 200; a Fail or any other
     * exception (bad numbers, bad dates) ends as its code or 400.
     */
    abstract Object route(HttpExchange ex, String route, Map<String, String> params, String body) throws Exception;

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
            Map<String, String> params = params(ex.getRequestURI().getRawQuery());
            if (String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).contains("form-urlencoded")) {
                params.putAll(params(body));
            }
            int code = 200;
            Object out;
            try {
                out = route(ex, ex.getRequestMethod() + " " + ex.getRequestURI().getPath(), params, body);
            } catch (Fail f) {
                code = f.code;
                out = f.getMessage();
            } catch (Exception e) {
                code = 400;
                out = e.toString();
            }
            byte[] bytes = out == null ? new byte[0] : out instanceof byte[] ? (byte[]) out
                    : (out instanceof JsonElement ? GSON.toJson((JsonElement) out) : out.toString()).getBytes(UTF_8);
            ex.getResponseHeaders().set("Content-Type", out instanceof byte[] ? "image/png"
                    : out instanceof JsonElement ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
            ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
            if (bytes.length > 0) {
                ex.getResponseBody().write(bytes);
            }
        }
    }

    static Map<String, String> params(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                map.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), UTF_8),
                        i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), UTF_8));
            }
        }
        return map;
    }

    /** A JSON object from keys and values: strings, numbers, booleans, JSON elements or null. */
    static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.add((String) keysAndValues[i], GSON.toJsonTree(keysAndValues[i + 1]));
        }
        return o;
    }

    static String str(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    static double num(JsonObject o, String key) {
        return o.get(key).getAsDouble();
    }

    static String iso(long time) {
        return ISO.format(Instant.ofEpochMilli(time));
    }

    /** Both windows the app sends are to the minute, so the end bound takes in its whole minute. */
    static boolean within(long time, long from, long to) {
        return time >= from && time < to + 60000;
    }

    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    static double metres(JsonObject a, JsonObject b) {
        return metres(num(a, "lat"), num(a, "lng"), num(b, "lat"), num(b, "lng"));
    }

    /** The moment of a track point or sharing record: its "minutes" counted from the start. */
    long at(JsonObject o) {
        return t0 + (long) (num(o, "minutes") * 60000);
    }

    static List<JsonObject> track(JsonObject unit) {
        List<JsonObject> points = new ArrayList<>();
        unit.getAsJsonArray("track").forEach(p -> points.add(p.getAsJsonObject()));
        points.sort(Comparator.comparingDouble(p -> num(p, "minutes")));
        return points;
    }

    /** Index of the unit's current point: the last one at or before now. */
    int current(JsonObject unit) {
        List<JsonObject> points = track(unit);
        int index = -1;
        for (int i = 0; i < points.size(); i++) {
            if (at(points.get(i)) <= System.currentTimeMillis()) {
                index = i;
            }
        }
        if (index < 0) {
            throw new Fail(404, "no position yet");
        }
        return index;
    }

    /** Both servers number the points alike: unit number * 1000 + point number. */
    long pointId(JsonObject unit, int index) {
        return (units.indexOf(unit) + 1) * 1000L + index + 1;
    }

    /** Odometer in metres at a point: the unit's base odometer plus the distance driven so far. */
    static double odometer(JsonObject unit, int index) {
        List<JsonObject> points = track(unit);
        double m = num(unit, "odometerKm") * 1000;
        for (int i = 1; i <= index; i++) {
            m += metres(points.get(i - 1), points.get(i));
        }
        return m;
    }
}
