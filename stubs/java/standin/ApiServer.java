// Stand-in for the fleet platform API (api/ApiService): a small working server on 127.0.0.1 that
// computes every answer from the request and the data file (stubs/fleet-data.json): log-in,
// account, units with their current positions, playback, addresses, photos and sharing.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class ApiServer extends StandInServer {
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private final Map<String, JsonObject> sharing = new HashMap<>();

    ApiServer(String dataFile) {
        super(dataFile);
        for (JsonObject unit : units) {
            if (unit.has("sharing")) {
                JsonObject record = unit.getAsJsonObject("sharing").deepCopy();
                record.addProperty("Timestamp", String.valueOf(at(record) / 1000));
                record.remove("minutes");
                sharing.put(str(unit, "id"), record);
            }
        }
    }

    public static ApiServer start(String dataFile, int port) {
        return new ApiServer(dataFile).listen(port);
    }

    @Override
    Object route(HttpExchange ex, String route, Map<String, String> q, String body) throws Exception {
        String[] p = route.split("/");
        if (route.equals("POST /oauth/token")) {
            return token(q);
        }
        if (route.startsWith("GET /photos/") && route.endsWith(".png")) {
            JsonObject unit = unit(p[2].replace(".png", ""));
            if (!unit.get("photo").getAsBoolean()) {
                throw new Fail(404, "no photo");
            }
            return Files.readAllBytes(dataFile.resolveSibling("photo.png"));
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        JsonObject user = auth != null && auth.startsWith("Bearer ") ? tokens.get(auth.substring(7)) : null;
        if (user == null) {
            throw new Fail(401, "unknown token");
        }
        switch (route) {
            case "GET /api/account":
                JsonObject attributes = new JsonObject();
                for (String key : List.of("name", "email", "username", "membership")) {
                    attributes.add(key, user.get(key));
                }
                return obj("data", resource(str(user, "id"), "users", attributes));
            case "GET /api/units":
                return units(q);
            case "GET /api/playback":
                return playback(q);
            case "GET /api/address":
                double lat = Double.parseDouble(q.get("lat")), lng = Double.parseDouble(q.get("lng"));
                JsonObject place = list("places").stream()
                        .min(Comparator.comparingDouble(o -> metres(lat, lng, num(o, "lat"), num(o, "lng")))).get();
                return obj("address", place.get("name"));
            case "GET /api/webhooks/user":
                if (!user.get("canShare").getAsBoolean()) {
                    throw new Fail(403, "this user may not share");
                }
                return null;
            case "POST /api/webhooks/position-created-status":
                return share(q);
            default:
                break;
        }
        if (route.matches("GET /api/units/[^/]+/last-position")) {
            return obj("data", position(unit(p[3]), true));
        }
        if (route.matches("GET /api/webhooks/last_assign_unit/[^/]+")) {
            return sharing.getOrDefault(p[4], new JsonObject());
        }
        throw new Fail(404, "no such path");
    }

    private JsonObject token(Map<String, String> q) {
        for (JsonObject user : list("users")) {
            if ("password".equals(q.get("grant_type")) && str(user, "username").equals(q.get("username"))
                    && str(user, "password").equals(q.get("password"))) {
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, user);
                return obj("access_token", token, "token_type", "Bearer");
            }
        }
        throw new Fail(401, "invalid_grant");
    }

    /** One page of units (page[size] defaults to all) and their positions, as JSON:API. */
    private JsonObject units(Map<String, String> q) {
        int size = Integer.parseInt(q.getOrDefault("page[size]", String.valueOf(units.size())));
        int number = Integer.parseInt(q.getOrDefault("page[number]", "1"));
        int last = Math.max(1, (units.size() + size - 1) / size);
        JsonArray data = new JsonArray(), included = new JsonArray();
        for (JsonObject unit : units.subList(Math.min((number - 1) * size, units.size()), Math.min(number * size, units.size()))) {
            JsonObject a = new JsonObject();
            for (String key : List.of("active", "imei", "name", "sim-card", "driver", "remark", "speed-limit", "fuel-ratio")) {
                a.add(key, unit.get(key));
            }
            a.addProperty("expired-date", iso(t0 + (long) (num(unit, "expiresInDays") * 86400000)));
            a.addProperty("photo-url", unit.get("photo").getAsBoolean() ? url() + "photos/" + str(unit, "id") + ".png" : null);
            data.add(resource(str(unit, "id"), "units", a));
            included.add(position(unit, false));
        }
        String page = url() + "api/units?include=last-position&page%5Bsize%5D=" + size + "&page%5Bnumber%5D=";
        return obj("data", data, "included", included,
                "links", obj("first", page + 1, "next", number < last ? page + (number + 1) : null, "last", page + last),
                "meta", obj("record-count", units.size()));
    }

    /** The unit's current position; the detailed form adds fix, signal, temperature and odometer. */
    private JsonObject position(JsonObject unit, boolean detailed) {
        int index = current(unit);
        JsonObject point = track(unit).get(index);
        JsonObject a = obj("heading", point.get("heading").getAsInt(), "lat", str(point, "lat"), "lng", str(point, "lng"),
                "position-at", iso(at(point)), "speed", point.get("speed").getAsInt(),
                "status-engine", num(point, "speed") > 0 ? 1 : 0);
        if (detailed) {
            for (String key : List.of("gps-status", "gsm-signal", "temperature")) {
                a.add(key, unit.get(key));
            }
            a.addProperty("odometer", String.format(Locale.US, "%.1f", odometer(unit, index) / 1000));
        }
        return resource(str(unit, "id"), "positions", a);
    }

    /** Records [id, lat, lng, time, speed] of the unit's points within the window, in time order. */
    private JsonArray playback(Map<String, String> q) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("EEE MMM dd, yyyy hh:mm a", Locale.US);
        long from = format.parse(q.get("start_date")).getTime(), to = format.parse(q.get("end_date")).getTime();
        JsonObject unit = unit(q.get("unit_id"));
        List<JsonObject> points = track(unit);
        JsonArray records = new JsonArray();
        for (int i = 0; i < points.size(); i++) {
            JsonObject point = points.get(i);
            if (within(at(point), from, to)) {
                records.add(GSON.toJsonTree(List.of(pointId(unit, i), num(point, "lat"), num(point, "lng"), iso(at(point)),
                        num(point, "speed"))));
            }
        }
        return records;
    }

    /** START turns sharing on, STOP off; a STOP without a shipment number keeps the last one. */
    private Object share(Map<String, String> q) {
        JsonObject unit = units.stream().filter(u -> str(u, "name").equals(q.get("vehicleLicensePlateNo")))
                .findFirst().orElseThrow(() -> new Fail(404, "unknown plate"));
        String code = q.get("StatusCode");
        if (!"START".equals(code) && !"STOP".equals(code)) {
            throw new Fail(400, "StatusCode must be START or STOP");
        }
        JsonObject record = sharing.computeIfAbsent(str(unit, "id"), k -> new JsonObject());
        if (q.containsKey("shipmentNumber") || !record.has("ShipmentNo")) {
            record.addProperty("ShipmentNo", q.get("shipmentNumber"));
        }
        record.addProperty("Status", code.equals("START") ? "on" : "off");
        record.addProperty("Timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        return null;
    }

    private JsonObject unit(String id) {
        return units.stream().filter(u -> str(u, "id").equals(id)).findFirst()
                .orElseThrow(() -> new Fail(404, "unknown unit " + id));
    }

    private List<JsonObject> list(String key) {
        return data.getAsJsonArray(key).asList().stream().map(JsonElement::getAsJsonObject).toList();
    }

    private static JsonObject resource(String id, String type, JsonObject attributes) {
        return obj("id", id, "type", type, "attributes", attributes);
    }
}
