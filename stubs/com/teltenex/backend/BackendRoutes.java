/*
 * Part of the stand-in for the app's REST server (see BackendStandIn): one handler per API path the
 * app calls, doing the work on BackendStandIn's in-memory data. Field names are those the app's
 * beans and parsers read.
 */
package com.teltenex.backend;

import static com.teltenex.backend.BackendStandIn.STATUS_BALANCE_TOO_LOW;
import static com.teltenex.backend.BackendStandIn.alive;
import static com.teltenex.backend.BackendStandIn.likes;
import static com.teltenex.backend.BackendStandIn.live;
import static com.teltenex.backend.BackendStandIn.newestFirst;
import static com.teltenex.backend.BackendStandIn.now;
import static com.teltenex.backend.BackendStandIn.obj;
import static com.teltenex.backend.BackendStandIn.page;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.teltenex.backend.BackendStandIn.Account;
import com.teltenex.backend.BackendStandIn.Api;
import com.teltenex.backend.BackendStandIn.Call;
import com.teltenex.backend.BackendStandIn.Refused;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

final class BackendRoutes {
    /** Gift catalogue: id, name, price in dd. */
    private static final Object[][] GIFTS = {{1, "鲜花", 10}, {2, "棒棒糖", 50}, {3, "蛋糕", 100}, {4, "跑车", 1000}};

    /** System tags: type, text, colour. */
    private static final String[][] TAGS = {
            {"1", "开朗", "#FF8A65"}, {"1", "安静", "#4FC3F7"}, {"1", "幽默", "#FFD54F"}, {"1", "文艺", "#BA68C8"},
            {"2", "音乐", "#81C784"}, {"2", "电影", "#E57373"}, {"2", "旅行", "#64B5F6"}, {"2", "美食", "#FFB74D"},
            {"3", "唱歌", "#A1887F"}, {"3", "摄影", "#90A4AE"}, {"3", "绘画", "#F06292"}, {"3", "厨艺", "#4DB6AC"}};

    private BackendRoutes() {
    }

    static void register(BackendStandIn s) {
        account(s);
        find(s);
        channel(s);
        wealth(s);
        events(s);
        messages(s);
        sent(s);
        membership(s);
        goods(s);
    }

    /** A path that needs no signed-in user. */
    private static void open(BackendStandIn s, String path, Api api) {
        s.mOpenPaths.add(path);
        s.mApis.put(path, api);
    }

    private static List<Long> ids(String text) {
        List<Long> ids = new ArrayList<Long>();
        Matcher m = Pattern.compile("\\d+").matcher(text);
        while (m.find()) {
            ids.add(Long.parseLong(m.group()));
        }
        return ids;
    }

    // ---- accounts ----

    private static void account(BackendStandIn s) {
        open(s, "account/sendSms", c -> {
            if (c.str("mobile").isEmpty()) {
                throw new Refused("请输入手机号");
            }
            s.sendSmsCode(c.str("mobile"));
            return null;
        });
        open(s, "account/register", c -> {
            String mobile = c.str("mobile");
            if (mobile.isEmpty() || s.accountByMobile(mobile) != null) {
                throw new Refused("该手机号已注册");
            }
            checkCode(s, mobile, c.str("code"));
            Account idol = null;
            if (!c.str("inviteCode").isEmpty()) {
                idol = s.mAccounts.values().stream().filter(a -> a.mInviteCode.equals(c.str("inviteCode")))
                        .findFirst().orElseThrow(() -> new Refused("邀请码无效"));
            }
            Account account = s.newAccount(mobile, c.str("password"), "");
            JSONObject data = session(s, account, s.issueToken(account));
            if (idol != null) {
                idol.mMembers.add(account.mUid);
                c.mTop.put("membershipInfo", obj("memberNo", idol.mMembers.size()));
                data.put("idolNickName", idol.mNickName);
            }
            return data;
        });
        open(s, "account/login", c -> {
            Account account = s.accountByMobile(c.str("mobile"));
            if (account == null || !account.mPassword.equals(c.str("password"))) {
                throw new Refused("手机号或密码错误");
            }
            return session(s, account, s.issueToken(account));
        });
        open(s, "account/resetPassword", c -> {
            Account account = s.accountByMobile(c.str("mobile"));
            if (account == null) {
                throw new Refused("该手机号未注册");
            }
            checkCode(s, c.str("mobile"), c.str("code"));
            account.mPassword = c.str("password");
            return null;
        });
        s.mApis.put("account/infoByToken", c -> session(s, c.mMe, c.str("token")));
        s.mApis.put("account/info", c -> obj("accountInfo", c.user("uid").info(c.mMe)));
        s.mApis.put("account/profile", c -> {
            Account target = c.user("targetUid");
            List<JSONObject> posts = newestFirst(live(s.mPosts.values()).stream()
                    .filter(p -> p.getLongValue("uid") == target.mUid).collect(Collectors.toList()));
            return obj("accountInfo", target.info(c.mMe), "relationship", BackendStandIn.relationship(c.mMe, target),
                    "isMembership", target.mMembers.contains(c.mMe.mUid),
                    "lastPost", posts.isEmpty() ? null : postJson(s, posts.get(0)));
        });
        s.mApis.put("account/updateAvatar", c -> {
            c.mMe.mAvatarUrl = c.str("avatarUrl");
            return obj("avatarUrl", c.mMe.mAvatarUrl);
        });
        s.mApis.put("account/updateNickName", c -> {
            if (c.str("nickName").trim().isEmpty()) {
                throw new Refused("昵称不能为空");
            }
            c.mMe.mNickName = c.str("nickName").trim();
            c.mMe.mStatus = 1;
            return obj("nickName", c.mMe.mNickName);
        });
        s.mApis.put("account/updateSex", c -> {
            c.mMe.mSex = c.num("sex", 0);
            return obj("sex", c.mMe.mSex);
        });
        s.mApis.put("account/updateSign", c -> {
            c.mMe.mSign = c.str("sign");
            return obj("sign", c.mMe.mSign);
        });
        s.mApis.put("account/updateLocation", c -> {
            c.mMe.mProvince = c.str("province");
            c.mMe.mCity = c.str("city");
            return obj("province", c.mMe.mProvince, "city", c.mMe.mCity);
        });
        s.mApis.put("account/updateAuth", c -> {
            c.mMe.mAuthImageUrl = c.str("authImageUrl");
            c.mMe.mAuthStatus = 1;
            return obj("authImageUrl", c.mMe.mAuthImageUrl, "authenticationAuditStatus", c.mMe.mAuthStatus);
        });
        s.mApis.put("account/updateHelloVoice", c -> {
            c.mMe.mHelloVoiceUrl = c.str("resourceUrl");
            c.mMe.mHelloVoiceDuration = c.lng("resourceDuration");
            return helloVoice(c.mMe);
        });
        s.mApis.put("account/logout", c -> {
            s.mTokens.remove(c.str("token"));
            return null;
        });
        s.mApis.put("account/rejectStrangerAudio", c -> {
            c.mMe.mRejected.add(c.user("targetUid").mUid);
            return null;
        });
    }

