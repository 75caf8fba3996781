/*
 * Runs RxRequests: each call gets a Retrofit service, runs on an io thread and reports to a
 * RequestListener on the main thread, with failures mapped to RxThrowable. All instances share one
 * lazily built OkHttpClient and one Retrofit cache per base URL; each instance tracks only its own
 * subscriptions.
 */
package com.zenrilor.orc.http.retrofit;

import android.content.Context;

import com.zenrilor.orc.http.exception.RxThrowable;
import com.zenrilor.init.interceptor.MeiLoginHandleInterceptor;
import com.zenrilor.orc.http.listener.RequestListener;
import com.zenrilor.orc.john.model.JohnUser;
import com.zenrilor.wood.ext.NetUrlUtilsKt;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Runs RxRequests against the server; one per screen (SpiceHolder), cancelled with it.
 */
public class RetrofitClient {

    /** Session token header sent with each request. */
    public static final String TOKEN_HEADER = "token";
    /** The setting that points the app at its server (host:port): -Dibro.server or env IBRO_SERVER. */
    public static final String SERVER_SETTING = "ibro.server";

    private static Context appContext;
    /**
     * Resolved lazily by getServerHost; setServerHost(null) makes the next getServerHost resolve
     * it again.
     */
    private static String serverHost;
    private static OkHttpClient okHttp;
    /**
     * A HashMap is enough here because it is only touched inside the static synchronized service
     * method.
     */
    private static final Map<String, Retrofit> retrofits = new HashMap<>();

    private final CompositeDisposable running = new CompositeDisposable();

    /** Called by the Application: keeps the context for toasts and loads the saved session. */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
        JohnUser.init(appContext);
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static boolean isTestClient() {
        // Boolean.getBoolean reads a system property and is true only when it equals "true",
        // ignoring case; if the property is absent, it is false.
        return Boolean.getBoolean("ibro.test");
    }

    /** The server named by the setting stands in for both the test and production hosts. */
    public static boolean isWebTest() {
        return true;
    }

    public static boolean isHttpScheme() {
        return true;
    }

    public static synchronized String getServerHost() {
        // Resolved once: the ibro.server property wins, then the IBRO_SERVER environment variable,
        // then a built-in default.
        if (serverHost == null) {
            String env = System.getenv("IBRO_SERVER");
            serverHost = System.getProperty(SERVER_SETTING, env != null ? env : "127.0.0.1:8800");
        }
        return serverHost;
    }

    public static synchronized void setServerHost(String host) {
        serverHost = host;
    }

    static synchronized OkHttpClient httpClient() {
        if (okHttp == null) {
            OkHttpClient.Builder b = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .addInterceptor(chain -> {
                        // Runs on each request, so a token set after the client was built is still
                        // sent; an empty token leaves the header off, and header() replaces any
                        // existing value.
                        Request.Builder r = chain.request().newBuilder();
                        String token = JohnUser.getSharedUser().getSessionID();
                        if (token != null && !token.isEmpty()) r.header(TOKEN_HEADER, token);
                        return chain.proceed(r.build());
                    });
            // Added after the token interceptor, so it sees requests that already carry the token
            // header.
            b.addInterceptor(new MeiLoginHandleInterceptor());
            okHttp = b.build();
        }
        return okHttp;
    }

    private static synchronized <S> S service(Class<S> type) {
        // The base URL is read on every call, so a change applies to the next request, and a new
        // Retrofit is cached for the new value.
        String base = NetUrlUtilsKt.getBaseHeaderStr();
        Retrofit retrofit = retrofits.get(base);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(base)
                    .client(httpClient())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            retrofits.put(base, retrofit);
        }
        return retrofit.create(type);
    }

    public <T, S> Disposable execute(RxRequest<T, S> request, RequestListener<T> listener) {
        Disposable d = request.start(service(request.getServiceType()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener::onRequestSuccess, e -> listener.onRequestFailure(RxThrowable.from(e)));
        // Kept so that cancelAll can dispose it; once it is disposed, neither listener method is
        // called.
        running.add(d);
        return d;
    }

    /** Drops the answers of every request still running. */
    public void cancelAll() {
        // Unlike dispose, clear lets this client run new requests afterwards.
        running.clear();
    }
}
