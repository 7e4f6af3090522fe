/*
 * Stands in for the app's REST server, which can't be had: a small working server on loopback
 * (the JDK's com.sun.net.httpserver, a free port, in-memory data) that answers every call the
 * presenters and RestApiImpl make (routes in BackendRoutes), and the object store the OSS SDK
 * uploads to and downloads from.
 *
 * How the app reaches it (the start and the tests set these; nothing here does):
 *  - preference "api_solderen_tv" = baseUrl() ("http://127.0.0.1:PORT/", Constants.REMOTE_API_HOST;
 *    every API path is appended to it, e.g. baseUrl() + "account/login");
 *  - preference "oss_endpoint" = baseUrl(): for an endpoint given by address the OSS SDK sends
 *    baseUrl() + "/<key>" (no bucket) with the Host header of its configuration; objects are stored
 *    by key and objectUrl(bucket, key) is the URL of a stored object;
 *  - DNS: com.qiniu.android.dns.DnsManager.putHost("api.host.example", "127.0.0.1:" + port()), so
 *    ConnectionChangeService stores "http://127.0.0.1:PORT/" in "api_solderen_tv".
 *
 * API calls are form POSTs (query string and x-www-form-urlencoded body) carrying uid and token;
 * the answer is {status, message, data} (status 0 = OK; voice/random answers {code, message, data}).
 * Calls that need a signed-in user fail with STATUS_BAD_TOKEN when the token is unknown, expired or
 * signed out. The story detail is GET event/<id>. Object PUTs (and multipart uploads) must carry
 * "Authorization: OSS <uid>:<token>" of a signed-in user; GETs are public. Server messages reach
 * the IM stand-in through AVIMMessageManager.deliver, encrypted with BackAES; an account's IM
 * client id is "client-<uid>".
 */
package com.teltenex.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMMessageManager;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.teltenex.app.utils.ase.BackAES;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.stream.Collectors;

public class BackendStandIn {
    /** Status of a call whose token is unknown, expired or signed out. */
    public static final int STATUS_BAD_TOKEN = -100;
    /** Status of a refused call (wrong code, unknown item, not allowed). */
    public static final int STATUS_REFUSED = -1;
    /** Status of a gift the sender cannot pay for. */
    public static final int STATUS_BALANCE_TOO_LOW = -5000;

    static final long TOKEN_LIFE = 30L * 24 * 3600 * 1000;

    /** One API path. */
    interface Api {
        Object call(Call c) throws Refused;
    }

    /** A call the server turns down: status and message of the answer. */
    static class Refused extends Exception {
        final int mStatus;

        Refused(int status, String message) {
            super(message);
            mStatus = status;
        }

        Refused(String message) {
            this(STATUS_REFUSED, message);
        }
    }

    /** One user account with everything the server keeps about it. */
    class Account {
        long mUid;
        String mMobile;
        String mPassword;
        String mNickName = "";
        String mAvatarUrl = "";
        String mSign = "";
        String mProvince = "";
        String mCity = "";
        int mSex;
        int mStatus;
        int mAuthStatus;
        int mIsV;
        String mAuthImageUrl;
        String mHelloVoiceUrl;
        long mHelloVoiceDuration;
        String mInviteCode;
        String mClientId;
        long mChannelId;
        long mChannelUpdateTime;
        long mDd;
        long mDy;
        long mHistoryGotDy;
        JSONObject mBank;
        final Set<Long> mFollows = new LinkedHashSet<Long>();
        final Set<Long> mRejected = new HashSet<Long>();
        final List<Long> mMembers = new ArrayList<Long>();
        List<JSONObject> mTags = new ArrayList<JSONObject>();
        final List<JSONObject> mPhotos = new ArrayList<JSONObject>();

        /** The account as viewer sees it (UserInfoEntity). */
        JSONObject info(Account viewer) {
            return obj("uid", String.valueOf(mUid), "nickName", mNickName, "userName", mNickName, "dNo", mUid,
                    "mobile", viewer == this ? mMobile : "", "avatarUrl", mAvatarUrl, "sign", mSign,
                    "province", mProvince, "city", mCity, "sex", mSex, "status", mStatus,
                    "storiesCount", live(mEvents.values()).stream().filter(e -> e.getLongValue("uid") == mUid
                            && !"blessing".equals(e.getString("_kind"))).count(),
                    "followingCount", followers(this).size(), "likesCount", mFollows.size(),
                    "likedCount", likedCount(this), "isV", mIsV, "authenticationAuditStatus", mAuthStatus,
                    "relationship", relationship(viewer, this));
        }
    }