    private static void checkCode(BackendStandIn s, String mobile, String code) throws Refused {
        if (code.isEmpty() || !code.equals(s.mSmsCodes.get(mobile))) {
            throw new Refused("验证码错误");
        }
        s.mSmsCodes.remove(mobile);
    }

    /** The answer of register, login and infoByToken (AccountDataEntity). */
    private static JSONObject session(BackendStandIn s, Account account, String token) {
        long joined = s.mAccounts.values().stream().filter(a -> a == account || account.mFollows.contains(a.mUid)).count();
        JSONObject data = obj("accountInfo", account.info(account),
                "tokenInfo", obj("token", token, "tokenExpireTime", s.mTokens.get(token)[1]),
                "defaultChannelId", account.mChannelId, "joinedChannels", joined,
                "leancloudClientId", account.mClientId);
        if (account.mHelloVoiceUrl != null) {
            data.put("helloVoice", helloVoice(account));
        }
        return data;
    }

    private static JSONObject helloVoice(Account account) {
        return obj("resourceUrl", account.mHelloVoiceUrl, "resourceDuration", account.mHelloVoiceDuration, "status", 1);
    }

    // ---- users, follows, album, tags ----

    private static void find(BackendStandIn s) {
        s.mApis.put("find/users", c -> users(s, c, s.mAccounts.values().stream().filter(a -> a != c.mMe)
                .collect(Collectors.toList())));
        s.mApis.put("find/search", c -> {
            String query = c.str("query").trim();
            return users(s, c, s.mAccounts.values().stream().filter(a -> a != c.mMe && !query.isEmpty()
                    && (a.mNickName.contains(query) || a.mMobile.equals(query) || String.valueOf(a.mUid).equals(query)))
                    .collect(Collectors.toList()));
        });
        s.mApis.put("find/followers", c -> users(s, c, s.followers(c.user("targetUid"))));
        s.mApis.put("find/likes", c -> {
            Account target = c.user("targetUid");
            return users(s, c, target.mFollows.stream().map(s.mAccounts::get).collect(Collectors.toList()));
        });
        s.mApis.put("find/recommendForNewGuide", c -> s.mAccounts.values().stream()
                .filter(a -> a != c.mMe && !c.mMe.mFollows.contains(a.mUid))
                .sorted(Comparator.comparingInt((Account a) -> -s.followers(a).size()))
                .limit(c.num("size", 20)).map(a -> a.info(c.mMe)).collect(Collectors.toList()));
        s.mApis.put("follow/add", c -> {
            Account target = c.user("followUid");
            follow(s, c.mMe, target);
            return obj("defaultChannel", channelJson(s, target));
        });
        s.mApis.put("follow/cancel", c -> {
            Account target = c.user("followUid");
            c.mMe.mFollows.remove(target.mUid);
            return obj("defaultChannelId", target.mChannelId);
        });
        s.mApis.put("follow/addBatch", c -> {
            for (long uid : ids(c.str("uids"))) {
                Account target = s.mAccounts.get(uid);
                if (target != null && target != c.mMe) {
                    follow(s, c.mMe, target);
                }
            }
            return null;
        });
        s.mApis.put("album/photos", c -> c.user("targetUid").mPhotos.stream().map(BackendStandIn::view)
                .collect(Collectors.toList()));
        s.mApis.put("album/addPhoto", c -> {
            List<String> added = new ArrayList<String>();
            for (String url : c.str("resourceUrl").split(",")) {
                if (!url.trim().isEmpty()) {
                    String photoId = String.valueOf(s.nextId());
                    c.mMe.mPhotos.add(obj("photoId", photoId, "resourceUrl", url.trim()));
                    added.add(photoId);
                }
            }
            return added;
        });
        s.mApis.put("album/deletePhoto", c -> {
            if (!c.mMe.mPhotos.removeIf(p -> p.getString("photoId").equals(c.str("photoId")))) {
                throw new Refused("照片不存在");
            }
            return null;
        });
        s.mApis.put("tag/userTags", c -> c.user("targetUid").mTags.stream()
                .map(t -> obj("tag", t.getString("tag"), "color", t.getString("color"), "type", t.getInteger("type"),
                        "isSelected", true)).collect(Collectors.toList()));
        s.mApis.put("tag/systemTags", c -> {
            List<JSONObject> tags = new ArrayList<JSONObject>();
            List<String> mine = c.mMe.mTags.stream().map(t -> t.getString("tag")).collect(Collectors.toList());
            for (String[] tag : TAGS) {
                if (tag[0].equals(c.str("type"))) {
                    tags.add(obj("tag", tag[1], "color", tag[2], "type", Integer.valueOf(tag[0]),
                            "isSelected", mine.contains(tag[1])));
                }
            }
            for (JSONObject tag : c.mMe.mTags) {
                if (String.valueOf(tag.getInteger("type")).equals(c.str("type"))
                        && tags.stream().noneMatch(t -> t.getString("tag").equals(tag.getString("tag")))) {
                    tags.add(obj("tag", tag.getString("tag"), "color", tag.getString("color"),
                            "type", tag.getInteger("type"), "isSelected", true));
                }
            }
            return tags;
        });
        s.mApis.put("tag/save", c -> {
            JSONArray given;
            try {
                given = JSON.parseArray(c.str("tags"));
            } catch (Exception e) {
                throw new Refused("标签格式错误");
            }
            List<JSONObject> tags = new ArrayList<JSONObject>();
            for (int i = 0; given != null && i < given.size(); i++) {
                JSONObject tag = given.getJSONObject(i);
                if (tag.getString("tag") != null && !tag.getString("tag").isEmpty()) {
                    tags.add(obj("tag", tag.getString("tag"), "color", tag.getString("color"),
                            "type", tag.getInteger("type")));
                }
            }
            c.mMe.mTags = tags;
            return null;
        });
    }

