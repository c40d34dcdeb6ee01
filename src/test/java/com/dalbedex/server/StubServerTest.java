package com.dalbedex.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class StubServerTest {
    private final HttpClient client = HttpClient.newHttpClient();
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private JsonObject post(String path, String... fields) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], StandardCharsets.UTF_8));
        }
        HttpRequest request = HttpRequest.newBuilder(URI.create(server.baseUrl() + path)).header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(form.toString())).build();
        HttpResponse<String> response = client.send(request, HttpResponse.BodyHandlers.ofString());
        assertEquals(200, response.statusCode());
        return new Gson().fromJson(response.body(), JsonObject.class);
    }

    private String register(String email) throws Exception {
        JsonObject answer = post("members/registration?", "name", "Ann", "email", email, "password", "secret", "phone", "1", "fid", "", "gid", "");
        assertEquals(1, answer.get("result").getAsInt());
        return String.valueOf(answer.getAsJsonObject("member").get("member_id").getAsInt());
    }

    private static String session(int id, String pkg, String type, String date, String closeDate) {
        return "{\"id\":" + id + ",\"applictionName\":\"" + pkg + "\",\"packageName\":\"" + pkg + "\",\"date\":\"" + date
                + "\",\"appType\":\"" + type + "\",\"hour\":\"10\",\"closeDate\":\"" + closeDate + "\"}";
    }

    private int count(JsonObject answer, String key) {
        return answer.get("result").getAsInt() == 1 ? answer.getAsJsonArray(key).size() : 0;
    }

    @Test
    public void loginByPasswordFacebookAndGoogleId() throws Exception {
        String id = register("ann@x.org");
        assertEquals(0, post("members/login?", "email", "ann@x.org", "password", "wrong", "fid", "", "gid", "").get("result").getAsInt());
        JsonObject member = post("members/login?", "email", "ANN@x.org", "password", "secret", "fid", "", "gid", "").getAsJsonObject("member");
        assertEquals(id, member.get("member_id").getAsString());
        assertEquals("", member.get("fid").getAsString());
        assertEquals("secret", member.get("password").getAsString());
        assertEquals(id, post("members/login?", "email", "ann@x.org", "fid", "F1").getAsJsonObject("member").get("member_id").getAsString());
        JsonObject again = post("members/login?", "email", "other@x.org", "password", "", "fid", "F1", "gid", "").getAsJsonObject("member");
        assertEquals("F1", again.get("fid").getAsString());
        assertEquals(0, post("members/login?", "email", "nobody@x.org", "gid", "G1").get("result").getAsInt());
        assertEquals(id, post("members/login?", "email", "ann@x.org", "gid", "G1").getAsJsonObject("member").get("member_id").getAsString());
        assertEquals(0, post("members/login?", "email", "ann@x.org", "gid", "G2").get("result").getAsInt());
    }

    @Test
    public void duplicateEmailRefused() throws Exception {
        register("ann@x.org");
        JsonObject answer = post("members/registration?", "name", "B", "email", "ann@x.org", "password", "p");
        assertEquals(0, answer.get("result").getAsInt());
        assertEquals("Email already registered", answer.get("message").getAsString());
    }

    @Test
    public void placesFilteredByDayAndType() throws Exception {
        String places = "[{\"type\":\"home\",\"lattitude\":1.5,\"longitude\":2.0,\"hour\":\"08:00\",\"date\":\"2024-05-01 08:00:00\",\"distance\":\"\"},"
                + "{\"type\":\"work\",\"lattitude\":1.6,\"longitude\":2.1,\"hour\":\"09:00\",\"date\":\"2024-05-01 09:00:00\",\"distance\":\"3.2\"},"
                + "{\"type\":\"home\",\"lattitude\":1.5,\"longitude\":2.0,\"hour\":\"08:00\",\"date\":\"2024-05-02 08:00:00\",\"distance\":\"\"}]";
        post("location/addNew?", "member_id", "7", "locationArray", places);
        JsonArray day = post("location/GetLocationByMemberId?", "member_id", "7", "date", "2024-05-01").getAsJsonArray("locations");
        assertEquals(2, day.size());
        assertEquals("1.5", day.get(0).getAsJsonObject().get("lattitude").getAsString());
        JsonArray work = post("location/GetLocationByType?", "member_id", "7", "type", "work", "date", "2024-05-01").getAsJsonArray("locations");
        assertEquals("3.2", work.get(0).getAsJsonObject().get("distance").getAsString());
        assertEquals(1, work.size());
        assertEquals(0, count(post("location/GetLocationByMemberId?", "member_id", "8", "date", "2024-05-01"), "locations"));
    }

    @Test
    public void sessionUpsertedAndFilteredByTypeDayAndRange() throws Exception {
        post("social/addNewSocial?", "member_id", "7", "socialArray", "[" + session(1, "chat", "2", "2024-05-01 10:00:00", "") + ","
                + session(2, "game", "1", "2024-05-01 11:00:00", "2024-05-01 11:30:00") + "," + session(3, "chat", "2", "2024-05-03 10:00:00", "2024-05-03 10:05:00") + "]");
        post("social/addNewSocial?", "member_id", "7", "socialArray", "[" + session(1, "chat", "2", "2024-05-01 10:00:00", "2024-05-01 10:20:00") + "]");
        JsonArray day = post("social/getSocialdetailByMember?", "member_id", "7", "selected_date", "2024-05-01", "app_type", "2").getAsJsonArray("social_details");
        assertEquals(1, day.size());
        assertEquals("2024-05-01 10:20:00", day.get(0).getAsJsonObject().get("closeDate").getAsString());
        assertEquals(1, count(post("social/getSocialdetailByMember?", "member_id", "7", "selected_date", "", "start_date", "2024-05-01", "end_date", "2024-05-02", "app_type", "2"), "social_details"));
        assertEquals(2, count(post("social/getSocialdetailByMember?", "member_id", "7", "start_date", "2024-05-01", "end_date", "2024-05-03", "app_type", "2"), "social_details"));
        assertEquals(0, count(post("social/getSocialdetailByMember?", "member_id", "7", "selected_date", "2024-05-02", "app_type", "2"), "social_details"));
        assertEquals(1, count(post("social/GetDetailOfApplication?", "member_id", "7", "start_date", "2024-05-01", "end_date", "2024-05-03", "package_name", "game"), "social_details"));
    }

    @Test
    public void reportSharesOfTheRange() throws Exception {
        post("social/addNewSocial?", "member_id", "7", "socialArray", "[" + session(1, "chat", "2", "2024-05-01 10:00:00", "2024-05-01 10:30:00") + ","
                + session(2, "game", "1", "2024-05-02 11:00:00", "2024-05-02 12:00:00") + "," + session(3, "web", "3", "2024-05-04 10:00:00", "2024-05-04 11:00:00") + "]");
        JsonObject report = post("social/SocialReport?", "member_id", "7", "start_date", "2024-05-01", "end_date", "2024-05-02");
        assertEquals(33.33, report.getAsJsonObject("social").get("total_social_percentage").getAsDouble(), 0.001);
        assertEquals(66.67, report.getAsJsonObject("other").get("total_other_percentage").getAsDouble(), 0.001);
        assertEquals(1, report.getAsJsonObject("other").get("status").getAsInt());
        assertEquals(0, report.getAsJsonObject("browser").get("status").getAsInt());
        assertEquals(0.0, report.getAsJsonObject("call").get("total_browser_percentage").getAsDouble(), 0);
    }

    @Test
    public void alertReadBackUnderItsResponseKeys() throws Exception {
        assertEquals(0, post("Alert/getAlertByMemberId?", "member_id", "7").get("result").getAsInt());
        post("Alert/AddAlert?", "member_id", "7", "socialMessage", "Enough", "isOnsocial", "1",
                "locationdate", "L", "apptime", "T", "isOnapp", "0");
        JsonObject alert = post("Alert/getAlertByMemberId?", "member_id", "7");
        assertEquals(1, alert.get("result").getAsInt());
        assertEquals("Enough", alert.get("socialMessage").getAsString());
        assertEquals("L", alert.get("locationldate").getAsString());
        assertEquals("T", alert.get("appltime").getAsString());
    }

    @Test
    public void profilePhotoServedBackAndPasswordChanged() throws Exception {
        String id = register("ann@x.org");
        byte[] photo = {1, 2, 3, 4};
        post("members/editprofile", "member_id", id, "email", "ann@x.org", "time", "06:30", "photo", Base64.getEncoder().encodeToString(photo), "extension", "png", "isTrackingOn", "1");
        JsonObject profile = post("members/memberdetail", "member_id", id);
        assertEquals("06:30", profile.get("wake_up_time").getAsString());
        HttpRequest get = HttpRequest.newBuilder(URI.create(profile.get("photo").getAsString() + "?time=5")).build();
        assertArrayEquals(photo, client.send(get, HttpResponse.BodyHandlers.ofByteArray()).body());
        assertEquals(0, post("members/ChangePassword?", "member_id", id, "old_password", "bad", "new_password", "n").get("result").getAsInt());
        post("members/ChangePassword?", "member_id", id, "old_password", "secret", "new_password", "n");
        assertEquals(1, post("members/login?", "email", "ann@x.org", "password", "n").get("result").getAsInt());
    }
}
