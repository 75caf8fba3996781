/*
 * Books a reminder for a broadcast. Only contentId comes from the caller; loadDataFromNetwork adds
 * fixed reminder settings and posts the JSON body through createAppointment, expecting an
 * empty-data response.
 */
package com.net.network.chick.room;

import com.zenrilor.orc.http.retrofit.RxRequest;
import com.zenrilor.orc.john.model.Empty_data;
import com.net.ApiInterface;

import io.reactivex.Observable;

import org.json.JSONObject;

public class BroadcastCreateAppointmentRequest extends RxRequest<Empty_data.Response, ApiInterface> {

    private int contentId;

    public BroadcastCreateAppointmentRequest(int contentId) {
        super(Empty_data.Response.class, ApiInterface.class);
        this.contentId = contentId;
    }

    @Override
    protected String createCacheKey() {
        // The key carries only contentId, because the reminder settings are the same for every
        // instance.
        return toString();
    }

    @Override
    protected Observable<Empty_data.Response> loadDataFromNetwork() throws Exception {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("contentId", contentId);
        // Alarm, SMS and notice are all switched on, each with the value 10 in its minute field.
        // None of these are constructor parameters, so changing one here changes it for every
        // caller.
        jsonObject.put("hasAlarm", true);
        jsonObject.put("alarmMinute", 10);
        jsonObject.put("hasSms", true);
        jsonObject.put("smsMinute", 10);
        jsonObject.put("hasNotice", true);
        jsonObject.put("noticeMinute", 10);

        return getService().createAppointment(createRequestBody(jsonObject.toString()));
    }

    @Override
    public String toString() {
        return "AccountSmsRequest{" +
                "contentId='" + contentId + "'" +
                '}';
    }
}