    private static JSONObject users(BackendStandIn s, Call c, List<Account> accounts) {
        return page(accounts.stream().map(a -> a.info(c.mMe)).collect(Collectors.toList()), c, "users");
    }

    private static void follow(BackendStandIn s, Account me, Account target) throws Refused {
        if (target == me) {
            throw new Refused("不能关注自己");
        }
        if (me.mFollows.add(target.mUid)) {
            s.notify(target, me, 3, "关注了你", 0, null, 0, null);
        }
    }

    // ---- channels, posts, comments, square, rewards ----

    private static void channel(BackendStandIn s) {
        s.mApis.put("channel/list", c -> s.mAccounts.values().stream()
                .filter(a -> a == c.mMe || c.mMe.mFollows.contains(a.mUid))
                .sorted(Comparator.comparingLong((Account a) -> -a.mChannelUpdateTime))
                .map(a -> channelJson(s, a)).collect(Collectors.toList()));
        s.mApis.put("channel/postInfo", c -> {
            JSONObject post = s.newPost(c, channelOwner(s, c.lng("channelId")));
            return obj("channelId", post.getLongValue("channelId"), "postId", post.getLongValue("postId"),
                    "indexId", post.getLongValue("indexId"));
        });
        s.mApis.put("channel/delInfo", c -> {
            JSONObject post = c.post("postId");
            if (post.getLongValue("uid") != c.mMe.mUid && c.mMe.mChannelId != post.getLongValue("channelId")) {
                throw new Refused("不能删除别人的动态");
            }
            post.put("_deleted", true);
            return null;
        });
        s.mApis.put("channel/infoDetail", c -> postJson(s, c.post("postId")));
        s.mApis.put("channel/infoList", c -> {
            Account owner = channelOwner(s, c.lng("channelId"));
            long max = c.lng("maxIndexId");
            long min = c.lng("minIndexId");
            List<JSONObject> posts = channelPosts(s, owner).stream().filter(p -> p.getLongValue("indexId") > min
                    && (max <= 0 || p.getLongValue("indexId") < max)).collect(Collectors.toList());
            return postList(s, c, owner, posts.subList(Math.max(0, posts.size() - 20), posts.size()));
        });
        s.mApis.put("channel/infoListV2", c -> {
            // Posts in ascending order. mode 1: the page before postId, 2: the page after it,
            // 3: a page around it, otherwise the newest page.
            Account owner = channelOwner(s, c.lng("channelId"));
            List<JSONObject> posts = channelPosts(s, owner);
            int n = posts.size();
            int size = c.num("size", 20) > 0 ? c.num("size", 20) : 20;
            long postId = c.lng("postId");
            int at = 0;
            while (at < n && posts.get(at).getLongValue("postId") < postId) {
                at++;
            }
            int from;
            int to;
            switch (c.num("mode", -1)) {
                case 1:
                    to = at;
                    from = Math.max(0, to - size);
                    break;
                case 2:
                    from = at < n && posts.get(at).getLongValue("postId") == postId ? at + 1 : at;
                    to = Math.min(n, from + size);
                    break;
                case 3:
                    from = Math.max(0, Math.min(at - size / 2, n - size));
                    to = Math.min(n, from + size);
                    break;
                default:
                    to = n;
                    from = Math.max(0, n - size);
            }
            return postList(s, c, owner, posts.subList(from, to));
        });
        s.mApis.put("channel/like", c -> {
            JSONObject row = s.mPosts.containsKey(c.lng("postId")) ? s.mPosts.get(c.lng("postId"))
                    : s.mEvents.get(c.lng("postId"));
            alive(row, "内容不存在");
            if (c.num("count", 0) <= 0) {
                throw new Refused("点赞数无效");
            }
            JSONObject likes = row.getJSONObject("_likes");
            String uid = String.valueOf(c.mMe.mUid);
            likes.put(uid, likes.getIntValue(uid) + c.num("count", 0));
            boolean post = s.mPosts.containsKey(c.lng("postId"));
            s.notify(s.mAccounts.get(row.getLongValue("uid")), c.mMe, 1, "赞了你", c.lng("postId"),
                    row.getString("coverUrl") != null ? row.getString("coverUrl") : row.getString("resourceUrl"),
                    resourceType(row.getIntValue("type"), post), post ? row.getString("content") : row.getString("title"));
            return null;
        });
        s.mApis.put("channel/likers", c -> likers(s, c.post("postId")));
        s.mApis.put("channel/addPlayedCount", c -> {
            JSONObject post = c.post("postId");
            post.put("_played", post.getIntValue("_played") + 1);
            return null;
        });
        s.mApis.put("channel/postComment", c -> {
            Account owner = channelOwner(s, c.lng("channelInfoId"));
            if (c.str("content").trim().isEmpty()) {
                throw new Refused("留言不能为空");
            }
            long id = s.nextId();
            s.mComments.put(id, obj("id", id, "uid", c.mMe.mUid, "content", c.str("content"), "createTime", now(),
                    "_channelId", owner.mChannelId));
            s.notify(owner, c.mMe, 5, "给你留言: " + c.str("content"), owner.mChannelId, null, 0, c.str("content"));
            return id;
        });
        s.mApis.put("channel/delComment", c -> {
            JSONObject comment = alive(s.mComments.get(c.lng("commentId")), "留言不存在");
            if (comment.getLongValue("_channelId") != c.lng("channelInfoId")) {
                throw new Refused("留言不存在");
            }
            if (comment.getLongValue("uid") != c.mMe.mUid && c.mMe.mChannelId != c.lng("channelInfoId")) {
                throw new Refused("不能删除别人的留言");
            }
            comment.put("_deleted", true);
            return null;
        });
        s.mApis.put("channel/commentList", c -> {
            Account owner = channelOwner(s, c.lng("channelInfoId"));
            return page(newestFirst(live(s.mComments.values())).stream()
                    .filter(m -> m.getLongValue("_channelId") == owner.mChannelId)
                    .map(s::withUser).collect(Collectors.toList()), c, "list");
        });
        s.mApis.put("square/posts", c -> {
            // 1 newest, 2 (discover) pictures and videos, 3 (complaints) text posts.
            int category = c.num("category", 1);
            return page(newestFirst(live(s.mPosts.values())).stream()
                    .filter(p -> category == 2 ? p.getIntValue("type") == 1 || p.getIntValue("type") == 2
                            : category != 3 || p.getIntValue("type") == 5)
                    .map(p -> postJson(s, p)).collect(Collectors.toList()), c, "list");
        });
        s.mApis.put("reward/post", c -> {
            long id = s.nextId();
            s.mRewards.put(id, obj("id", id, "uid", c.mMe.mUid, "title", c.str("title"), "desc", c.str("desc"),
                    "amount", Double.parseDouble(c.str("amount").isEmpty() ? "0" : c.str("amount")),
                    "createTime", now()));
            return id;
        });
        s.mApis.put("reward/list", c -> page(newestFirst(new ArrayList<JSONObject>(s.mRewards.values())).stream()
                .map(s::withUser).collect(Collectors.toList()), c, "list"));
        s.mApis.put("reward/detail", c -> s.withUser(alive(s.mRewards.get(c.lng("rewardId")), "悬赏不存在")));
        s.mApis.put("reward/posts", c -> {
            alive(s.mRewards.get(c.lng("rewardId")), "悬赏不存在");
            return page(live(s.mPosts.values()).stream().filter(p -> p.getLongValue("_rewardId") == c.lng("rewardId"))
                    .map(p -> postJson(s, p)).collect(Collectors.toList()), c, "list");
        });
        s.mApis.put("reward/published", c -> page(newestFirst(new ArrayList<JSONObject>(s.mRewards.values())).stream()
                .filter(r -> r.getLongValue("uid") == c.mMe.mUid).map(s::withUser).collect(Collectors.toList()),
                c, "list"));
        s.mApis.put("reward/vote", c -> {
            JSONObject post = c.post("postId");
            post.put("_votes", post.getIntValue("_votes") + 1);
            return null;
        });
    }

