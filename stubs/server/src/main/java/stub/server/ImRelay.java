/*
 * Keeps the whole IM state in memory and answers the im* calls that routes puts into the server's
 * route table. Every message goes through post, which stamps it with the next value of one counter
 * shared by all conversations; polling, history and read marks all compare against that counter.
 * The user is taken from the call's user value. Groups are only numeric broadcast ids known to the
 * backend, and a user sees a group's messages only after joining it through imJoin.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import stub.server.StubServer.Call;
import stub.server.StubServer.Refused;

/**
 * Stands in for the IM server (which can't be had): relays custom messages to a user (C2C) or into a
 * group (a broadcast's id), keeps read marks and offline-push tokens. The app's IM stand-in calls these
 * as /api/im*; {@link #post} lets a test or the server itself post a message.
 */
public class ImRelay {
    /**
     * Codes sent back as the answer's rtn when a call is refused.
     */
    static final int SIG_INVALID = 70001, NOT_LOGGED_IN = 6014, NO_GROUP = 10010, ALREADY_MEMBER = 10013;

    private final Backend backend;
    /**
     * Every posted message in seq order, kept for the server's lifetime; poll and history scan it
     * in full.
     */
    public final List<JsonObject> messages = new ArrayList<>();
    /**
     * Group id to the users who joined it; a group gets its set on the first join.
     */
    final Map<String, Set<String>> groups = new HashMap<>();
    /**
     * Users who have logged in before, so the notices go out on a first login only.
     */
    final Set<String> greeted = new HashSet<>();
    /**
     * Read marks keyed user|type/peer, each the global seq at the time of imRead.
     */
    public final Map<String, Long> readSeq = new HashMap<>();
    public final Map<String, String> pushTokens = new HashMap<>();
    public final Map<String, String> pushBussids = new HashMap<>();
    /**
     * Last seq handed out; it is 0 before any message, so the first message gets seq 1.
     */
    private long seq;

    ImRelay(Backend backend) {
        this.backend = backend;
    }

