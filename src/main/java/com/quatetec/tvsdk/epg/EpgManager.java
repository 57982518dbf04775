package com.quatetec.tvsdk.epg;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.io.IOException;

import api.Common;
import api.live.ProgramOuterClass;
import app.common.base.ContextHolder;
import app.network.base.client.HttpManager;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import sdk.AppContext.core.http.ApiEndpoint;

/**
 * Loads a channel's program guide for one day from the app's backend: GET
 * {live domain}/api/live/v1/epg?pid=PID&date=yyyyMMdd, answered like every backend call with an
 * api.Common.Respone whose data is the day's Programs. The live domain is the one the app's
 * "api.prefs" setting names for the channel list ("channels"), so the guide comes from the same
 * server as the channels. The request runs on the app's client (HttpManager); callbacks run on
 * OkHttp's thread.
 */
public class EpgManager {

    public static final String EPG_PATH = "/api/live/v1/epg";

    public static EpgManager instance = new EpgManager();

    public static EpgManager getInstance() {
        return instance;
    }

    public String getEpgUrl() {
        String domain = ApiEndpoint.API_CHANNEL.getDomain();
        Context context = ContextHolder.appContext;
        if (context != null) {
            domain = context.getSharedPreferences("api.prefs", Context.MODE_PRIVATE)
                    .getString(ApiEndpoint.API_CHANNEL.getTag(), domain);
        }
        return domain + EPG_PATH;
    }

    /**
     * day is yyyyMMdd. A failed request, a non-2xx answer or an unreadable body goes to onFail.
     */
    public void getEpg(String pid, String day, final EpgLoaderCallback callback) {
        HttpUrl base = HttpUrl.parse(getEpgUrl());
        if (base == null || TextUtils.isEmpty(pid)) {
            callback.onFail(new IllegalArgumentException("no EPG address or channel"));
            return;
        }
        HttpUrl url = base.newBuilder()
                .addQueryParameter("pid", pid)
                .addQueryParameter("date", day)
                .build();
        HttpManager.getInstance().enqueue(new Request.Builder().url(url).get().build(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFail(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String programs;
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    ProgramOuterClass.Programs data = Common.Respone.parseFrom(response.body().bytes())
                            .getData().unpack(ProgramOuterClass.Programs.class);
                    programs = Base64.encodeToString(data.toByteArray(), Base64.NO_WRAP);
                } catch (Exception e) {
                    callback.onFail(e);
                    return;
                } finally {
                    response.close();
                }
                callback.onSuccess(programs);
            }
        });
    }
}