    private static Account channelOwner(BackendStandIn s, long channelId) throws Refused {
        for (Account account : s.mAccounts.values()) {
            if (account.mChannelId == channelId) {
                return account;
            }
        }
        throw new Refused("频道不存在");
    }

    private static List<JSONObject> channelPosts(BackendStandIn s, Account owner) {
        return live(s.mPosts.values()).stream().filter(p -> p.getLongValue("channelId") == owner.mChannelId)
                .collect(Collectors.toList());
    }

    private static JSONObject postList(BackendStandIn s, Call c, Account owner, List<JSONObject> posts) {
        return obj("channel", channelJson(s, owner),
                "posts", posts.stream().map(p -> postJson(s, p)).collect(Collectors.toList()),
                "followChannelOwner", c.mMe.mFollows.contains(owner.mUid));
    }

    /** ChannelEntity of an account's default channel. */
    private static JSONObject channelJson(BackendStandIn s, Account owner) {
        List<JSONObject> posts = channelPosts(s, owner);
        return obj("id", owner.mChannelId, "title", owner.mNickName, "iconUrl", owner.mAvatarUrl,
                "owner", owner.mUid, "ownerNickName", owner.mNickName, "ownerAvatarUrl", owner.mAvatarUrl,
                "lastUpdateTime", owner.mChannelUpdateTime,
                "lastPost", posts.isEmpty() ? null : postJson(s, posts.get(posts.size() - 1)));
    }

    /** PostEntity, with the comment it answers and the post it forwards. */
    private static JSONObject postJson(BackendStandIn s, JSONObject post) {
        JSONObject json = s.withUser(post);
        json.put("likedCount", likes(post));
        JSONObject comment = s.mComments.get(post.getLongValue("_referenceCmtId"));
        if (comment != null) {
            json.put("referenceCmtBody", s.withUser(comment));
        }
        JSONObject source = s.mPosts.get(post.getLongValue("_forwardSourceId"));
        if (source != null) {
            json.put("forwardSourceBody", s.withUser(source));
        }
        return json;
    }

    private static List<JSONObject> likers(BackendStandIn s, JSONObject row) {
        List<JSONObject> likers = new ArrayList<JSONObject>();
        for (Map.Entry<String, Object> like : row.getJSONObject("_likes").entrySet()) {
            likers.add(s.withUser(obj("uid", Long.parseLong(like.getKey()), "count", like.getValue())));
        }
        return likers;
    }

    /** Notification resource type: 0 text, 1 image, 2 audio, 3 video. */
    private static int resourceType(int type, boolean post) {
        if (type == 1) {
            return 3;
        }
        if (type == 2) {
            return 1;
        }
        return type == 3 || type == 7 || (!post && (type == 5 || type == 6)) ? 2 : 0;
    }

    // ---- gifts, balances, bank, payment ----