    /** One API call: its form fields, the signed-in account and extra top-level keys of the answer. */
    class Call {
        final Map<String, String> mParams;
        final JSONObject mTop = new JSONObject(true);
        Account mMe;

        Call(Map<String, String> params) {
            mParams = params;
        }

        String opt(String key) {
            return mParams.get(key);
        }

        String str(String key) {
            String value = mParams.get(key);
            return value == null ? "" : value;
        }

        long lng(String key) {
            try {
                return Long.parseLong(str(key).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        int num(String key, int fallback) {
            try {
                return Integer.parseInt(str(key).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        Account user(String key) throws Refused {
            Account account = mAccounts.get(lng(key));
            if (account == null) {
                throw new Refused("用户不存在");
            }
            return account;
        }

        JSONObject event(String key) throws Refused {
            return alive(mEvents.get(lng(key)), "内容不存在");
        }

        JSONObject post(String key) throws Refused {
            return alive(mPosts.get(lng(key)), "动态不存在");
        }
    }

    private HttpServer mServer;
    final Map<String, Api> mApis = new HashMap<String, Api>();
    final Set<String> mOpenPaths = new HashSet<String>();
    final Map<Long, Account> mAccounts = new LinkedHashMap<Long, Account>();
    /** token -> {uid, expiry time}. */
    final Map<String, long[]> mTokens = new HashMap<String, long[]>();
    final Map<String, String> mSmsCodes = new HashMap<String, String>();
    final Map<Long, JSONObject> mPosts = new LinkedHashMap<Long, JSONObject>();
    final Map<Long, JSONObject> mEvents = new LinkedHashMap<Long, JSONObject>();
    final Map<Long, JSONObject> mGoods = new LinkedHashMap<Long, JSONObject>();
    final Map<Long, JSONObject> mComments = new LinkedHashMap<Long, JSONObject>();
    final Map<Long, JSONObject> mRewards = new LinkedHashMap<Long, JSONObject>();
    final Map<Long, JSONObject> mTickets = new LinkedHashMap<Long, JSONObject>();
    final Map<String, JSONObject> mOrders = new HashMap<String, JSONObject>();
    /** One-time message token -> {uid who may use it, uid it answers}. */
    final Map<String, long[]> mMsgTokens = new HashMap<String, long[]>();
    final Map<String, Long> mConversations = new HashMap<String, Long>();
    final List<JSONObject> mNotifications = new ArrayList<JSONObject>();
    final List<JSONObject> mReports = new ArrayList<JSONObject>();
    final List<JSONObject> mFeedback = new ArrayList<JSONObject>();
    final List<JSONObject> mWithdrawals = new ArrayList<JSONObject>();
    /** Invite-code batches: batchId, num, createTime, _uid (owner), _codes [{code, status 1 new / 2 used}]. */
    final Map<Long, JSONObject> mInviteBatches = new LinkedHashMap<Long, JSONObject>();
    private final Map<String, byte[]> mObjects = new HashMap<String, byte[]>();
    private final Map<String, String> mObjectTypes = new HashMap<String, String>();
    private final Map<String, TreeMap<Integer, byte[]>> mUploads = new HashMap<String, TreeMap<Integer, byte[]>>();
    final Random mRandom = new Random();
    private long mLastId = 1000;
    private long mLastUid = 10000;
    /** The latest version code of the app (update/latest); 0: the one installed. */
    private int mLatestVersionCode;
    /** Orders are unpaid: pay/paid refuses them. Only a test may flip this field, by reflection. */
    private boolean mPaid;

    public BackendStandIn() {
        BackendRoutes.register(this);
    }

    public synchronized BackendStandIn start() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", exchange -> handle(exchange));
        // Exchanges run side by side (the data is guarded by this object), so a slow upload does
        // not hold up the other calls.
        mServer.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "backend");
            thread.setDaemon(true);
            return thread;
        }));
        mServer.start();
        return this;
    }

