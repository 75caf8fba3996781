// Stand-in for Tencent IM (TIM v1 API): the IM server can't be had, so messages are relayed through the
// stub server's IM calls (/api/im*) at the app's server setting; answers are handed to the main thread.
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenrilor.orc.http.retrofit.RetrofitClient;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class Relay {
    static final int NOT_LOGGED_IN = 6014, NETWORK = 6012;
    static final ExecutorService IO = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "tim-relay");
        t.setDaemon(true);
        return t;
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    interface Answer {
        void ok(JsonObject data);
    }

    /** Calls /api/{name}?k=v&... on the IO thread; the answer or the error goes to the main thread. */
    static void call(String name, Answer answer, Failure error, Object... kv) {
        IO.execute(() -> {
            try {
                JsonObject o = get(name, kv);
                int rtn = o.get("rtn").getAsInt();
                JsonObject data = o.get("data").isJsonObject() ? o.getAsJsonObject("data") : new JsonObject();
                MAIN.post(() -> {
                    if (rtn == 0) answer.ok(data);
                    else if (error != null) error.onError(rtn, o.get("errMsg").getAsString());
                });
            } catch (Exception e) {
                if (error != null) MAIN.post(() -> error.onError(NETWORK, String.valueOf(e.getMessage())));
            }
        });
    }

    static void main(Runnable r) {
        MAIN.post(r);
    }

    /** Blocking call (IO thread only). */
    static JsonObject get(String name, Object... kv) throws Exception {
        StringBuilder q = new StringBuilder();
        for (int i = 0; i + 1 < kv.length; i += 2)
            q.append(i == 0 ? "?" : "&").append(kv[i]).append('=').append(URLEncoder.encode(String.valueOf(kv[i + 1]), "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + RetrofitClient.getServerHost() + "/api/" + name + q).openConnection();
        c.setConnectTimeout(5000);
        c.setReadTimeout(10000);
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } finally {
            c.disconnect();
        }
    }

    interface Failure {
        void onError(int code, String desc);
    }
}