    private static void wealth(BackendStandIn s) {
        s.mApis.put("gift/list", c -> {
            List<JSONObject> gifts = new ArrayList<JSONObject>();
            for (Object[] gift : GIFTS) {
                gifts.add(obj("id", gift[0], "name", gift[1], "imgUrl", s.objectUrl("gifts", gift[0] + ".png"),
                        "price", gift[2]));
            }
            return gifts;
        });
        s.mApis.put("gift/history", c -> obj("list", newestFirst(c.event("eventId").getJSONArray("_gifts")
                .toJavaList(JSONObject.class)).stream().map(s::withUser).collect(Collectors.toList())));
        s.mApis.put("gift/send", c -> {
            Account to = c.user("toUid");
            Object[] gift = null;
            for (Object[] g : GIFTS) {
                gift = (int) g[0] == c.num("giftId", 0) ? g : gift;
            }
            if (gift == null || c.num("num", 0) <= 0 || to == c.mMe) {
                throw new Refused("礼物无效");
            }
            long cost = (long) (int) gift[2] * c.num("num", 0);
            if (c.mMe.mDd < cost) {
                throw new Refused(STATUS_BALANCE_TOO_LOW, "余额不足，请充值");
            }
            JSONObject event = s.mEvents.get(c.lng("eventId"));
            c.mMe.mDd -= cost;
            to.mDy += cost;
            to.mHistoryGotDy += cost;
            JSONObject entry = obj("uid", c.mMe.mUid, "giftName", gift[1], "giftImgUrl",
                    s.objectUrl("gifts", gift[0] + ".png"), "num", c.num("num", 0), "createTime", now(),
                    "_to", to.mUid);
            if (event != null) {
                event.getJSONArray("_gifts").add(entry);
                event.put("_gotDy", event.getLongValue("_gotDy") + cost);
            }
            s.notify(to, c.mMe, 5, "送给你" + c.num("num", 0) + "个" + gift[1], c.lng("eventId"), null, 0, null);
            return s.withUser(entry);
        });
        s.mApis.put("wealth/amount", c -> obj("dy", c.mMe.mDy, "dd", c.mMe.mDd, "historyGotDy", c.mMe.mHistoryGotDy));
        s.mApis.put("wealth/exchangeToRMB", c -> String.format("%.2f", c.lng("amount") / 100.0));
        s.mApis.put("wealth/withDraw", c -> {
            long amount = c.lng("amount");
            if (amount <= 0 || amount > c.mMe.mDy) {
                throw new Refused("豆芽余额不足");
            }
            // Paid to the bound Alipay account (the app sends empty account fields).
            if (c.mMe.mBank == null) {
                throw new Refused("请先绑定支付宝账号");
            }
            c.mMe.mDy -= amount;
            s.mWithdrawals.add(obj("uid", c.mMe.mUid, "amount", amount, "account", c.mMe.mBank.getString("accountCode"),
                    "accountName", c.mMe.mBank.getString("beneficiaryName"), "createTime", now()));
            return null;
        });
        s.mApis.put("wealth/accountBank", c -> c.mMe.mBank);
        s.mApis.put("wealth/bindAccountBank", c -> {
            checkCode(s, c.mMe.mMobile, c.str("verifyCode"));
            if (c.str("accountCode").isEmpty() || c.str("beneficiaryName").isEmpty()) {
                throw new Refused("请填写账号和姓名");
            }
            s.bindBank(c.mMe.mUid, c.str("accountCode"), c.str("beneficiaryName"));
            return null;
        });
        s.mApis.put("pay/orderId", c -> {
            String orderId = "P" + s.nextId();
            s.mOrders.put(orderId, obj("uid", c.mMe.mUid, "amount", c.lng("waresId"), "credited", false));
            return orderId;
        });
        s.mApis.put("pay/paid", c -> {
            JSONObject order = s.mOrders.get(c.str("transId"));
            if (order == null || order.getLongValue("uid") != c.mMe.mUid) {
                throw new Refused("订单不存在");
            }
            if (!order.getBooleanValue("credited")) {
                if (!s.isPaid()) {
                    throw new Refused("订单未支付");
                }
                order.put("credited", true);
                c.mMe.mDd += order.getLongValue("amount");
            }
            return null;
        });
    }

    // ---- stories, events, voices, reports ----

    private static void events(BackendStandIn s) {
        s.mApis.put("story/publish", c -> s.newEvent(c, "story").getLongValue("id"));
        s.mApis.put("event/publish", c -> {
            JSONObject event = s.newEvent(c, "event");
            int type = event.getIntValue("type");
            for (long uid : ids(c.str("receivers"))) {
                Account to = s.mAccounts.get(uid);
                if (to != null && to != c.mMe) {
                    s.push(to, messageVo(c.mMe, 1, type == 2 ? 2 : type == 7 ? 3 : 1, event.getLongValue("id"),
                            event.getString("description"), event.getString("resourceUrl"),
                            event.getLongValue("resourceDuration"), null, event.getString("title")));
                }
            }
            return obj("eventId", event.getLongValue("id"), "msgId", String.valueOf(event.getLongValue("id")));
        });
        s.mApis.put("event/list", c -> ((List<?>) page(newestFirst(live(s.mEvents.values())).stream()
                .map(e -> obj("eventId", e.getLongValue("id"))).collect(Collectors.toList()), c, "list").get("list")));
        open(s, "story/recommendStoriesV2", c -> eventPage(s, c, e -> "story".equals(e.getString("_kind"))));
        open(s, "event/publishedEvents", c -> eventPage(s, c, e -> !"blessing".equals(e.getString("_kind"))
                && (c.lng("uid") <= 0 || e.getLongValue("uid") == c.lng("uid"))));
        open(s, "event/publishedPicEvents", c -> eventPage(s, c, e -> !"blessing".equals(e.getString("_kind"))
                && e.getIntValue("type") == 2 && (c.lng("uid") <= 0 || e.getLongValue("uid") == c.lng("uid"))));
        s.mApis.put("event/replies", c -> page(c.event("eventId").getJSONArray("_replies")
                .toJavaList(JSONObject.class).stream().map(s::withUser).collect(Collectors.toList()), c, "replys"));
        s.mApis.put("event/counts", c -> {
            JSONObject event = c.event("eventId");
            return obj("replysCount", event.getJSONArray("_replies").size(), "watchedCount", event.getIntValue("_watched"),
                    "likedCount", likes(event), "gotGiftsCount", event.getJSONArray("_gifts")
                            .toJavaList(JSONObject.class).stream().mapToInt(g -> g.getIntValue("num")).sum(),
                    "gotDy", event.getLongValue("_gotDy"));
        });
        s.mApis.put("event/likes", c -> likers(s, c.event("eventId")));
        s.mApis.put("event/trick", c -> {
            JSONObject event = c.event("eventId");
            event.put("_watched", event.getIntValue("_watched") + 1);
            return null;
        });
        s.mApis.put("event/likeHistory", c -> {
            Account talker = c.user("talker");
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (long id : ids(c.str("eventIds"))) {
                JSONObject event = s.mEvents.get(id);
                list.add(obj("eventId", id, "count", event == null ? 0
                                : event.getJSONObject("_likes").getIntValue(String.valueOf(talker.mUid)),
                        "isEventExpire", event == null || event.getBooleanValue("_deleted")));
            }
            return list;
        });
        s.mApis.put("event/delete", c -> {
            JSONObject event = c.event("eventId");
            if (event.getLongValue("uid") != c.mMe.mUid) {
                throw new Refused("不能删除别人的内容");
            }
            event.put("_deleted", true);
            return obj("eventId", event.getLongValue("id"));
        });
        s.mApis.put("event/newYearHistory", c -> {
            JSONObject data = page(newestFirst(live(s.mEvents.values())).stream()
                    .filter(e -> "blessing".equals(e.getString("_kind")) && e.getLongValue("uid") == c.mMe.mUid)
                    .map(e -> obj("id", e.getLongValue("id"), "type", e.getIntValue("type"), "title", e.getString("title"),
                            "createTime", e.getLongValue("createTime"))).collect(Collectors.toList()), c, "events");
            return obj("events", data.get("events"), "responseContext",
                    obj("continueSessionId", data.get("context"), "hasMoreData", data.get("hasMore")));
        });
        s.mApis.put("event/publishAudioBlessing", c -> obj("eventId", s.newEvent(c, "blessing").getLongValue("id")));
        s.mApis.put("event/audioBlessingProperties", c -> {
            JSONObject event = c.event("eventId");
            if (event.getLongValue("uid") != c.mMe.mUid) {
                throw new Refused("不能修改别人的祝福");
            }
            String password = c.str("password");
            if (!password.isEmpty() && live(s.mEvents.values()).stream().anyMatch(e -> e != event
                    && password.equals(e.getString("_password")))) {
                throw new Refused("该号码已被使用");
            }
            event.put("title", c.str("title"));
            event.put("_password", password);
            return obj("eventId", event.getLongValue("id"));
        });
        s.mApis.put("voice/recommend", c -> voices(s, c.mMe).stream().limit(Math.max(0, c.num("count", 10)))
                .map(e -> voiceVo(s, e)).collect(Collectors.toList()));
        s.mApis.put("voice/random", c -> {
            List<JSONObject> voices = voices(s, c.mMe);
            if (voices.isEmpty()) {
                throw new Refused("暂时没有可接听的语音");
            }
            return voiceVo(s, voices.get(s.mRandom.nextInt(voices.size())));
        });
        s.mApis.put("voice/byShareCode", c -> voiceVo(s, live(s.mEvents.values()).stream()
                .filter(e -> !c.str("shareCode").isEmpty() && c.str("shareCode").equals(e.getString("_password")))
                .findFirst().orElseThrow(() -> new Refused("号码错误"))));
        // The feedback service (the Umeng feedback stand-in's): what the uid sent, oldest first.
        open(s, "feedback/send", c -> {
            if (c.str("content").trim().isEmpty()) {
                throw new Refused("反馈内容不能为空");
            }
            s.mFeedback.add(obj("uid", c.lng("uid"), "content", c.str("content"), "createTime", now()));
            return s.feedback(c.lng("uid"));
        });
        open(s, "feedback/list", c -> s.feedback(c.lng("uid")));
        // The update service (the Umeng update stand-in's): the latest version code, by default the caller's.
        open(s, "update/latest", c -> obj("versionCode", s.latestVersionCode() > 0 ? s.latestVersionCode()
                : c.num("versionCode", 0)));
        s.mApis.put("report/add", c -> {
            s.mReports.add(obj("uid", c.mMe.mUid, "itemId", c.lng("itemId"), "itemType", c.num("itemType", 0),
                    "reasonType", c.num("reasonType", 0), "reason", c.str("reason"), "createTime", now()));
            return null;
        });
    }