    public int port() {
        return mServer.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public synchronized void stop() {
        if (mServer != null) {
            mServer.stop(0);
            mServer = null;
        }
    }

    // ---- seeding and inspection (tests and the start) ----

    /** A signed-up account with a filled profile; returns its uid. */
    public synchronized long addAccount(String mobile, String password, String nickName) {
        return newAccount(mobile, password, nickName).mUid;
    }

    /** Signs the account in as account/login does; returns the token (for pref extra_token). */
    public synchronized String signIn(long uid) {
        return issueToken(mAccounts.get(uid));
    }

    /** The id of the account's default channel (what sign-in stores as extra_channel_id). */
    public synchronized long channelId(long uid) {
        return mAccounts.get(uid).mChannelId;
    }

    /** The code the last account/sendSms sent to mobile, or null. */
    public synchronized String lastSmsCode(String mobile) {
        return mSmsCodes.get(mobile);
    }

    /** Sends mobile a new SMS code, as account/sendSms does; returns the code. */
    public synchronized String sendSmsCode(String mobile) {
        mSmsCodes.put(mobile, String.format("%06d", mRandom.nextInt(1000000)));
        return mSmsCodes.get(mobile);
    }

    /**
     * What the server holds about an account: its info as its owner sees it, tags, photos, bank,
     * withdrawals paid to it and hello greeting.
     */
    public synchronized JSONObject accountState(long uid) {
        Account account = mAccounts.get(uid);
        return obj("info", account.info(account), "tags", account.mTags, "photos", account.mPhotos,
                "bank", account.mBank, "withdrawals", mWithdrawals.stream().filter(w -> w.getLongValue("uid") == uid)
                        .collect(Collectors.toList()), "helloVoiceUrl", account.mHelloVoiceUrl,
                "helloVoiceDuration", account.mHelloVoiceDuration);
    }

    /** Binds the Alipay account that withdrawals are paid to, as wealth/bindAccountBank does. */
    public synchronized void bindBank(long uid, String accountCode, String beneficiaryName) {
        mAccounts.get(uid).mBank = obj("accountCode", accountCode, "beneficiaryName", beneficiaryName,
                "bankName", "支付宝");
    }

    /** The invite code of an account (register with it joins its membership). */
    public synchronized String inviteCode(long uid) {
        return mAccounts.get(uid).mInviteCode;
    }

    /** Sets the charged balance (dd, spent on gifts) and the received balance (dy, withdrawable). */
    public synchronized void setBalance(long uid, long dd, long dy) {
        Account account = mAccounts.get(uid);
        account.mDd = dd;
        account.mDy = dy;
    }

    /** Makes the account a V account (1) or a plain one (0, as every new account starts). */
    public synchronized void setV(long uid, int isV) {
        mAccounts.get(uid).mIsV = isV;
    }

    /** A post in the user's default channel; returns the post id. */
    public synchronized long addPost(long uid, int type, String content, String resourceUrl) {
        Account account = mAccounts.get(uid);
        Map<String, String> params = new HashMap<String, String>();
        params.put("channelId", String.valueOf(account.mChannelId));
        params.put("type", String.valueOf(type));
        params.put("content", content);
        params.put("resourceUrl", resourceUrl);
        params.put("coverUrl", type == 2 ? resourceUrl : null);
        return newPost(call(account, params), account).getLongValue("postId");
    }

    /** A published story of the user (type 2 picture, 7 voice, 1 video...); returns its id. */
    public synchronized long addEvent(long uid, int type, String title, String resourceUrl) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", String.valueOf(type));
        params.put("title", title);
        params.put("resourceUrl", resourceUrl);
        params.put("coverUrl", type == 2 ? resourceUrl : "");
        return newEvent(call(mAccounts.get(uid), params), "story").getLongValue("id");
    }

    /** Goods of the user for sale (type 1 single photo, 2 album) made of the photo URLs; returns its id. */
    public synchronized long addGoods(long uid, int type, String title, int price, String... photoUrls) throws Exception {
        JSONArray scenes = new JSONArray();
        for (String url : photoUrls) {
            scenes.add(obj("resourceUrl", url));
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", String.valueOf(type));
        params.put("title", title);
        params.put("price", String.valueOf(price));
        params.put("scenes", scenes.toJSONString());
        return ((JSONObject) mApis.get("goods/publish").call(call(mAccounts.get(uid), params))).getLongValue("goodsId");
    }

    /** The user's goods as goods/list keeps them (server-only keys included), oldest first. */
    public synchronized List<JSONObject> goods(long uid) {
        return live(mGoods.values()).stream().filter(g -> g.getLongValue("uid") == uid).collect(Collectors.toList());
    }

    /** A published story of the user made of scenes (the JSON array story/publish takes); returns its id. */
    public synchronized long addStory(long uid, String title, String scenesJson) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "1");
        params.put("title", title);
        params.put("scenes", scenesJson);
        return newEvent(call(mAccounts.get(uid), params), "story").getLongValue("id");
    }

