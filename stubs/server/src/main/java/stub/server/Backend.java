/*
 * Answers the app's API calls by name from a table of handlers built in the constructor, working
 * on maps held in memory and filled from a JSON seed. The users, broadcasts and red packets maps
 * hold the seed's own objects, so profile edits, balances and prize stock change the seed in
 * place. Calls through answer and file are synchronized on the instance. Handlers refuse by
 * throwing Refused, and userId is the gate for every call that needs a signed-in caller.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;

import stub.server.StubServer.Call;
import stub.server.StubServer.Refused;

/**
 * The server's state and its answers, one entry of the handler table per ApiInterface path.
 * Session codes: 1100 not signed in, 1101 token unknown (both end the app's session).
 */
public class Backend {

    static final int NOT_SIGNED_IN = 1100, TOKEN_INVALID = 1101, REFUSED = 1;
    static final int MAX_CODE_TRIES = 5;
    static final int PAY_UNPAID = 1, PAY_PAID = 2;

    public final JsonObject seed;
    final long startedAt = System.currentTimeMillis();
    final Random random = new Random();
    private final Map<String, Function<Call, JsonElement>> table = new HashMap<>();

    // state
    public final Map<Integer, JsonObject> users = new HashMap<>();
    public final Map<String, Integer> tokens = new HashMap<>();
    public final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, String> captchas = new HashMap<>();
    final Map<String, String> phoneChangeTickets = new HashMap<>();
    public final Map<Integer, JsonObject> broadcasts = new HashMap<>();
    final Map<Integer, List<JsonObject>> comments = new HashMap<>();
    final Map<Integer, List<JsonObject>> barrages = new HashMap<>();
    final Map<Integer, Set<Integer>> likes = new HashMap<>();
    final Map<Integer, Integer> views = new HashMap<>();
    final Map<Integer, Set<Integer>> appointments = new HashMap<>();
    final Map<Integer, Map<Integer, JsonObject>> checkins = new HashMap<>();
    final Map<String, Integer> codeTries = new HashMap<>();
    final Set<String> codePassed = new HashSet<>();
    final Map<Integer, Map<Integer, Integer>> giftCoins = new HashMap<>();
    public final Map<String, JsonObject> orders = new HashMap<>();
    final Map<String, JsonObject> draws = new HashMap<>();
    final Map<Integer, JsonObject> redPackets = new HashMap<>();
    final Map<Integer, Long> redPacketStarts = new HashMap<>();
    final Set<Integer> publishedAnnounces = new HashSet<>();
    final Map<Integer, Map<String, String>> settings = new HashMap<>();
    final Map<String, Integer> adClicks = new HashMap<>();
    public final List<JsonObject> reports = new ArrayList<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> uploadTokens = new HashMap<>();
    private int nextId = 90000;
    public final ImRelay im = new ImRelay(this);

    Backend(JsonObject seed) {
        this.seed = seed;
        for (JsonElement u : seed.getAsJsonArray("users")) users.put(id(u, "userId"), u.getAsJsonObject());
        for (JsonElement b : seed.getAsJsonArray("broadcasts")) broadcasts.put(id(b, "id"), b.getAsJsonObject());
        for (JsonElement r : seed.getAsJsonArray("redPackets")) redPackets.put(id(r, "actionId"), r.getAsJsonObject());
        for (JsonElement g : seed.getAsJsonArray("giftsSent"))
            giftCoins.computeIfAbsent(id(g, "contentId"), k -> new HashMap<>()).merge(id(g, "userId"), id(g, "coins"), Integer::sum);
        for (JsonElement a : seed.getAsJsonArray("announces")) if (a.getAsJsonObject().get("isSpread").getAsBoolean()) publishedAnnounces.add(id(a, "id"));
        routes();
    }

    boolean handles(String name) {
        return table.containsKey(name);
    }

    synchronized JsonElement answer(Call c) {
        return table.get(c.name).apply(c);
    }

