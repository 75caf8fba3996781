/*
 * Describes one network call: a subclass builds its Observable in loadDataFromNetwork, using the
 * service from getService. RetrofitClient calls start, which stores the service and defers
 * loadDataFromNetwork until subscription.
 */
package com.zenrilor.orc.http.retrofit;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * One call of a Retrofit service S answering T; RetrofitClient hands in the service and runs it.
 */
public abstract class RxRequest<T, S> {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private final Class<T> resultType;
    private final Class<S> serviceType;
    /**
     * Null until start runs, so getService only returns a service once the call has been started.
     */
    private S service;

    public RxRequest(Class<T> resultType, Class<S> serviceType) {
        this.resultType = resultType;
        this.serviceType = serviceType;
    }

    protected abstract String createCacheKey();

    protected abstract Observable<T> loadDataFromNetwork() throws Exception;

    protected S getService() {
        return service;
    }

    protected RequestBody createRequestBody(String json) {
        return RequestBody.create(JSON, json);
    }

    public Class<T> getResultType() {
        return resultType;
    }

    Observable<T> start(S service) {
        this.service = service;
        // defer runs loadDataFromNetwork at subscription time, on the subscribing thread, and
        // turns any exception it throws into onError.
        return Observable.defer(this::loadDataFromNetwork);
    }

    Class<S> getServiceType() {
        return serviceType;
    }
}