    private static JSONObject eventPage(BackendStandIn s, Call c, java.util.function.Predicate<JSONObject> filter) {
        return page(newestFirst(live(s.mEvents.values())).stream().filter(filter).map(e -> eventJson(s, e))
                .collect(Collectors.toList()), c, "events");
    }

    /** A story or event in a list (the fields StoryMoviesPresenter reads). */
    private static JSONObject eventJson(BackendStandIn s, JSONObject event) {
        JSONObject json = s.withUser(event);
        json.put("status", 0);
        return json;
    }

    /** GET event/<id>: the story with its scenes (RemoteStoryDetailResponse). */
    static Object storyDetail(BackendStandIn s, Call c) {
        JSONObject event = s.mEvents.get(c.lng("eventId"));
        if (event == null || event.getBooleanValue("_deleted")) {
            return new Refused("内容不存在");
        }
        List<JSONObject> scenes = new ArrayList<JSONObject>();
        JSONArray given = event.getJSONArray("_scenes");
        for (int i = 0; i < given.size(); i++) {
            JSONObject scene = given.getJSONObject(i);
            int playTime;
            try {
                playTime = Integer.parseInt(scene.getString("resourcePlayTime"));
            } catch (Exception e) {
                playTime = 0;
            }
            String caption = scene.getString("caption") == null ? "" : scene.getString("caption");
            scenes.add(obj("sceneId", i + 1, "type", scene.getInteger("type") == null ? 0 : scene.getInteger("type"),
                    "caption", caption, "content", caption, "isEnd", scene.getInteger("isEnd"),
                    "recordingUrl", scene.getString("recordingUrl"), "resourceUrl", scene.getString("resourceUrl"),
                    "resourcePlayTime", playTime, "transitionDesc", scene.getString("transitionDesc"),
                    "backgroundAudioUrl", scene.getString("backgroundAudioUrl") == null ? ""
                            : scene.getString("backgroundAudioUrl"),
                    "videoThumbnailImgUrl", scene.getString("thumbUrl")));
        }
        JSONObject json = eventJson(s, event);
        json.put("scenes", scenes);
        return json;
    }

    /** Voice stories (type 7) a user can be called with: not the user's own, not from rejected users. */
    private static List<JSONObject> voices(BackendStandIn s, Account me) {
        return newestFirst(live(s.mEvents.values())).stream().filter(e -> e.getIntValue("type") == 7
                && !"blessing".equals(e.getString("_kind")) && e.getLongValue("uid") != me.mUid
                && !me.mRejected.contains(e.getLongValue("uid"))).collect(Collectors.toList());
    }

    private static JSONObject voiceVo(BackendStandIn s, JSONObject event) {
        return messageVo(s.mAccounts.get(event.getLongValue("uid")), 1, 3, event.getLongValue("id"),
                event.getString("description"), event.getString("resourceUrl"), event.getLongValue("resourceDuration"),
                null, event.getString("title"));
    }

    /** A MessageVo (the IM and voice message shape) from sender, created now. */
    private static JSONObject messageVo(Account from, int msgType, int subType, long relatedId, String content,
                                        String resourceUrl, long duration, String resourceType, String title) {
        return obj("baseType", 2, "subType", subType, "msgType", msgType, "senderUid", from.mUid,
                "senderNickname", from.mNickName, "senderAvatarUrl", from.mAvatarUrl,
                "resourceDuration", (int) duration, "resourceUrl", resourceUrl, "resourceType", resourceType,
                "createTime", now(), "relatiedId", relatedId, "title", title, "content", content);
    }

    // ---- chat messages, replies, notifications ----