    /** An unused hello ticket of the user; returns its id. */
    public synchronized long addHelloTicket(long uid, int ticketType) {
        long id = nextId();
        mTickets.put(id, obj("ticketId", id, "ticketType", ticketType, "_uid", uid, "_used", false));
        return id;
    }

    /** follower follows uid (as follow/add does, without the notification). */
    public synchronized void follow(long follower, long uid) {
        mAccounts.get(follower).mFollows.add(uid);
    }

    /** member joins idol's membership (as membership/join does). */
    public synchronized void join(long member, long idol) {
        mAccounts.get(idol).mMembers.add(member);
    }

    /** Gives the story the share code a caller dials it by (as event/audioBlessingProperties does). */
    public synchronized void setShareCode(long eventId, String code) {
        mEvents.get(eventId).put("_password", code);
    }

    /** Sets the latest version code of the app that update/latest answers (0: the one installed). */
    public synchronized void setLatestVersionCode(int versionCode) {
        mLatestVersionCode = versionCode;
    }

    synchronized int latestVersionCode() {
        return mLatestVersionCode;
    }

    synchronized boolean isPaid() {
        return mPaid;
    }

    public synchronized int reportsCount() {
        return mReports.size();
    }

    /** Hello tickets the user handed out that are still to grab (helloTicket/publish). */
    public synchronized int helloTicketsOffered(long uid) {
        return mTickets.values().stream().filter(t -> t.getLongValue("_from") == uid)
                .mapToInt(t -> t.getIntValue("_left")).sum();
    }

    /** Whether the event was deleted (event/delete). */
    public synchronized boolean eventDeleted(long eventId) {
        return mEvents.get(eventId).getBooleanValue("_deleted");
    }

    /** The likes the user gave the post (or story). */
    public synchronized int likesGiven(long postId, long uid) {
        JSONObject row = mPosts.containsKey(postId) ? mPosts.get(postId) : mEvents.get(postId);
        return row.getJSONObject("_likes").getIntValue(String.valueOf(uid));
    }

    /** Whether follower follows uid. */
    public synchronized boolean follows(long follower, long uid) {
        return mAccounts.get(follower).mFollows.contains(uid);
    }

    /** Whether calls from caller no longer reach uid (account/rejectStrangerAudio). */
    public synchronized boolean rejects(long uid, long caller) {
        return mAccounts.get(uid).mRejected.contains(caller);
    }

    /** The feedback the uid sent (feedback/send), oldest first. */
    public synchronized List<JSONObject> feedback(long uid) {
        return mFeedback.stream().filter(f -> f.getLongValue("uid") == uid).collect(Collectors.toList());
    }

    /** The last report sent: itemType, itemId, reasonType, reason and the reporter's uid. */
    public synchronized JSONObject lastReport() {
        return mReports.isEmpty() ? null : mReports.get(mReports.size() - 1);
    }

    /** The URL under which the object store serves a key (of any bucket: objects are stored by key). */
    public String objectUrl(String bucket, String key) {
        return baseUrl() + key;
    }

    /** Stores bytes under the key, as an upload by a signed-in user does. */
    public synchronized void putObject(String key, byte[] data) {
        mObjects.put(key, data);
    }

    /** The stored bytes of the key, or null. */
    public synchronized byte[] object(String bucket, String key) {
        return mObjects.get(key);
    }

    /**
     * Hands plainText (the JSON array of MessageVo the app expects) to the IM client clientId,
     * encrypted as the real server does; false when that client is not open.
     */
    public boolean sendImMessage(String clientId, String plainText) {
        AVIMMessage message = new AVIMMessage();
        message.setContent(BackAES.encryptBase64(plainText));
        return AVIMMessageManager.deliver(clientId, message);
    }

