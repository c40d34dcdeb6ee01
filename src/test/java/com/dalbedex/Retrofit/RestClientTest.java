package com.dalbedex.Retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class RestClientTest {
    @Test
    public void callbackRunsOnMainLooper() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        StringBuilder form = new StringBuilder();
        server.createContext("/", ex -> {
            ByteArrayOutputStream in = new ByteArrayOutputStream();
            ex.getRequestBody().transferTo(in);
            form.append(ex.getRequestURI().getPath()).append(' ').append(in);
            byte[] body = "{\"result\":1,\"message\":\"bye\"}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        String old = RestClient.BASE_URL;
        RestClient.BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        final Object[] got = new Object[2];
        try {
            RestClient.createService(RetrofitApi.class).logout("7").enqueue(new Callback<getResponse>() {
                public void onResponse(Call<getResponse> call, Response<getResponse> response) {
                    got[0] = Looper.myLooper() == Looper.getMainLooper();
                    got[1] = response.body().message;
                }

                public void onFailure(Call<getResponse> call, Throwable t) {
                    got[1] = t;
                }
            });
            for (int i = 0; i < 500 && got[1] == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } finally {
            RestClient.BASE_URL = old;
            server.stop(0);
        }
        assertEquals("bye", got[1]);
        assertTrue((Boolean) got[0]);
        assertEquals("/members/logout member_id=7", form.toString());
    }
}