    void routes(Map<String, Function<Call, JsonElement>> table) {
        table.put("imLogin", c -> {
            // The expected sig is the Base64 of "sig:" followed by the user id, so a sig made for
            // one user fails for any other.
            String sig = Base64.getEncoder().encodeToString(("sig:" + c.s("user")).getBytes());
            if (c.s("user").isEmpty() || !sig.equals(c.s("sig"))) throw new Refused(SIG_INVALID, "user sig invalid");
            if (greeted.add(c.s("user")))  // the system notices (from user 99) a user finds at the first IM login
                for (JsonElement n : backend.seed.getAsJsonArray("imNotices"))
                    post("99", "C2C", c.s("user"), StubServer.GSON.toJson(Backend.obj("type", "notify", "timestamp", System.currentTimeMillis() / 1000, "data", n)));
            // The returned seq already counts the notices just posted, so a poll with it as after
            // leaves them out of messages, though they still count as unread.
            return Backend.obj("seq", seq);
        });
        table.put("imJoin", c -> {
            String user = user(c), group = c.s("group");
            if (!isGroup(group)) throw new Refused(NO_GROUP, "group not found");
            // add returns false for a user already in the set, so a second join is refused.
            if (!groups.computeIfAbsent(group, k -> new HashSet<>()).add(user)) throw new Refused(ALREADY_MEMBER, "already group member");
            return new JsonObject();
        });
        table.put("imSend", c -> {
            String type = c.s("type");
            // Only group targets are checked; a C2C message may go to any id.
            if ("Group".equals(type) && !isGroup(c.s("to"))) throw new Refused(NO_GROUP, "group not found");
            return post(user(c), type, c.s("to"), c.s("data"));
        });
        table.put("imPoll", c -> {
            String user = user(c);
            // after and before must be numeric strings; a missing one parses "" and throws.
            long after = Long.parseLong(c.s("after"));
            JsonArray out = new JsonArray();
            Map<String, JsonObject> convs = new HashMap<>();
            // One pass builds both the unread count per conversation (keyed type/peer) and the
            // messages newer than after, leaving out the user's own sends. Example: with a read
            // mark of 5 and a peer's messages at seq 4, 6 and 7, unread is 2; with after 6, only
            // seq 7 is returned.
            for (JsonObject m : messages) {
                String peer = peerOf(m, user);
                if (peer == null) continue;
                String key = str(m, "type") + "/" + peer;
                JsonObject conv = convs.computeIfAbsent(key, k -> Backend.obj("peer", peer, "type", str(m, "type"), "unread", 0));
                boolean mine = user.equals(str(m, "from"));
                if (!mine && m.get("seq").getAsLong() > readSeq.getOrDefault(user + "|" + key, 0L))
                    conv.addProperty("unread", conv.get("unread").getAsInt() + 1);
                if (!mine && m.get("seq").getAsLong() > after) out.add(m);
            }
            JsonArray list = new JsonArray();
            convs.values().forEach(list::add);
            // The current seq is the cursor for the next poll's after.
            return Backend.obj("seq", seq, "messages", out, "conversations", list);
        });
        table.put("imHistory", c -> {
            String user = user(c), type = c.s("type"), peer = c.s("peer");
            long before = Long.parseLong(c.s("before"));
            int count = c.i("count");
            JsonArray out = new JsonArray();
            // Walks back from the newest, so results come newest first, own messages included, up
            // to count of them; before 0 starts at the newest, otherwise only seq below before
            // qualifies.
            for (int i = messages.size() - 1; i >= 0 && out.size() < count; i--) {
                JsonObject m = messages.get(i);
                if (type.equals(str(m, "type")) && peer.equals(peerOf(m, user)) && (before == 0 || m.get("seq").getAsLong() < before)) out.add(m);
            }
            return Backend.obj("messages", out);
        });
        table.put("imRead", c -> {
            // Marks with the global seq, not the conversation's last message; since seq only
            // grows, every later message here still counts as unread.
            readSeq.put(user(c) + "|" + c.s("type") + "/" + c.s("peer"), seq);
            return new JsonObject();
        });
        table.put("imPushToken", c -> {
            pushTokens.put(user(c), c.s("token"));
            pushBussids.put(user(c), c.s("bussid"));
            Backend.log("offline push token of " + c.s("user") + " (" + c.s("bussid") + "): " + c.s("token"));
            return new JsonObject();
        });
    }

    /** Posts a custom message (data: the app's JSON) from a user to a user ("C2C") or into a group ("Group"). */
    public JsonObject post(String from, String type, String to, String data) {
        // Here seq and messages change under the backend's monitor, so concurrent posts get
        // distinct, ordered seqs.
        synchronized (backend) {
            // msgId is built before the increment, so it carries the new seq: after seq 4 the
            // message is m5 with seq 5.
            JsonObject m = Backend.obj("msgId", "m" + (seq + 1), "seq", ++seq, "time", System.currentTimeMillis() / 1000,
                    "from", from, "type", type, "to", to, "data", data);
            messages.add(m);
            return m;
        }
    }

    private String user(Call c) {
        // The user is whatever the call names; an empty or absent value means not logged in.
        if (c.s("user").isEmpty()) throw new Refused(NOT_LOGGED_IN, "not logged in");
        return c.s("user");
    }

    private boolean isGroup(String id) {
        // A group is a digit string naming a broadcast the backend holds; any other string is
        // never a group.
        return id.matches("\\d+") && backend.broadcasts.containsKey(Integer.parseInt(id));
    }

    /** The conversation peer of a message for user, or null when user doesn't see it. */
    private String peerOf(JsonObject m, String user) {
        String from = str(m, "from"), to = str(m, "to");
        // Group messages show only to members, with the group as peer; C2C messages show to both
        // ends with the other end as peer, and a message to oneself has oneself as peer.
        if ("Group".equals(str(m, "type"))) return groups.getOrDefault(to, Set.of()).contains(user) ? to : null;
        return user.equals(to) ? from : user.equals(from) ? to : null;
    }

    private static String str(JsonObject o, String key) {
        return o.get(key).getAsString();
    }
}
