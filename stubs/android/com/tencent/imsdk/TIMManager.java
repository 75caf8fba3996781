// Stand-in for Tencent IM (TIM v1 API): login, conversations and message listeners. The IM server can't
// be had: after login the stand-in polls the stub server's IM relay for new messages and unread counts.
package com.tencent.imsdk;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();
    static final long POLL_MS = 500;

    private final List<TIMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, TIMConversation> conversations = new LinkedHashMap<>();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "tim-poll");
        t.setDaemon(true);
        return t;
    });
    private ScheduledFuture<?> polling;
    private TIMUserConfig userConfig = new TIMUserConfig();
    private volatile String loginUser = "";
    private volatile long lastSeq;
    private boolean connected = true;

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    /**
     * The context and config are ignored and 0 is returned here, unlike Tencent IM, whose init
     * sets the SDK up with the config's app id.
     */
    public int init(Context context, TIMSdkConfig config) {
        return 0;
    }

    public TIMUserConfig getUserConfig() {
        return userConfig;
    }

    public void setUserConfig(TIMUserConfig config) {
        userConfig = config;
    }

    public void addMessageListener(TIMMessageListener l) {
        if (!listeners.contains(l)) listeners.add(l);
    }

    public void removeMessageListener(TIMMessageListener l) {
        listeners.remove(l);
    }

    public String getLoginUser() {
        return loginUser;
    }

    /** The server checks the user sig it issued (api/userSig); 70001 when it doesn't match. */
    public void login(String identifier, String userSig, TIMCallBack cb) {
        Relay.call("imLogin", d -> {
            boolean changed = !identifier.equals(loginUser);
            loginUser = identifier;
            if (changed) {
                synchronized (conversations) {
                    conversations.clear();
                }
                lastSeq = d.get("seq").getAsLong();
            }
            startPolling();
            cb.onSuccess();
        }, cb::onError, "user", identifier, "sig", userSig);
    }

    public void logout(TIMCallBack cb) {
        loginUser = "";
        if (polling != null) polling.cancel(false);
        synchronized (conversations) {
            conversations.clear();
        }
        if (cb != null) cb.onSuccess();
    }

    public void doForeground(TIMCallBack cb) {
        if (!loginUser.isEmpty()) timer.execute(this::poll);
        cb.onSuccess();
    }

    /** The stub server keeps no offline push, so there is nothing to switch to in the background. */
    public void doBackground(TIMBackgroundParam param, TIMCallBack cb) {
        cb.onSuccess();
    }

    public void setOfflinePushToken(TIMOfflinePushToken token, TIMCallBack cb) {
        if (loginUser.isEmpty()) {
            if (cb != null) cb.onError(Relay.NOT_LOGGED_IN, "not logged in");
            return;
        }
        Relay.call("imPushToken", d -> {
            if (cb != null) cb.onSuccess();
        }, cb == null ? null : cb::onError, "user", loginUser, "bussid", token.bussid, "token", token.token);
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        synchronized (conversations) {
            TIMConversation c = conversations.get(type + "/" + peer);
            if (c == null) conversations.put(type + "/" + peer, c = new TIMConversation(type, peer));
            return c;
        }
    }

    /**
     * Only conversations opened through getConversation or reported by a poll since the last
     * logout or change of login user are listed, unlike Tencent IM, which also lists the user's
     * stored conversations.
     */
    public List<TIMConversation> getConversationList() {
        synchronized (conversations) {
            return new ArrayList<>(conversations.values());
        }
    }

    private synchronized void startPolling() {
        if (polling == null || polling.isDone())
            polling = timer.scheduleWithFixedDelay(this::poll, 0, POLL_MS, TimeUnit.MILLISECONDS);
    }

    private void poll() {
        String user = loginUser;
        if (user.isEmpty()) return;
        JsonObject d;
        try {
            JsonObject o = Relay.get("imPoll", "user", user, "after", lastSeq);
            if (o.get("rtn").getAsInt() != 0) return;
            d = o.getAsJsonObject("data");
        } catch (Exception e) {
            connection(false, e.getMessage());
            return;
        }
        connection(true, null);
        lastSeq = Math.max(lastSeq, d.get("seq").getAsLong());
        Relay.main(() -> {
            if (!user.equals(loginUser)) return;
            List<TIMConversation> changed = new ArrayList<>();
            for (JsonElement e : d.getAsJsonArray("conversations")) {
                JsonObject c = e.getAsJsonObject();
                TIMConversation conv = getConversation(TIMConversationType.valueOf(c.get("type").getAsString()), c.get("peer").getAsString());
                long unread = c.get("unread").getAsLong();
                if (conv.unread != unread) changed.add(conv);
                conv.unread = unread;
            }
            List<TIMMessage> msgs = new ArrayList<>();
            for (JsonElement e : d.getAsJsonArray("messages")) msgs.add(TIMMessage.from(e.getAsJsonObject()));
            if (!msgs.isEmpty())
                for (TIMMessageListener l : listeners) if (l.onNewMessages(new ArrayList<>(msgs))) break;
            if (!changed.isEmpty() && userConfig.refreshListener != null) userConfig.refreshListener.onRefreshConversation(changed);
        });
    }

    private void connection(boolean up, String why) {
        if (up == connected) return;
        connected = up;
        TIMConnListener l = userConfig.connectionListener;
        if (l != null) Relay.main(() -> {
            if (up) l.onConnected();
            else l.onDisconnected(Relay.NETWORK, why);
        });
    }
}