    private static void messages(BackendStandIn s) {
        s.mApis.put("event/replyText", c -> reply(s, c, c.event("eventId"), c.str("content"), null, 0));
        s.mApis.put("event/replyPicture", c -> reply(s, c, c.event("eventId"), c.str("content"),
                c.str("resourceUrl"), 1));
        s.mApis.put("message/replyAudioCall", c -> c.opt("eventId") != null
                ? reply(s, c, c.event("eventId"), c.str("content"), null, 0)
                : message(s, c, c.user("talker"), 5, 0, null, 0, "0"));
        s.mApis.put("message/sendText", c -> message(s, c, c.user("toUid"), 5, 0, null, 0, "0"));
        s.mApis.put("message/sendPicture", c -> message(s, c, c.user("toUid"), 5, 0, c.str("resourceUrl"), 0, "1"));
        s.mApis.put("message/sendTicketText", c -> ticketMessage(s, c, null, 0, "0"));
        s.mApis.put("message/sendTicketAudio", c -> ticketMessage(s, c, c.str("resourceUrl"),
                c.lng("resourceDuration"), "3"));
        s.mApis.put("message/sendTicketPicture", c -> ticketMessage(s, c, c.str("resourceUrl"), 0, "1"));
        s.mApis.put("message/sessionInfo", c -> {
            Account talker = c.user("talker");
            int memberNo = talker.mMembers.indexOf(c.mMe.mUid) + 1;
            return obj("membershipInfo", memberNo > 0 ? obj("memberNo", memberNo, "idolUid", talker.mUid) : null,
                    "helloTickets", unusedTickets(s, c.mMe), "isBeFollowed", talker.mFollows.contains(c.mMe.mUid));
        });
        s.mApis.put("helloTicket/available", c -> {
            c.user("talker");
            return unusedTickets(s, c.mMe);
        });
        s.mApis.put("notification/list", c -> {
            List<JSONObject> unread = newestFirst(s.mNotifications.stream().filter(n -> n.getLongValue("_to")
                    == c.mMe.mUid && !n.getBooleanValue("_read")).collect(Collectors.toList()));
            for (JSONObject notification : unread) {
                notification.put("_read", true);
            }
            return obj("notifys", unread.stream().map(BackendStandIn::view).collect(Collectors.toList()));
        });
    }

    /** The hello tickets the user holds and has not used yet. */
    private static List<JSONObject> unusedTickets(BackendStandIn s, Account me) {
        return s.mTickets.values().stream().filter(t -> t.getLongValue("_uid") == me.mUid && !t.getBooleanValue("_used"))
                .map(BackendStandIn::view).collect(Collectors.toList());
    }

    /** A reply to an event; the owner's IM client gets it. "eventId" of the answer is the reply's id. */
    private static JSONObject reply(BackendStandIn s, Call c, JSONObject event, String content, String resourceUrl,
                                    int resourceType) {
        long id = s.nextId();
        event.getJSONArray("_replies").add(obj("id", id, "uid", c.mMe.mUid, "content", content, "createTime", now(),
                "resourceUrl", resourceUrl, "resourceType", resourceType));
        Account owner = s.mAccounts.get(event.getLongValue("uid"));
        if (owner != c.mMe) {
            s.push(owner, messageVo(c.mMe, 3, 0, event.getLongValue("id"), content, resourceUrl, 0,
                    String.valueOf(resourceType), event.getString("title")));
        }
        return obj("eventId", id, "msgId", String.valueOf(id));
    }

    /**
     * A chat message to "to". A non-empty msgToken must be a one-time token the signed-in user got
     * with a message from "to"; it is used up. The receiver gets a fresh token to answer with.
     */
    private static JSONObject message(BackendStandIn s, Call c, Account to, int msgType, long relatedId,
                                      String resourceUrl, long duration, String resourceType) throws Refused {
        Account me = c.mMe;
        if (to == me) {
            throw new Refused("不能给自己发消息");
        }
        if (to.mRejected.contains(me.mUid)) {
            throw new Refused("对方已拒绝接收你的消息");
        }
        String msgToken = c.str("msgToken");
        if (!msgToken.isEmpty()) {
            long[] token = s.mMsgTokens.get(msgToken);
            if (token == null || token[0] != me.mUid || token[1] != to.mUid) {
                throw new Refused("消息已失效");
            }
            s.mMsgTokens.remove(msgToken);
        }
        long id = s.nextId();
        String answerToken = Long.toHexString(s.mRandom.nextLong()) + id;
        s.mMsgTokens.put(answerToken, new long[]{to.mUid, me.mUid});
        String pair = Math.min(me.mUid, to.mUid) + "-" + Math.max(me.mUid, to.mUid);
        if (!s.mConversations.containsKey(pair)) {
            s.mConversations.put(pair, s.nextId());
        }
        JSONObject vo = messageVo(me, msgType, 0, relatedId, c.str("content"), resourceUrl, duration, resourceType, null);
        vo.put("msgExt", obj("token", answerToken, "msgSvrId", String.valueOf(id)));
        s.push(to, vo);
        return obj("msgId", String.valueOf(id), "conversationId", s.mConversations.get(pair));
    }

    /** A message sent with one of the signed-in user's unused hello tickets, which it uses up. */
    private static JSONObject ticketMessage(BackendStandIn s, Call c, String resourceUrl, long duration,
                                            String resourceType) throws Refused {
        JSONObject ticket = s.mTickets.get(c.lng("ticketId"));
        if (ticket == null || ticket.getLongValue("_uid") != c.mMe.mUid || ticket.getBooleanValue("_used")) {
            throw new Refused("聊天券不可用");
        }
        JSONObject answer = message(s, c, c.user("toUid"), 4, ticket.getLongValue("ticketId"), resourceUrl, duration,
                resourceType);
        ticket.put("_used", true);
        return answer;
    }

    // ---- the outbox, hello tickets ----

    private static void sent(BackendStandIn s) {
        // What a user sent, in the outbox's kinds: 2 picture, 3 voice, 4 video (others keep theirs).
        s.mApis.put("event/mySendEvents", c -> {
            long target = c.user("targetUid").mUid;
            return page(newestFirst(live(s.mEvents.values())).stream().filter(e -> e.getLongValue("uid") == target
                    && !"blessing".equals(e.getString("_kind"))).map(e -> {
                        JSONObject json = eventJson(s, e);
                        int type = e.getIntValue("type");
                        json.put("type", type == 7 ? 3 : type == 1 ? 4 : type);
                        return json;
                    }).collect(Collectors.toList()), c, "events");
        });
        // Hands out "number" hello tickets of "type": an offer (kept with the tickets, "_left" of
        // them still to grab, no owner) that each follower gets as a hello-ticket chat message
        // (msgType 2) naming the offer.
        s.mApis.put("helloTicket/publish", c -> {
            if (c.num("number", 0) <= 0) {
                throw new Refused("握手券数量无效");
            }
            long id = s.nextId();
            s.mTickets.put(id, obj("ticketId", id, "ticketType", c.num("type", 1), "_from", c.mMe.mUid,
                    "_left", c.num("number", 0)));
            for (Account follower : s.followers(c.mMe)) {
                s.push(follower, messageVo(c.mMe, 2, 0, id, "", null, 0, null, null));
            }
            return obj("referId", id, "number", c.num("number", 0));
        });
    }
    // ---- membership: invite-code batches, joining with a code ----