    // ---- data helpers shared with BackendRoutes ----

    static JSONObject obj(Object... keyValues) {
        JSONObject json = new JSONObject(true);
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            json.put((String) keyValues[i], keyValues[i + 1]);
        }
        return json;
    }

    static long now() {
        return System.currentTimeMillis();
    }

    synchronized long nextId() {
        return ++mLastId;
    }

    Call call(Account me, Map<String, String> params) {
        Call c = new Call(params);
        c.mMe = me;
        return c;
    }

    /** The row when it exists and is not deleted; otherwise refused with message. */
    static JSONObject alive(JSONObject row, String message) throws Refused {
        if (row == null || row.getBooleanValue("_deleted")) {
            throw new Refused(message);
        }
        return row;
    }

    static List<JSONObject> live(java.util.Collection<JSONObject> rows) {
        return rows.stream().filter(r -> !r.getBooleanValue("_deleted")).collect(Collectors.toList());
    }

    static <T> List<T> newestFirst(List<T> rows) {
        List<T> list = new ArrayList<T>(rows);
        Collections.reverse(list);
        return list;
    }

    /** A copy of the row without its server-only keys (those starting with "_"). */
    static JSONObject view(JSONObject row) {
        JSONObject json = new JSONObject(true);
        for (Map.Entry<String, Object> entry : row.entrySet()) {
            if (!entry.getKey().startsWith("_")) {
                json.put(entry.getKey(), entry.getValue());
            }
        }
        return json;
    }

    /** view(row) with the nickName and avatarUrl of the user row.uid. */
    JSONObject withUser(JSONObject row) {
        JSONObject json = view(row);
        Account account = mAccounts.get(row.getLongValue("uid"));
        json.put("nickName", account == null ? "" : account.mNickName);
        json.put("avatarUrl", account == null ? "" : account.mAvatarUrl);
        return json;
    }

    /**
     * A page of a list: the items from the offset in "context" on, at most "size" (default 20),
     * with the context of the next page and whether there is one.
     */
    static JSONObject page(List<?> items, Call c, String listKey) {
        int size = c.num("size", 20) > 0 ? c.num("size", 20) : 20;
        int from = Math.min(items.size(), Math.max(0, (int) c.lng("context")));
        int to = Math.min(items.size(), from + size);
        return obj(listKey, new ArrayList<Object>(items.subList(from, to)), "context", String.valueOf(to),
                "hasMore", to < items.size());
    }

    Account newAccount(String mobile, String password, String nickName) {
        Account account = new Account();
        account.mUid = ++mLastUid;
        account.mMobile = mobile;
        account.mPassword = password;
        account.mNickName = nickName == null ? "" : nickName;
        account.mStatus = account.mNickName.isEmpty() ? 0 : 1;
        account.mInviteCode = "V" + account.mUid;
        account.mClientId = "client-" + account.mUid;
        account.mChannelId = nextId();
        account.mChannelUpdateTime = now();
        mAccounts.put(account.mUid, account);
        return account;
    }

    String issueToken(Account account) {
        String token = Long.toHexString(mRandom.nextLong()) + Long.toHexString(now());
        mTokens.put(token, new long[]{account.mUid, now() + TOKEN_LIFE});
        return token;
    }

    Account signedIn(String token) throws Refused {
        long[] entry = mTokens.get(token);
        if (entry == null || entry[1] < now() || !mAccounts.containsKey(entry[0])) {
            throw new Refused(STATUS_BAD_TOKEN, "登录已失效，请重新登录");
        }
        return mAccounts.get(entry[0]);
    }

    Account accountByMobile(String mobile) {
        for (Account account : mAccounts.values()) {
            if (account.mMobile.equals(mobile)) {
                return account;
            }
        }
        return null;
    }

    List<Account> followers(Account account) {
        return mAccounts.values().stream().filter(a -> a.mFollows.contains(account.mUid)).collect(Collectors.toList());
    }

    /** 0 viewer does not follow the user, 1 follows, 2 both follow each other. */
    static int relationship(Account viewer, Account account) {
        if (viewer == null || !viewer.mFollows.contains(account.mUid)) {
            return 0;
        }
        return account.mFollows.contains(viewer.mUid) ? 2 : 1;
    }

    static long likes(JSONObject row) {
        long sum = 0;
        for (Object count : row.getJSONObject("_likes").values()) {
            sum += ((Number) count).longValue();
        }
        return sum;
    }

    long likedCount(Account account) {
        long sum = 0;
        for (JSONObject row : live(mPosts.values())) {
            sum += row.getLongValue("uid") == account.mUid ? likes(row) : 0;
        }
        for (JSONObject row : live(mEvents.values())) {
            sum += row.getLongValue("uid") == account.mUid ? likes(row) : 0;
        }
        return sum;
    }

    JSONObject newPost(Call c, Account owner) {
        long id = nextId();
        JSONObject post = obj("postId", id, "indexId", id, "channelId", owner.mChannelId, "uid", c.mMe.mUid,
                "type", c.num("type", 0), "content", c.opt("content"), "coverUrl", c.opt("coverUrl"),
                "resourceUrl", c.opt("resourceUrl"), "resourceDuration", c.lng("resourceDuration"),
                "resourceType", c.num("resourceType", 0), "resourceInfo", c.opt("resourceInfo"),
                "outsideLink", c.opt("outsideLink"), "outsideLinkDesc", c.opt("outsideLinkDesc"),
                "createTime", now(), "_referenceCmtId", c.lng("referenceCmtId"),
                "_forwardSourceId", c.lng("forwardSourceId"), "_likes", new JSONObject(), "_played", 0,
                "_votes", 0);
        mPosts.put(id, post);
        owner.mChannelUpdateTime = post.getLongValue("createTime");
        for (Account follower : followers(owner)) {
            push(follower, obj("baseType", 1, "subType", 2, "createTime", owner.mChannelUpdateTime,
                    "msg", obj("channelId", owner.mChannelId, "content", c.str("content"))));
        }
        return post;
    }

    /** A story, event or voice greeting of the signed-in user from the publish form fields. */
    JSONObject newEvent(Call c, String kind) {
        long id = nextId();
        JSONArray scenes;
        try {
            scenes = c.str("scenes").isEmpty() ? new JSONArray() : JSON.parseArray(c.str("scenes"));
        } catch (Exception e) {
            scenes = new JSONArray();
        }
        JSONObject event = obj("id", id, "uid", c.mMe.mUid, "type", c.num("type", 0), "title", c.str("title"),
                "description", c.str("description"), "coverUrl", c.str("coverUrl"),
                "resourceUrl", c.str("resourceUrl"), "resourceDuration", c.lng("resourceDuration"),
                "parentId", c.lng("parentId"), "rootId", c.lng("rootId") > 0 ? c.lng("rootId") : id,
                "createTime", now(), "lastUpdateTime", now(), "_kind", kind, "_scenes", scenes,
                "_password", "", "_watched", 0, "_likes", new JSONObject(), "_replies", new JSONArray(),
                "_gifts", new JSONArray(), "_gotDy", 0L);
        mEvents.put(id, event);
        return event;
    }

    /** Delivers one server message (a MessageVo) to the account's IM client. */
    void push(Account to, JSONObject messageVo) {
        JSONArray messages = new JSONArray();
        messages.add(messageVo);
        sendImMessage(to.mClientId, JSON.toJSONString(messages, SerializerFeature.DisableCircularReferenceDetect));
    }

    /**
     * Stores a notification for to and tells its IM client the new unread count. A like of a
     * channel post (type 1) carries the post's channel as extRelatedId, where the app opens it.
     */
    void notify(Account to, Account from, int type, String content, long relatedId, String resourceUrl,
                int resourceType, String extContent) {
        if (to == from) {
            return;
        }
        mNotifications.add(obj("fromUid", from.mUid, "fromNickName", from.mNickName,
                "fromAvatarUrl", from.mAvatarUrl, "timestamp", now(), "content", content,
                "resourceUrl", resourceUrl, "type", type, "relatedId", relatedId, "resourceType", resourceType,
                "extRelatedId", type == 1 && mPosts.containsKey(relatedId)
                        ? mPosts.get(relatedId).getLongValue("channelId") : 0L,
                "extContent", extContent, "_to", to.mUid, "_read", false));
        long unread = mNotifications.stream().filter(n -> n.getLongValue("_to") == to.mUid
                && !n.getBooleanValue("_read")).count();
        push(to, obj("baseType", 1, "subType", 1, "createTime", now(), "msg", obj("total", unread)));
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            byte[] body = exchange.getRequestBody().readAllBytes();
            String method = exchange.getRequestMethod();
            // The OSS SDK sends "//<key>" for an endpoint given by address, which URI reads as an
            // authority: the request line is split by hand. Through a proxy it is a full URL.
            String target = exchange.getRequestURI().toString().replaceFirst("^http://[^/]*", "");
            int mark = target.indexOf('?');
            String path = URLDecoder.decode(mark < 0 ? target : target.substring(0, mark), StandardCharsets.UTF_8);
            String query = mark < 0 ? "" : target.substring(mark + 1);
            synchronized (this) {
                if ("GET".equals(method) && path.matches("/event/\\d+")) {
                    Call c = new Call(new HashMap<String, String>());
                    c.mParams.put("eventId", path.substring("/event/".length()));
                    answer(exchange, "status", BackendRoutes.storyDetail(this, c), c);
                } else if (path.startsWith("//")) {
                    objectStore(exchange, method, path.substring(2), query, body);
                } else if ("POST".equals(method) && !query.contains("upload")) {
                    api(exchange, path.substring(1), query, body);
                } else {
                    objectStore(exchange, method, path.substring(1), query, body);
                }
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private void api(HttpExchange exchange, String path, String query, byte[] body) throws IOException {
        Api api = mApis.get(path);
        if (api == null) {
            send(exchange, 404, "text/plain", ("no such call: " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        parseForm(query, params);
        parseForm(new String(body, StandardCharsets.UTF_8), params);
        Call c = new Call(params);
        Object data;
        try {
            if (!mOpenPaths.contains(path)) {
                c.mMe = signedIn(c.str("token"));
            }
            data = api.call(c);
        } catch (Refused refused) {
            data = refused;
        }
        answer(exchange, "voice/random".equals(path) ? "code" : "status", data, c);
    }

    /** Writes the envelope; data is the answer's data or the Refused that turned the call down. */
    private void answer(HttpExchange exchange, String statusKey, Object data, Call c) throws IOException {
        JSONObject json = new JSONObject(true);
        if (data instanceof Refused) {
            json.put(statusKey, ((Refused) data).mStatus);
            json.put("message", ((Refused) data).getMessage());
        } else {
            json.put(statusKey, 0);
            json.put("message", "OK");
            json.put("data", data);
            json.putAll(c.mTop);
        }
        send(exchange, 200, "application/json; charset=UTF-8",
                JSON.toJSONString(json, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            if (!key.isEmpty()) {
                into.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        if (type != null) {
            contentType(exchange.getResponseHeaders(), type);
        }
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            exchange.getResponseBody().write(body);
        }
    }

    /**
     * Sets "Content-Type" with this exact case, which the OSS SDK's parsers look up; Headers would
     * send "Content-type" (the build opens jdk.httpserver to the stand-in for this).
     */
    @SuppressWarnings("unchecked")
    private static void contentType(Headers headers, String type) {
        try {
            Field map = Headers.class.getDeclaredField("map");
            map.setAccessible(true);
            ((Map<String, List<String>>) map.get(headers)).put("Content-Type", Collections.singletonList(type));
        } catch (ReflectiveOperationException | RuntimeException e) {
            headers.set("Content-Type", type);
        }
    }

    // ---- object store (OSS: "//<key>" from the SDK, "/<key>" from plain URLs) ----

    private void objectStore(HttpExchange exchange, String method, String name, String query, byte[] body)
            throws IOException {
        Map<String, String> q = new HashMap<String, String>();
        parseForm(query, q);
        // The SDK leaves the bucket out of the URL for an endpoint given by address: objects are
        // stored by key.
        String bucket = "";
        String key = name;
        exchange.getResponseHeaders().set("x-oss-request-id", String.valueOf(nextId()));
        if (key.isEmpty()) {
            ossError(exchange, 400, "InvalidObjectName", "No object key");
            return;
        }
        if (!"GET".equals(method) && !authorized(exchange.getRequestHeaders().getFirst("Authorization"))) {
            ossError(exchange, 403, "AccessDenied", "Not signed in");
            return;
        }
        String uploadId = q.get("uploadId");
        TreeMap<Integer, byte[]> parts = uploadId == null ? null : mUploads.get(uploadId);
        if (uploadId != null && parts == null) {
            ossError(exchange, 404, "NoSuchUpload", "No such upload");
        } else if ("PUT".equals(method)) {
            if (parts != null) {
                parts.put(Integer.parseInt(q.get("partNumber")), body);
            } else {
                mObjects.put(name, body);
                mObjectTypes.put(name, exchange.getRequestHeaders().getFirst("Content-Type"));
            }
            exchange.getResponseHeaders().set("ETag", etag(body));
            send(exchange, 200, null, new byte[0]);
        } else if ("POST".equals(method) && q.containsKey("uploads")) {
            String id = Long.toHexString(mRandom.nextLong()) + nextId();
            mUploads.put(id, new TreeMap<Integer, byte[]>());
            mObjectTypes.put(name, exchange.getRequestHeaders().getFirst("Content-Type"));
            xml(exchange, "<InitiateMultipartUploadResult><Bucket>" + bucket + "</Bucket><Key>" + key
                    + "</Key><UploadId>" + id + "</UploadId></InitiateMultipartUploadResult>");
        } else if ("POST".equals(method) && parts != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (byte[] part : parts.values()) {
                out.write(part);
            }
            mUploads.remove(uploadId);
            mObjects.put(name, out.toByteArray());
            xml(exchange, "<CompleteMultipartUploadResult><Location>" + objectUrl(bucket, key) + "</Location><Bucket>"
                    + bucket + "</Bucket><Key>" + key + "</Key><ETag>" + etag(out.toByteArray())
                    + "</ETag></CompleteMultipartUploadResult>");
        } else if ("DELETE".equals(method) && parts != null) {
            mUploads.remove(uploadId);
            send(exchange, 204, null, new byte[0]);
        } else if ("GET".equals(method) && parts != null) {
            SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            iso.setTimeZone(TimeZone.getTimeZone("UTC"));
            StringBuilder xml = new StringBuilder("<ListPartsResult><Bucket>" + bucket + "</Bucket><Key>" + key
                    + "</Key><UploadId>" + uploadId + "</UploadId><MaxParts>1000</MaxParts><IsTruncated>false</IsTruncated>");
            for (Map.Entry<Integer, byte[]> part : parts.entrySet()) {
                xml.append("<Part><PartNumber>").append(part.getKey()).append("</PartNumber><LastModified>")
                        .append(iso.format(new Date())).append("</LastModified><ETag>").append(etag(part.getValue()))
                        .append("</ETag><Size>").append(part.getValue().length).append("</Size></Part>");
            }
            xml(exchange, xml.append("</ListPartsResult>").toString());
        } else if ("GET".equals(method)) {
            // Displayed images carry an image-style suffix ("@!80-80"); the stored object is served.
            String stored = mObjects.containsKey(name) || !name.contains("@!") ? name : name.substring(0, name.indexOf("@!"));
            byte[] data = mObjects.get(stored);
            if (data == null) {
                ossError(exchange, 404, "NoSuchKey", "No such key");
                return;
            }
            exchange.getResponseHeaders().set("ETag", etag(data));
            String type = mObjectTypes.get(stored);
            send(exchange, 200, type == null ? "application/octet-stream" : type, data);
        } else {
            ossError(exchange, 405, "MethodNotAllowed", method);
        }
    }

    /** "OSS <uid>:<token>" of a signed-in user. */
    private boolean authorized(String authorization) {
        if (authorization == null || !authorization.startsWith("OSS ") || !authorization.contains(":")) {
            return false;
        }
        String[] parts = authorization.substring(4).split(":", 2);
        long[] entry = mTokens.get(parts[1]);
        return entry != null && entry[1] >= now() && String.valueOf(entry[0]).equals(parts[0]);
    }

    private static String etag(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder("\"");
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02X", b));
            }
            return hex.append('"').toString();
        } catch (Exception e) {
            return "\"0\"";
        }
    }

    private static void xml(HttpExchange exchange, String body) throws IOException {
        send(exchange, 200, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + body)
                .getBytes(StandardCharsets.UTF_8));
    }

    private static void ossError(HttpExchange exchange, int code, String error, String message) throws IOException {
        send(exchange, code, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + error
                + "</Code><Message>" + message + "</Message></Error>").getBytes(StandardCharsets.UTF_8));
    }
}
