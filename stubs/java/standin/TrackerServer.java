// Stand-in for the tracker server, a server that commands devices: a plain stand-in on 127.0.0.1
// with one device per unit of the data file (uniqueId = the unit's imei without its first
// character). It cuts trips from the unit's track and records commands as "commandResult" events.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Answers the HTTP routes of a device-tracking server from the data file, after checking Basic
 * credentials against its tracker login. It finds devices by uniqueId (a unit's imei without its
 * first character) and cuts trips from each unit's track. A sent command is stored at once as a
 * commandResult event, which the events report then returns by device and minute window. Device
 * ids are a unit's 1-based position in the units list.
 */
public class TrackerServer extends StandInServer {
    private static final DateTimeFormatter MINUTES = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm");
    private final List<JsonObject> events = new ArrayList<>();
    private final List<Long> eventTimes = new ArrayList<>();
    private int commands;

    TrackerServer(String dataFile) {
        super(dataFile);
    }

    public static TrackerServer start(String dataFile, int port) {
        return new TrackerServer(dataFile).listen(port);
    }

    @Override
    Object route(HttpExchange ex, String route, Map<String, String> q, String body) {
        JsonObject login = data.getAsJsonObject("tracker");
        String basic = "Basic " + Base64.getEncoder().encodeToString((str(login, "username") + ":" + str(login, "password")).getBytes(UTF_8));
        if (!basic.equals(ex.getRequestHeaders().getFirst("Authorization"))) {
            throw new Fail(401, "wrong user or password");
        }
        switch (route) {
            case "GET /api/devices":
                // an unknown uniqueId finds no device: an empty list
                JsonObject unit = units.stream().filter(u -> str(u, "imei").substring(1).equals(q.get("uniqueId")))
                        .findFirst().orElse(null);
                JsonArray devices = new JsonArray();
                if (unit == null) {
                    return devices;
                }
                int index = current(unit);
                devices.add(obj("id", deviceId(unit), "name", str(unit, "name"), "uniqueId", q.get("uniqueId"),
                        "status", unit.get("active").getAsBoolean() ? "online" : "offline", "disabled", false,
                        "lastUpdate", iso(at(track(unit).get(index))), "positionId", pointId(unit, index),
                        "phone", str(unit, "sim-card")));
                return devices;
            case "GET /api/reports/trips":
                return trips(device(q.get("deviceId")), minutes(q.get("from")), minutes(q.get("to")));
            case "POST /api/commands/send":
                JsonObject command = JsonParser.parseString(body).getAsJsonObject();
                JsonObject target = device(command.get("deviceId").getAsString());
                command.addProperty("id", ++commands);
                JsonObject attributes = command.has("attributes") && command.get("attributes").isJsonObject()
                        ? command.getAsJsonObject("attributes") : new JsonObject();
                String type = str(command, "type");
                // The stub makes the result up on the spot: for a custom command it is the
                // command's data, otherwise the type followed by "done". A real tracker server
                // instead passes the command to the device and logs a commandResult only when the
                // device answers.
                String result = type.equals("custom") && attributes.has("data") ? str(attributes, "data") : type + " done";
                long now = System.currentTimeMillis();
                events.add(obj("id", events.size() + 1, "type", "commandResult", "deviceId", deviceId(target),
                        "serverTime", iso(now), "attributes", obj("result", result)));
                eventTimes.add(now);
                return command;
            case "GET /api/reports/events":
                JsonObject owner = device(q.get("deviceId"));
                long from = minutes(q.get("from")), to = minutes(q.get("to"));
                JsonArray found = new JsonArray();
                for (int i = 0; i < events.size(); i++) {
                    if (events.get(i).get("deviceId").getAsInt() == deviceId(owner) && within(eventTimes.get(i), from, to)) {
                        found.add(events.get(i));
                    }
                }
                return found;
            default:
                throw new Fail(404, "no such path");
        }
    }

    /**
     * Trips within the window: each runs from the first moving point (speed > 0) of a run to the
     * first point that stops, or to the run's last moving point.
     */
    private JsonArray trips(JsonObject unit, long from, long to) {
        List<JsonObject> points = track(unit);
        JsonArray trips = new JsonArray();
        int start = -1;
        for (int i = 0; i < points.size(); i++) {
            if (!within(at(points.get(i)), from, to)) {
                continue;
            }
            boolean moving = num(points.get(i), "speed") > 0;
            boolean lastInWindow = i + 1 == points.size() || !within(at(points.get(i + 1)), from, to);
            if (moving && start < 0) {
                start = i;
            }
            if (start >= 0 && (!moving || lastInWindow)) {
                if (i > start) {
                    trips.add(trip(unit, points, start, i));
                }
                start = -1;
            }
        }
        return trips;
    }

    private JsonObject trip(JsonObject unit, List<JsonObject> points, int start, int end) {
        JsonObject first = points.get(start), last = points.get(end);
        double distance = 0, maxSpeed = 0;
        for (int i = start; i <= end; i++) {
            maxSpeed = Math.max(maxSpeed, num(points.get(i), "speed"));
            distance += i > start ? metres(points.get(i - 1), points.get(i)) : 0;
        }
        long duration = at(last) - at(first);
        return obj("deviceId", deviceId(unit), "deviceName", str(unit, "name"), "startTime", iso(at(first)),
                "endTime", iso(at(last)), "startLat", num(first, "lat"), "startLon", num(first, "lng"),
                "endLat", num(last, "lat"), "endLon", num(last, "lng"), "distance", distance,
                "averageSpeed", distance / 1000 / (duration / 3600000.0), "maxSpeed", maxSpeed, "duration", (int) duration,
                "startOdometer", odometer(unit, start), "endOdometer", odometer(unit, end),
                "startPositionId", pointId(unit, start), "endPositionId", pointId(unit, end));
    }

    private int deviceId(JsonObject unit) {
        return units.indexOf(unit) + 1;
    }

    private JsonObject device(String id) {
        int index = Integer.parseInt(id) - 1;
        if (index < 0 || index >= units.size()) {
            throw new Fail(404, "unknown device " + id);
        }
        return units.get(index);
    }

    private static long minutes(String utc) {
        return LocalDateTime.parse(utc, MINUTES).toInstant(ZoneOffset.UTC).toEpochMilli();
    }
}
