// Stands in for the app's REST backend (the calls of Retrofit/RetrofitApi): the JDK's HttpServer on 127.0.0.1 and Gson, state in memory.
package com.dalbedex.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class StubServer {
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String[] PROFILE = {"name", "email", "phone", "password", "photo", "home_location", "home_lattitude", "home_longitude",
            "work_location", "work_lattitude", "work_longitude", "wake_up_time", "isTrackingOn", "fid", "gid"};
    private static final String[] EDIT = ("name email phone homelocation:home_location worklocation:work_location home_lattitude home_longitude"
            + " work_lattitude work_longitude time:wake_up_time isTrackingOn").split(" ");
    private static final Map<String, String> ALERT_READ_AS = Map.of("locationdate", "locationldate", "apptime", "appltime");

    private final HttpServer server;
    private final Gson gson = new Gson();
    private final List<JsonObject> members = new ArrayList<>();
    private final Map<String, JsonObject> places = new LinkedHashMap<>();
    private final Map<String, JsonObject> sessions = new LinkedHashMap<>();
    private final Map<String, JsonObject> alerts = new HashMap<>();
    private final Map<String, byte[]> photos = new HashMap<>();
    /**
     * No mail is ever sent: ForgotPassword and ExportReport only append a line here, although
     * their answers say the mail went out.
     */
    public final List<String> outbox = new ArrayList<>();
    private int nextId = 1;

    private StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).baseUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] body = photos.get(path);
        String type = "image/" + path.substring(path.lastIndexOf('.') + 1);
        if (body == null) {
            JsonObject answer;
            try {
                answer = answer(path, form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            } catch (RuntimeException e) {
                answer = refuse(String.valueOf(e.getMessage()));
            }
            body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> fields = new HashMap<String, String>() {
            @Override
            public String get(Object key) {
                return getOrDefault(key, "");
            }
        };
        for (String pair : body.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) fields.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return fields;
    }

    private JsonObject answer(String path, Map<String, String> f) {
        String id = f.get("member_id");
        JsonObject member = find(m -> s(m, "member_id").equals(id));
        switch (path) {
            case "members/registration": {
                if (byEmail(f.get("email")) != null) return refuse("Email already registered");
                JsonObject m = new JsonObject();
                m.addProperty("member_id", String.valueOf(nextId++));
                for (String k : PROFILE) m.addProperty(k, f.get(k));
                m.addProperty("isTrackingOn", "0");
                members.add(m);
                JsonObject brief = new JsonObject();
                brief.addProperty("member_id", Integer.parseInt(s(m, "member_id")));
                for (String k : new String[]{"name", "email", "password"}) brief.addProperty(k, s(m, k));
                return ok("member", brief);
            }
            case "members/login": {
                String key = !f.get("fid").isEmpty() ? "fid" : !f.get("gid").isEmpty() ? "gid" : null;
                JsonObject m = byEmail(f.get("email"));
                if (key == null) {
                    if (m != null && !s(m, "password").equals(f.get("password"))) m = null;
                } else {
                    JsonObject holder = find(x -> s(x, key).equals(f.get(key)));
                    if (holder == null && m != null && s(m, key).isEmpty()) m.addProperty(key, f.get(key));
                    else m = holder;
                }
                return m == null ? refuse("Invalid login") : ok("member", m);
            }
            case "members/logout":
                // Logout only checks that the member_id belongs to a member; no session or token
                // is ended and no state changes.
                return member == null ? refuse("Unknown member") : ok("message", "Logged out");
            case "members/ForgotPassword":
                if (byEmail(f.get("email")) == null) return refuse("Email not registered");
                outbox.add("to " + f.get("email") + ": password reminder");
                return ok("message", "Mail sent to " + f.get("email"));
            case "members/memberdetail":
                return member == null ? refuse("Unknown member") : ok(member);
            case "members/editprofile": {
                JsonObject other = byEmail(f.get("email"));
                if (member == null || other != null && other != member) return refuse(member == null ? "Unknown member" : "Email already registered");
                for (String pair : EDIT) member.addProperty(pair.substring(pair.indexOf(':') + 1), f.get(pair.split(":")[0]));
                if (!f.get("photo").isEmpty()) {
                    String name = "photos/" + id + "-" + nextId++ + "." + (f.get("extension").isEmpty() ? "jpg" : f.get("extension"));
                    photos.put(name, Base64.getMimeDecoder().decode(f.get("photo")));
                    member.addProperty("photo", baseUrl() + name);
                }
                return ok(member);
            }
            case "Members/TrackingChange":
                if (member == null) return refuse("Unknown member");
                member.addProperty("isTrackingOn", f.get("isTrackingOn"));
                return ok("message", "Tracking changed");
            case "members/ChangePassword":
                if (member == null || !s(member, "password").equals(f.get("old_password"))) return refuse("Old password does not match");
                member.addProperty("password", f.get("new_password"));
                return ok("message", "Password changed");
            case "members/location": {
                if (member == null) return refuse("Unknown member");
                member.addProperty("home_location", f.get("homelocation"));
                member.addProperty("work_location", f.get("worklocation"));
                member.addProperty("wake_up_time", f.get("time"));
                JsonObject m = new JsonObject();
                for (String k : new String[]{"homelocation", "worklocation", "member_id"}) m.addProperty(k, f.get(k));
                m.addProperty("wakeuptime", f.get("time"));
                return ok("member", m);
            }
            case "location/addNew": {
                JsonArray stored = new JsonArray();
                for (JsonElement e : array(f.get("locationArray"))) {
                    JsonObject o = e.getAsJsonObject(), row = new JsonObject();
                    String key = id + "|" + s(o, "date"), now = LocalDateTime.now().format(DATE_TIME);
                    JsonObject old = places.get(key);
                    row.addProperty("location_id", old == null ? String.valueOf(nextId++) : s(old, "location_id"));
                    row.addProperty("member_id", id);
                    for (String k : new String[]{"lattitude", "longitude", "toTime", "date", "hour", "address", "type", "distance"}) row.addProperty(k, s(o, k));
                    row.addProperty("status", "1");
                    row.addProperty("created_at", old == null ? now : s(old, "created_at"));
                    row.addProperty("updated_at", now);
                    places.put(key, row);
                    stored.add(row);
                }
                return stored.size() == 0 ? refuse("No locations sent") : ok("locations", stored);
            }
            case "location/GetLocationByMemberId":
            case "location/GetLocationByType":
                return list("locations", "No locations found", places, r -> s(r, "member_id").equals(id) && s(r, "date").startsWith(f.get("date"))
                        && (path.endsWith("ByMemberId") || s(r, "type").equalsIgnoreCase(f.get("type"))));
            case "social/addNewSocial": {
                JsonObject last = null;
                for (JsonElement e : array(f.get("socialArray"))) {
                    JsonObject o = e.getAsJsonObject();
                    String key = id + "|" + (s(o, "id").isEmpty() ? s(o, "packageName") + s(o, "date") : s(o, "id"));
                    JsonObject old = sessions.get(key);
                    last = new JsonObject();
                    last.addProperty("social_id", old == null ? nextId++ : old.get("social_id").getAsInt());
                    last.addProperty("member_id", id);
                    for (String k : new String[]{"id", "applictionName", "packageName", "date", "closeDate", "appType", "hour"}) last.addProperty(k, s(o, k));
                    sessions.put(key, last);
                }
                return last == null ? refuse("No sessions sent") : ok("social", last);
            }
            case "social/getSocialdetailByMember":
            case "social/GetDetailOfApplication":
                return list("social_details", "No data found", sessions, r -> s(r, "member_id").equals(id) && inDays(s(r, "date"), f)
                        && (path.endsWith("ByMember") ? s(r, "appType").equals(f.get("app_type")) : s(r, "packageName").equals(f.get("package_name"))));
            case "social/SocialReport": {
                long[] used = new long[4];
                for (JsonObject r : sessions.values()) {
                    if (s(r, "member_id").equals(id) && inDays(s(r, "date"), f) && s(r, "appType").matches("[123]")) used[Integer.parseInt(s(r, "appType"))] += millis(r);
                }
                long total = used[1] + used[2] + used[3];
                JsonObject a = ok(new JsonObject());
                a.add("other", share("other", used[1], total));
                a.add("social", share("social", used[2], total));
                a.add("browser", share("browser", used[3], total));
                // Call and SMS use are never measured: both entries always report zero hours, zero
                // percent and "No data", whatever sessions are stored.
                a.add("call", share("browser", 0, total));
                a.add("sms", share("browser", 0, total));
                return a;
            }
            case "social/ExportReport":
                outbox.add("to " + f.get("email") + ": report of member " + id + " from " + f.get("start_date") + " to " + f.get("end_date") + " " + f.get("params"));
                return ok("message", "Report exported to " + f.get("email"));
            case "Alert/AddAlert": {
                JsonObject a = new JsonObject();
                a.addProperty("member_id", id);
                for (String group : new String[]{"social", "location", "app"}) {
                    for (String k : new String[]{group + "Message", group + "date", group + "time", group + "duration", "isOn" + group}) a.addProperty(ALERT_READ_AS.getOrDefault(k, k), f.get(k));
                }
                alerts.put(id, a);
                return ok(a);
            }
            case "Alert/getAlertByMemberId":
                return alerts.containsKey(id) ? ok(alerts.get(id)) : refuse("No alerts");
            default:
                return refuse("Unknown call " + path);
        }
    }

    private JsonObject find(Predicate<JsonObject> test) {
        return members.stream().filter(test).findFirst().orElse(null);
    }

    private JsonObject byEmail(String email) {
        return email.isEmpty() ? null : find(m -> s(m, "email").equalsIgnoreCase(email));
    }

    private JsonArray array(String json) {
        JsonArray a = gson.fromJson(json, JsonArray.class);
        return a == null ? new JsonArray() : a;
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static boolean inDays(String date, Map<String, String> f) {
        String day = date.length() > 10 ? date.substring(0, 10) : date, start = f.get("start_date"), end = f.get("end_date");
        if (!f.get("selected_date").isEmpty()) return day.equals(f.get("selected_date"));
        return (start.isEmpty() || day.compareTo(start) >= 0) && (end.isEmpty() || day.compareTo(end) <= 0);
    }

    private static long millis(JsonObject session) {
        try {
            LocalDateTime from = LocalDateTime.parse(s(session, "date"), DATE_TIME);
            LocalDateTime to = s(session, "closeDate").isEmpty() ? LocalDateTime.now() : LocalDateTime.parse(s(session, "closeDate"), DATE_TIME);
            return Math.max(0, Duration.between(from, to).toMillis());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static JsonObject share(String name, long used, long total) {
        JsonObject o = new JsonObject();
        o.addProperty("status", used > 0 ? 1 : 0);
        o.addProperty("total_" + name + "_hour", Math.round(used / 36000.0) / 100.0);
        o.addProperty("total_" + name + "_percentage", total == 0 ? 0 : Math.round(used * 10000.0 / total) / 100.0);
        o.addProperty("message", used > 0 ? "" : "No data");
        return o;
    }

    private static JsonObject list(String key, String empty, Map<String, JsonObject> rows, Predicate<JsonObject> test) {
        JsonArray found = new JsonArray();
        rows.values().stream().filter(test).sorted(Comparator.comparing(r -> s(r, "date"))).forEach(found::add);
        return found.size() == 0 ? refuse(empty) : ok(key, found);
    }

    private static JsonObject ok(JsonObject fields) {
        JsonObject o = fields.deepCopy();
        o.addProperty("result", 1);
        return o;
    }

    private static JsonObject ok(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return ok(o);
    }

    private static JsonObject ok(String key, String value) {
        return ok(key, new JsonPrimitive(value));
    }

    private static JsonObject refuse(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("result", 0);
        o.addProperty("message", message);
        return o;
    }
}
