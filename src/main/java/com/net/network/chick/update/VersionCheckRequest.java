/*
 * Sends a version string to GET api/versionCheck and parses the answer as a
 * VersionCheckResult.Response. The version is part of toString() and so of the cache key: "1.2"
 * gives VersionCheckRequest{1.2}, while null gives VersionCheckRequest{null} and a query without
 * the version parameter.
 */
package com.net.network.chick.update;

import com.net.ApiInterface;
import com.net.model.chick.update.VersionCheckResult;
import com.zenrilor.orc.http.retrofit.RxRequest;

import io.reactivex.Observable;

public class VersionCheckRequest extends RxRequest<VersionCheckResult.Response, ApiInterface> {

    private final String version;

    public VersionCheckRequest(String version) {
        super(VersionCheckResult.Response.class, ApiInterface.class);
        this.version = version;
    }

    @Override
    protected String createCacheKey() {
        return toString();
    }

    @Override
    protected Observable<VersionCheckResult.Response> loadDataFromNetwork() throws Exception {
        return getService().versionCheck(version);
    }

    @Override
    public String toString() {
        return "VersionCheckRequest{" + version + "}";
    }
}