    private static void membership(BackendStandIn s) {
        s.mApis.put("membership/inviteCodeBatches", c -> page(newestFirst(s.mInviteBatches.values().stream()
                .filter(b -> b.getLongValue("_uid") == c.mMe.mUid).map(BackendStandIn::view)
                .collect(Collectors.toList())), c, "batches"));
        s.mApis.put("membership/createInviteCodeBatch", c -> {
            int count = c.num("count", 0);
            if (count <= 0) {
                throw new Refused("邀请码数量无效");
            }
            long id = s.nextId();
            JSONArray codes = new JSONArray();
            while (codes.size() < count) {
                String code = Long.toString(Math.abs(s.mRandom.nextLong()) % 2176782336L, 36);
                // Codes starting with "v" could read as an account's own code ("V<uid>").
                if (inviteCodeEntry(s, code) == null && !code.startsWith("v")) {
                    codes.add(obj("code", code, "status", 1, "_uid", c.mMe.mUid));
                }
            }
            JSONObject batch = obj("batchId", id, "num", count, "createTime", now(), "_uid", c.mMe.mUid,
                    "_codes", codes);
            s.mInviteBatches.put(id, batch);
            return BackendStandIn.view(batch);
        });
        s.mApis.put("membership/inviteCodeBatchDetail", c -> {
            JSONObject batch = s.mInviteBatches.get(c.lng("batchId"));
            if (batch == null || batch.getLongValue("_uid") != c.mMe.mUid) {
                throw new Refused("邀请码批次不存在");
            }
            return batch.getJSONArray("_codes").toJavaList(JSONObject.class).stream()
                    .map(code -> obj("batchId", batch.getLongValue("batchId"), "code", code.getString("code"),
                            "status", code.getIntValue("status"))).collect(Collectors.toList());
        });
        s.mApis.put("membership/join", c -> {
            // An account's own invite code, or an unused code of one of its batches (used up here).
            String code = c.str("inviteCode").trim();
            JSONObject entry = inviteCodeEntry(s, code);
            Account idol = entry != null && entry.getIntValue("status") == 1 ? s.mAccounts.get(entry.getLongValue("_uid"))
                    : s.mAccounts.values().stream().filter(a -> a.mInviteCode.equalsIgnoreCase(code)).findFirst()
                    .orElse(null);
            if (idol == null || (c.lng("idolUid") > 0 && c.lng("idolUid") != idol.mUid)) {
                throw new Refused("邀请码无效");
            }
            if (idol == c.mMe) {
                throw new Refused("不能加入自己的会员");
            }
            if (idol.mMembers.contains(c.mMe.mUid)) {
                throw new Refused("你已经是TA的会员");
            }
            idol.mMembers.add(c.mMe.mUid);
            if (entry != null) {
                entry.put("status", 2);
            }
            return obj("memberNo", idol.mMembers.size(), "idolNickName", idol.mNickName);
        });
    }

    /** The row of a batch code (with "_uid", the batch owner), or null. */
    private static JSONObject inviteCodeEntry(BackendStandIn s, String code) {
        for (JSONObject batch : s.mInviteBatches.values()) {
            JSONArray codes = batch.getJSONArray("_codes");
            for (int i = 0; i < codes.size(); i++) {
                if (codes.getJSONObject(i).getString("code").equalsIgnoreCase(code)) {
                    return codes.getJSONObject(i);
                }
            }
        }
        return null;
    }
    // ---- goods (single photos and photo albums for sale) ----

    private static void goods(BackendStandIn s) {
        s.mApis.put("goods/publish", c -> {
            // type 1 single photo, 2 album; the photos are the story's scenes, in their order.
            int type = c.num("type", 0);
            if (type != 1 && type != 2) {
                throw new Refused("作品类型错误");
            }
            if (c.num("price", 0) < 0) {
                throw new Refused("价格错误");
            }
            JSONArray scenes;
            try {
                scenes = c.str("scenes").isEmpty() ? new JSONArray() : JSON.parseArray(c.str("scenes"));
            } catch (Exception e) {
                throw new Refused("作品格式错误");
            }
            long id = s.nextId();
            List<JSONObject> photos = new ArrayList<JSONObject>();
            for (int i = 0; i < scenes.size(); i++) {
                JSONObject scene = scenes.getJSONObject(i);
                String url = scene.getString("resourceUrl");
                if (url != null && !url.isEmpty()) {
                    photos.add(obj("id", String.valueOf(s.nextId()), "goodsId", id, "uid", String.valueOf(c.mMe.mUid),
                            "orderNum", photos.size() + 1, "resourceUrl", url,
                            "isPreview", scene.getInteger("previewOrder") != null ? 1 : 0));
                }
            }
            if (photos.isEmpty() || (type == 1 && photos.size() != 1)) {
                throw new Refused("作品照片数量错误");
            }
            String first = photos.get(0).getString("resourceUrl");
            s.mGoods.put(id, obj("id", id, "goodsId", id, "uid", c.mMe.mUid, "title", c.str("title"),
                    "description", c.str("description"),
                    "coverUrl", c.str("coverUrl").isEmpty() ? first : c.str("coverUrl"),
                    "resourceUrl", c.str("resourceUrl").isEmpty() ? first : c.str("resourceUrl"), "type", type,
                    "status", 0, "size", photos.size(), "price", c.num("price", 0), "likedCount", 0, "sales", 0,
                    "pageCount", photos.size(), "createTime", now(), "lastUpdateTime", now(), "photos", photos));
            return obj("goodsId", id);
        });
        s.mApis.put("goods/list", c -> {
            Account owner = c.user("targetUid");
            int type = c.num("type", 0);
            return page(newestFirst(live(s.mGoods.values())).stream().filter(g -> g.getLongValue("uid") == owner.mUid
                    && g.getIntValue("type") == type).collect(Collectors.toList()), c, "goodsList");
        });
    }
}