    private void routes() {
        im.routes(table);
        // account, sign-in and profile
        table.put("accountCaptcha", c -> {
            String id = UUID.randomUUID().toString(), code = String.valueOf(1000 + random.nextInt(9000));
            captchas.put(id, code);
            // No picture is drawn here: the random four-digit code is printed to the console, and
            // b64 is only the Base64 of the digits' text.
            log("captcha " + id + ": " + code);
            return obj("captchaId", id, "b64", Base64.getEncoder().encodeToString(code.getBytes()));
        });
        table.put("accountSms", c -> {
            String phone = c.s("phone");
            if (!phone.matches("1\\d{10}")) throw refuse("手机号格式不正确");
            if (!c.s("captchaId").isEmpty() && !c.s("captchaCode").equals(captchas.remove(c.s("captchaId")))) throw refuse("图形验证码错误");
            String code = String.format("%06d", random.nextInt(1000000));
            smsCodes.put(phone, code);
            // No SMS goes out here; the six-digit code is only printed to the console, so signing
            // in by phone needs the server log.
            log("SMS code for " + phone + ": " + code);
            return new JsonObject();
        });
        table.put("accountSignIn", c -> {
            int type = c.i("type");
            if (type == 1) throw refuse("一键登录不可用，请使用验证码登录");
            JsonObject u;
            if (type == 2) {
                u = findUser("wxUnionId", "wx_" + c.s("wxCode"));
                if (u == null) u = newUser("wxUnionId", "wx_" + c.s("wxCode"));
            } else if (type == 3) {
                checkSms(c.s("phone"), c.s("code"));
                u = findUser("phone", c.s("phone"));
                if (u == null) u = newUser("phone", c.s("phone"));
            } else {
                throw refuse("不支持的登录方式");
            }
            return signIn(u);
        });
        table.put("loginWithOauth", c -> {
            String key = "oauth_" + c.s("seqId");
            JsonObject u = findUser("wxUnionId", key);
            if (u == null) u = newUser("wxUnionId", key);
            u.addProperty("nickname", c.s("nickname"));
            u.addProperty("avatar", c.s("avatar"));
            return signIn(u);
        });
        table.put("accountVerifyPhone", c -> {
            checkSms(str(me(c), "phone"), c.s("code"));
            return new JsonObject();
        });
        table.put("accountBindPhone", c -> {
            JsonObject u = me(c);
            checkSms(c.s("phone"), c.s("code"));
            if (findUser("phone", c.s("phone")) != null) throw refuse("该手机号已绑定其他账号");
            u.addProperty("phone", c.s("phone"));
            return new JsonObject();
        });
        table.put("myValidOldPhone", c -> {
            JsonObject u = me(c);
            checkSms(str(u, "phone"), c.s("code"));
            String reqId = UUID.randomUUID().toString();
            phoneChangeTickets.put(reqId, str(u, "userId"));
            return obj("reqId", reqId);
        });
        table.put("myChangePhone", c -> {
            JsonObject u = me(c);
            if (!str(u, "userId").equals(phoneChangeTickets.get(c.s("reqId")))) throw refuse("请先验证原手机号");
            checkSms(c.s("phone"), c.s("code"));
            phoneChangeTickets.remove(c.s("reqId"));
            u.addProperty("phone", c.s("phone"));
            return new JsonObject();
        });
        table.put("bindWxAccount", c -> {
            JsonObject u = me(c);
            if (findUser("wxUnionId", "wx_" + c.s("wxCode")) != null) throw refuse("该微信已绑定其他账号");
            u.addProperty("wxUnionId", "wx_" + c.s("wxCode"));
            u.addProperty("wxNickname", "微信用户" + c.s("wxCode"));
            return new JsonObject();
        });
        table.put("accountUnBind", c -> {
            JsonObject u = me(c);
            if (c.i("type") != 2) throw refuse("不支持的解绑类型");
            if (str(u, "phone").isEmpty()) throw refuse("请先绑定手机号");
            u.add("wxUnionId", JsonNull.INSTANCE);
            u.add("wxNickname", JsonNull.INSTANCE);
            return new JsonObject();
        });
        table.put("accountDestroy", c -> {
            int id = userId(c);
            users.remove(id);
            tokens.values().removeIf(v -> v == id);
            return new JsonObject();
        });
        table.put("myProfile", c -> me(c).deepCopy());
        table.put("editMyProfile", c -> {
            JsonObject u = me(c);
            for (String field : c.body.keySet()) {
                if (!List.of("nickname", "intro", "avatar", "birthday", "gender").contains(field)) throw refuse("不支持修改" + field);
                if (field.equals("nickname") && c.s(field).trim().isEmpty()) throw refuse("昵称不能为空");
                u.add(field, c.body.get(field));
            }
            return new JsonObject();
        });
        table.put("userBasicInfo", c -> {
            JsonArray list = new JsonArray();
            for (String id : c.s("ids").split(",")) {
                JsonObject u = id.isEmpty() ? null : users.get(Integer.parseInt(id));
                if (u != null) list.add(obj("userId", u.get("userId"), "nickname", u.get("nickname"), "avatar", u.get("avatar"), "gender", u.get("gender"), "phone", u.get("phone")));
            }
            return obj("users", list);
        });
        table.put("getConfigSetting", c -> {
            Map<String, String> mine = settings.getOrDefault(userId(c), Map.of());
            JsonObject config = new JsonObject();
            config.addProperty(c.s("key"), mine.getOrDefault(c.s("key"), "1"));
            return obj("config", config);
        });
        table.put("pushSetting", c -> {
            Map<String, String> mine = settings.computeIfAbsent(userId(c), k -> new HashMap<>());
            for (JsonElement e : c.body.getAsJsonArray("items")) mine.put(str(e, "key"), str(e, "value"));
            return new JsonObject();
        });
        table.put("getQrCodeResult", c -> {
            String content = c.s("content");
            if (!content.matches("(ibro|https?)://.+")) throw refuse("无法识别的二维码");
            return obj("action", content);
        });
        // The sig is only the Base64 of "sig:" followed by the user id, not a cryptographic
        // signature.
        table.put("userSig", c -> obj("sig", Base64.getEncoder().encodeToString(("sig:" + userId(c)).getBytes()), "update", String.valueOf(startedAt)));
        table.put("uploadToken", c -> {
            userId(c);
            String key = "avatar/" + UUID.randomUUID() + ".jpg", token = UUID.randomUUID().toString();
            uploadTokens.put(key, token);
            return obj("auth", obj("token", token, "key", key, "url", "http://" + c.host + "/upload/" + key));
        });

        // pay: orders are made and stay unpaid (the billing stand-in never pays)
        table.put("myWallet", c -> wallet(me(c)));
        table.put("coinList", c -> obj("products", seed.getAsJsonArray("products")));
        table.put("orderBuyBroadcast", c -> order(c, "content", c.i("contentId")));
        table.put("productCreate", c -> {
            if (find(seed.getAsJsonArray("products"), "productId", c.i("productId")) == null) throw refuse("商品不存在");
            return order(c, "product", c.i("productId"));
        });
        table.put("orderPayStatus", c -> {
            JsonObject o = orders.get(c.s("orderId"));
            if (o == null || o.get("userId").getAsInt() != userId(c)) throw refuse("订单不存在");
            return obj("orderId", o.get("orderId"), "payStatus", o.get("payStatus"));
        });

        // rooms
        table.put("broadcastDetail", c -> detail(c, broadcast(c.i("contentId"))));
        table.put("broadcastSeat", c -> obj("seats", broadcast(c.i("contentId")).get("seats")));
        table.put("refreshViewCount", c -> obj("viewCount", String.valueOf(viewCount(broadcast(c.i("contentId"))))));
        table.put("broadcastLike", c -> {
            JsonObject b = broadcast(c.i("contentId"));
            Set<Integer> s = likes.computeIfAbsent(id(b, "id"), k -> new HashSet<>());
            int me = userId(c);
            if (!s.remove(me)) s.add(me);
            return obj("hasLike", s.contains(me), "likeCount", String.valueOf(likeCount(b)));
        });
        table.put("createAppointment", c -> {
            JsonObject b = broadcast(c.i("contentId"));
            if (!b.get("canSubscribe").getAsBoolean()) throw refuse("该节目不可预约");
            appointments.computeIfAbsent(userId(c), k -> new HashSet<>()).add(id(b, "id"));
            return new JsonObject();
        });
        table.put("postSignIn", c -> {
            JsonObject b = broadcast(c.i("contentId")), form = b.getAsJsonObject("checkin");
            int me = userId(c);
            if (form == null) throw refuse("本场无需签到");
            if (c.s("text1").isEmpty() || form.get("required2").getAsBoolean() && c.s("text2").isEmpty()
                    || form.get("required3").getAsBoolean() && c.s("text3").isEmpty()) throw refuse("请填写完整签到信息");
            checkins.computeIfAbsent(id(b, "id"), k -> new HashMap<>()).put(me, c.body.deepCopy());
            return new JsonObject();
        });
        table.put("broadcastCodeVerify", c -> {
            String key = userId(c) + ":" + c.i("broadcastId");
            int tries = codeTries.getOrDefault(key, 0);
            if (tries >= MAX_CODE_TRIES) return obj("pass", false, "reason", 2, "message", "尝试次数过多，请稍后再试", "action", "");
            for (JsonObject b : broadcasts.values()) {
                if ((c.i("broadcastId") == 0 || id(b, "id") == c.i("broadcastId")) && !str(b, "code").isEmpty() && str(b, "code").equals(c.s("code"))) {
                    codeTries.remove(key);
                    codePassed.add(userId(c) + ":" + id(b, "id"));
                    return obj("pass", true, "reason", 0, "message", "", "action", "ibro://live_room?id=" + id(b, "id"));
                }
            }
            codeTries.put(key, tries + 1);
            return obj("pass", false, "reason", tries + 1 >= MAX_CODE_TRIES ? 2 : 1, "message", "邀请码错误", "action", "");
        });
        table.put("commitComment", c -> {
            JsonObject b = broadcast(c.i("contentId"));
            JsonObject m = message(c, id(b, "id"));
            comments.computeIfAbsent(id(b, "id"), k -> new ArrayList<>()).add(0, m);
            return m;
        });
        table.put("getCommentList", c -> {
            List<JsonObject> list = comments.getOrDefault(broadcast(c.i("contentId")).get("id").getAsInt(), List.of());
            JsonObject page = page(array(list), c.i("page"), 20);
            page.addProperty("commentCount", String.valueOf(list.size()));
            page.addProperty("nextStartKey", String.valueOf(page.get("nextPage").getAsInt()));
            return page;
        });
        table.put("commitBarrage", c -> {
            JsonObject b = broadcast(c.i("contentId"));
            JsonObject m = message(c, id(b, "id"));
            m.addProperty("offset", c.body.get("offset").getAsLong());
            barrages.computeIfAbsent(id(b, "id"), k -> new ArrayList<>()).add(m);
            return new JsonObject();
        });
        table.put("barrageList", c -> {
            JsonArray items = new JsonArray();
            for (JsonObject m : barrages.getOrDefault(c.i("contentId"), List.of())) {
                long at = m.get("offset").getAsLong();
                if (at >= c.i("start") && at <= c.i("end")) items.add(m);
            }
            return obj("items", items);
        });
        table.put("getAnnounceList", c -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : seed.getAsJsonArray("announces")) {
                JsonObject a = e.getAsJsonObject().deepCopy();
                boolean shown = publishedAnnounces.contains(id(a, "id"));
                a.addProperty("isSpread", shown);
                if (id(a, "contentId") == c.i("contentId") && (c.i("publish") == 1 || shown)) list.add(a);
            }
            return obj("list", list);
        });
        table.put("publishAnnounce", c -> {
            JsonObject a = find(seed.getAsJsonArray("announces"), "id", c.i("id"));
            if (a == null) throw refuse("节目介绍不存在");
            if (!broadcast(id(a, "contentId")).get("admins").toString().contains(String.valueOf(userId(c)))) throw refuse("没有发布权限");
            publishedAnnounces.add(c.i("id"));
            c.message = "发布成功";
            return new JsonObject();
        });
        table.put("appReport", c -> {
            userId(c);
            if (c.s("content").isEmpty()) throw refuse("举报内容不能为空");
            reports.add(c.body.deepCopy());
            return obj("tips", "举报成功，我们会尽快处理");
        });
        table.put("appFeedBack", c -> {
            if (c.s("content").trim().isEmpty()) throw refuse("反馈内容不能为空");
            reports.add(c.body.deepCopy());
            return new JsonObject();
        });
        table.put("reportClickAd", c -> {
            adClicks.merge(c.s("reportKey"), 1, Integer::sum);
            return new JsonObject();
        });

        // gifts, rankings and red packets
        table.put("giftList", c -> obj("gifts", seed.getAsJsonArray("gifts")));
        table.put("giftSend", c -> {
            JsonObject u = me(c), gift = find(seed.getAsJsonArray("gifts"), "giftId", c.i("giftId"));
            JsonObject b = broadcast(c.i("contentId"));
            if (gift == null || c.i("number") <= 0) throw refuse("礼物不存在");
            int cost = gift.get("coin").getAsInt() * c.i("number"), balance = u.get("balance").getAsInt();
            if (balance < cost) throw refuse("菠萝币余额不足");
            u.addProperty("balance", balance - cost);
            giftCoins.computeIfAbsent(id(b, "id"), k -> new HashMap<>()).merge(id(u, "userId"), cost, Integer::sum);
            return obj("gift", gift, "wallet", wallet(u));
        });
        table.put("getRankingList", c -> {
            Map<Integer, Integer> coins = giftCoins.getOrDefault(broadcast(c.i("contentId")).get("id").getAsInt(), Map.of());
            List<Map.Entry<Integer, Integer>> sorted = new ArrayList<>(coins.entrySet());
            sorted.sort((a, z) -> z.getValue() - a.getValue());
            JsonArray list = new JsonArray();
            JsonObject my = null;
            Integer me = tokens.get(c.token);
            for (int i = 0; i < sorted.size(); i++) {
                JsonObject u = users.get(sorted.get(i).getKey());
                JsonObject row = obj("userId", sorted.get(i).getKey(), "nickname", u == null ? "" : str(u, "nickname"),
                        "avatar", u == null ? "" : str(u, "avatar"), "contribution", String.valueOf(sorted.get(i).getValue()), "rank", i + 1, "desc", "");
                list.add(row);
                if (sorted.get(i).getKey().equals(me)) my = row;
            }
            return obj("list", list, "my", my, "bottomTips", "榜单按送出礼物的菠萝币计算", "rules", obj("title", "榜单规则", "content", "送礼越多排名越高"));
        });
        table.put("updateRedPacketInfo", c -> {
            // actionId 0 (asked on entering a room): the room's packet, which then starts startInSec after the entry
            // unless it is running, and is announced in the room
            JsonObject r = null;
            for (JsonObject p : redPackets.values()) if (c.i("actionId") == 0 && id(p, "broadcastId") == c.i("broadcastId")) r = p;
            if (r == null) r = redPacket(c.i("actionId"));
            if (id(r, "broadcastId") != c.i("broadcastId")) throw refuse("活动不存在");
            long now = System.currentTimeMillis() / 1000;
            if (c.i("actionId") == 0 && now >= actionTime(r) + r.get("durationSecTime").getAsLong()) {
                redPacketStarts.put(id(r, "actionId"), now + r.get("startInSec").getAsLong());
                im.post("1", "Group", str(r, "broadcastId"), obj("type", "newRedBag", "data",
                        obj("senderId", 1, "roomId", str(r, "broadcastId"), "actionId", r.get("actionId"))).toString());
            }
            JsonObject info = r.deepCopy();
            info.remove("prizes");
            info.addProperty("actionTime", actionTime(r)); // seconds, as nowTime
            info.addProperty("nowTime", now);
            return info;
        });
        table.put("getRedPacketGift", c -> {
            JsonObject r = redPacket(c.i("actionId"));
            String key = userId(c) + ":" + c.i("actionId");
            if (c.i("actionType") == 0) {
                return obj("actionId", c.i("actionId"), "actionTitle", str(r, "actionName"), "isEnd", false);
            }
            long end = actionTime(r) + r.get("durationSecTime").getAsLong();
            if (!redPacketStarts.containsKey(c.i("actionId")) || System.currentTimeMillis() / 1000 < end)
                return obj("actionId", c.i("actionId"), "isEnd", false);
            JsonObject result = draws.get(key);
            if (result == null) {
                result = draw(r);
                draws.put(key, result);
            }
            return result;
        });

        // lists: paging and search
        table.put("broadcastHome", c -> {
            // no category (the tabs' first request): the first category's, which the first tab shows
            int category = c.i("categoryId") != 0 ? c.i("categoryId") : id(seed.getAsJsonArray("categories").get(0), "id");
            JsonArray items = new JsonArray();
            for (JsonObject b : broadcasts.values()) if (id(b, "categoryId") == category) items.add(videoItem(b));
            return obj("items", page(items, c.i("page"), c.i("size")), "banner", seed.get("banners"), "category", seed.get("categories"));
        });
        table.put("broadcastIndex", c -> {
            JsonArray items = new JsonArray();
            for (JsonObject b : broadcasts.values()) if ((b.get("broadcastState").getAsInt() == 3) == (c.i("reqType") == 2)) items.add(broadcastItem(c, b));
            JsonObject page = page(items, c.i("page"), c.i("size"));
            page.add("banner", seed.get("banners"));
            page.addProperty("bannerShowDuration", 3);
            return page;
        });
        table.put("homePage", c -> {
            JsonArray items = new JsonArray();
            for (JsonObject b : broadcasts.values()) if (c.i("isYounger") == 0 || b.get("younger").getAsBoolean()) items.add(broadcastItem(c, b));
            JsonObject page = page(items, c.i("page"), 4);
            page.add("banner", obj("showDuration", 3, "list", seed.get("banners")));
            page.add("recommend", c.i("page") <= 1 ? page(items, 1, 3).get("items") : new JsonArray());
            page.addProperty("moreRecommendBtn", "查看更多直播预告");
            page.addProperty("nextStartId", String.valueOf(page.get("nextPage").getAsInt()));
            return page;
        });
        table.put("getTrailerList", c -> {
            JsonArray items = new JsonArray();
            for (JsonObject b : broadcasts.values())
                if (b.get("broadcastState").getAsInt() == 0 && (c.i("isYounger") == 0 || b.get("younger").getAsBoolean())) items.add(broadcastItem(c, b));
            return page(items, c.i("page"), 10);
        });
        table.put("getTheatrePageResult", c -> {
            JsonArray plays = younger(seed.getAsJsonArray("plays"), c.i("isYounger"));
            JsonObject page = page(plays, c.i("page"), 10);
            page.add("theatreList", page(younger(seed.getAsJsonArray("theatres"), c.i("isYounger")), 1, 4).get("items"));
            page.add("banner", obj("showDuration", 3, "list", seed.get("banners")));
            page.addProperty("moreTheatreBtn", "查看全部剧场");
            return page;
        });
        table.put("getMoreTheatreResult", c -> page(seed.getAsJsonArray("theatres"), c.i("page"), 10));
        table.put("getSearchResult", c -> obj("theatreList", search(seed.getAsJsonArray("theatres"), c.s("keyWord"), "title", "subTitle")));
        table.put("getStarChooseList", c -> {
            // the tabs' list types: sign-up open, voting, the signed-in user's own sign-ups; none: every entry
            String type = c.s("listType");
            JsonArray list = new JsonArray();
            for (JsonElement e : seed.getAsJsonArray("starChoose")) {
                JsonArray signedUp = e.getAsJsonObject().getAsJsonArray("signupUsers");
                if (type.equals("sign") ? str(e, "label").equals("报名中") : type.equals("vote") ? str(e, "label").equals("投票中")
                        : !type.equals("my") || signedUp != null && signedUp.contains(new JsonPrimitive(userId(c)))) list.add(e);
            }
            JsonObject page = page(list, c.i("page"), c.i("pageSize"));
            page.add("banner", obj("showDuration", 3, "list", seed.get("banners")));
            return page;
        });
        table.put("newsList", c -> {
            JsonArray after = new JsonArray();
            for (JsonElement n : seed.getAsJsonArray("news")) if (c.i("nextStartId") == 0 || id(n, "newsId") < c.i("nextStartId")) after.add(n);
            JsonObject page = page(after, 1, c.i("size"));
            JsonArray items = page.getAsJsonArray("items");
            page.addProperty("nextStartId", items.size() == 0 ? 0 : id(items.get(items.size() - 1), "newsId"));
            return page;
        });

        // app start
        table.put("appPreload", c -> obj("config", seed.get("config"), "splash", seed.get("splash")));
        table.put("versionCheck", c -> seed.get("version"));
    }

    /** Upload (PUT with the token uploadToken gave) and download (GET) of files under /upload/. */
    synchronized byte[] file(String method, String path, String token, byte[] body) {
        String key = path.substring("/upload/".length());
        if ("PUT".equals(method)) {
            if (token == null || !token.equals(uploadTokens.remove(key))) throw refuse("上传凭证无效");
            files.put(key, body);
            return null;
        }
        return files.getOrDefault(key, new byte[0]);
    }

    // ---- shared helpers ----

    /** One page of list: {items, hasMore, nextPage}; pages count from 1. */
    static JsonObject page(JsonArray list, int page, int size) {
        page = Math.max(page, 1);
        size = size <= 0 ? 10 : size;
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) items.add(list.get(i));
        boolean more = page * size < list.size();
        return obj("items", items, "hasMore", more, "nextPage", more ? page + 1 : page);
    }

    /** Entries whose fields contain every word of keyword. */
    static JsonArray search(JsonArray list, String keyword, String... fields) {
        JsonArray hits = new JsonArray();
        for (JsonElement e : list) {
            StringBuilder text = new StringBuilder();
            for (String f : fields) text.append(str(e, f)).append(' ');
            boolean all = !keyword.trim().isEmpty();
            for (String w : keyword.trim().split("\\s+")) all &= text.toString().contains(w);
            if (all) hits.add(e);
        }
        return hits;
    }

    static JsonArray younger(JsonArray list, int isYounger) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) if (isYounger == 0 || e.getAsJsonObject().get("younger").getAsBoolean()) out.add(e);
        return out;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v) : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    static JsonObject find(JsonArray list, String key, int id) {
        for (JsonElement e : list) if (id(e, key) == id) return e.getAsJsonObject();
        return null;
    }

    static int id(JsonElement e, String key) {
        JsonElement v = e.getAsJsonObject().get(key);
        return v == null || v.isJsonNull() ? 0 : v.getAsInt();
    }

    static String str(JsonElement e, String key) {
        JsonElement v = e.getAsJsonObject().get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    static Refused refuse(String msg) {
        return new Refused(REFUSED, msg);
    }

    static void log(String line) {
        System.out.println("[stub] " + line);
    }

    // ---- users and sessions ----

    int userId(Call c) {
        if (c.token == null || c.token.isEmpty()) throw new Refused(NOT_SIGNED_IN, "请先登录");
        Integer id = tokens.get(c.token);
        if (id == null || !users.containsKey(id)) throw new Refused(TOKEN_INVALID, "登录已失效，请重新登录");
        return id;
    }

    JsonObject me(Call c) {
        return users.get(userId(c));
    }

    JsonObject findUser(String key, String value) {
        for (JsonObject u : users.values()) if (str(u, key).equals(value)) return u;
        return null;
    }

    JsonObject newUser(String key, String value) {
        int id = nextId++;
        JsonObject u = obj("userId", id, "nickname", "用户" + id, "avatar", "", "gender", 0, "phone", null, "birthday", "",
                "intro", "", "wxUnionId", null, "wxNickname", null, "balance", 0, "cash", 0);
        u.addProperty(key, value);
        users.put(id, u);
        return u;
    }

    void checkSms(String phone, String code) {
        String sent = smsCodes.get(phone);
        if (sent == null || !sent.equals(code)) throw refuse("验证码错误或已过期");
        smsCodes.remove(phone);
    }

    JsonObject signIn(JsonObject u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, id(u, "userId"));
        return obj("userId", u.get("userId"), "login_user_name", u.get("nickname"), "token", token, "url", "", "isBindPhone", !str(u, "phone").isEmpty());
    }

    static JsonObject wallet(JsonObject u) {
        return obj("balance", u.get("balance"), "cash", u.get("cash"));
    }

    JsonObject order(Call c, String kind, int what) {
        int me = userId(c);
        if (kind.equals("content")) broadcast(what);
        String id = "O" + (nextId++);
        JsonObject o = obj("orderId", id, "userId", me, "kind", kind, "target", what, "payType", c.i("payType"), "payStatus", PAY_UNPAID);
        orders.put(id, o);
        // For payType 21 the bridge data has the shape of a WeChat Pay app request, but it carries
        // the placeholder appid and partnerid and the literal "unsigned" where WeChat Pay expects
        // a signature made with the merchant key; other types get a query string that is likewise
        // unsigned.
        String bridge = c.i("payType") == 21
                ? obj("appid", "stub", "partnerid", "stub", "prepayid", id, "package", "Sign=WXPay", "noncestr", UUID.randomUUID().toString(),
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "unsigned").toString()
                : "out_trade_no=" + id + "&sign=unsigned";
        return obj("orderId", id, "payStatus", PAY_UNPAID, "payType", c.i("payType"), "payBridgeData", bridge);
    }

    boolean bought(Integer me, int contentId) {
        for (JsonObject o : orders.values())
            if (me != null && o.get("userId").getAsInt() == me && str(o, "kind").equals("content") && id(o, "target") == contentId && id(o, "payStatus") == PAY_PAID) return true;
        return false;
    }

    // ---- rooms ----

    JsonObject broadcast(int id) {
        JsonObject b = broadcasts.get(id);
        if (b == null) throw refuse("节目不存在");
        return b;
    }

    int likeCount(JsonObject b) {
        return b.get("likeCount").getAsInt() + likes.getOrDefault(id(b, "id"), Set.of()).size();
    }

    int viewCount(JsonObject b) {
        return b.get("viewCount").getAsInt() + views.getOrDefault(id(b, "id"), 0);
    }

    /** verifyType: 1 a password room not yet passed, 2 priced content not bought (trial), else 0. */
    JsonObject detail(Call c, JsonObject b) {
        int id = id(b, "id");
        Integer me = tokens.get(c.token);
        views.merge(id, 1, Integer::sum);
        boolean paid = bought(me, id), priced = b.get("price").getAsInt() > 0;
        int verifyType = !str(b, "code").isEmpty() && !codePassed.contains(me + ":" + id) ? 1 : priced && !paid ? 2 : 0;
        JsonObject d = b.deepCopy();
        d.remove("code");
        d.addProperty("verifyType", verifyType);
        d.addProperty("hasPay", paid);
        d.addProperty("priceStr", String.format("%.2f", b.get("price").getAsInt() / 100.0));
        d.addProperty("likeCount", String.valueOf(likeCount(b)));
        d.addProperty("viewCount", String.valueOf(viewCount(b)));
        d.addProperty("commentCount", String.valueOf(comments.getOrDefault(id, List.of()).size()));
        d.addProperty("hasLike", me != null && likes.getOrDefault(id, Set.of()).contains(me));
        d.addProperty("hasSubscribe", me != null && appointments.getOrDefault(me, Set.of()).contains(id));
        d.addProperty("admin", me != null && b.get("admins").toString().contains(String.valueOf(me)));
        d.addProperty("beginTime", startedAt + b.get("beginInMin").getAsLong() * 60000);
        if (d.has("checkin")) d.getAsJsonObject("checkin").addProperty("isCheckin", me != null && checkins.getOrDefault(id, Map.of()).containsKey(me));
        return d;
    }

    JsonObject broadcastItem(Call c, JsonObject b) {
        Integer me = tokens.get(c.token);
        long begin = startedAt + b.get("beginInMin").getAsLong() * 60000;
        return obj("broadcastId", b.get("id"), "title", b.get("title"), "image", b.get("image"), "beginTime", begin, "endTime", begin + 7200000,
                "broadcastState", b.get("broadcastState"), "broadcastType", b.get("broadcastType"), "isPlayback", b.get("broadcastState").getAsInt() == 3,
                "viewCount", String.valueOf(viewCount(b)), "subscribeCount", String.valueOf(appointments.values().stream().filter(s -> s.contains(id(b, "id"))).count()),
                "hasSubscribe", me != null && appointments.getOrDefault(me, Set.of()).contains(id(b, "id")), "canSubscribe", b.get("canSubscribe"),
                "info", b.get("info"), "tags", b.get("tags"), "badgeStatus", 0, "countDesc", "", "videoDuration", "",
                "contentType", b.get("contentType"), "ad", b.has("ad") ? obj("countDownSec", b.getAsJsonObject("ad").get("countDownSec"),
                        "incomeImage", "http://" + c.host + "/upload/" + str(b.getAsJsonObject("ad"), "incomeImage")) : null);
    }

    JsonObject videoItem(JsonObject b) {
        return obj("id", b.get("id"), "contentId", b.get("id"), "contentType", b.get("contentType"), "price", b.get("price"), "title", b.get("title"),
                "image", b.get("image"), "viewCount", String.valueOf(viewCount(b)), "tags", b.get("tags"));
    }

    JsonObject message(Call c, int contentId) {
        JsonObject u = me(c);
        if (c.s("content").trim().isEmpty()) throw refuse("内容不能为空");
        return obj("commentId", (long) nextId++, "contentId", contentId, "content", c.s("content"), "color", "#FFFFFF", "createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()),
                "user", obj("userId", u.get("userId"), "nickname", u.get("nickname"), "avatar", u.get("avatar"), "gender", u.get("gender")));
    }

    JsonObject redPacket(int actionId) {
        JsonObject r = redPackets.get(actionId);
        if (r == null) throw refuse("活动不存在");
        return r;
    }

    /** When the packet's rain starts (epoch seconds), 0 before a room entry has started it. */
    long actionTime(JsonObject r) {
        return redPacketStarts.getOrDefault(id(r, "actionId"), 0L);
    }

    /** One draw: wins with the packet's winRate while a prize has stock left. */
    JsonObject draw(JsonObject r) {
        JsonObject result = obj("actionId", r.get("actionId"), "actionTitle", r.get("actionName"), "isEnd", true, "prizeId", 0L,
                "prizeTitle", "很遗憾，未中奖", "prizeContent", "", "prizeTips", "下次再来", "btnText", "知道了");
        if (random.nextDouble() >= r.get("winRate").getAsDouble()) return result;
        for (JsonElement p : r.getAsJsonArray("prizes")) {
            JsonObject prize = p.getAsJsonObject();
            if (prize.get("stock").getAsInt() > 0) {
                prize.addProperty("stock", prize.get("stock").getAsInt() - 1);
                for (String k : List.of("prizeId", "prizeTitle", "prizeContent", "prizeTypeName")) result.add(k, prize.get(k));
                result.addProperty("prizeTips", "恭喜中奖");
                return result;
            }
        }
        return result;
    }
}
