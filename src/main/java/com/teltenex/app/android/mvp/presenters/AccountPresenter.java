package com.teltenex.app.android.mvp.presenters;

import com.alibaba.fastjson.JSON;
import com.teltenex.app.android.dao.Account;
import com.teltenex.app.android.entity.AccountInfoEntity;
import com.teltenex.app.android.entity.UserInfoEntity;
import com.teltenex.app.android.mvp.views.UICallBackView;
import com.teltenex.app.android.provider.ProviderUtils;
import com.teltenex.app.android.utils.Log;
import com.teltenex.app.entity.PostEntity;

import org.json.JSONObject;

/**
 * Account calls: sign-up, sign-in, SMS codes, profile reads and profile edits. Each answer goes to
 * the view's onCompleted as the server JSON; the calls that share one screen carry an "action" key
 * so the screen can tell them apart. The static helpers read those answers.
 */
public class AccountPresenter extends VolleyPresenter {
    private UICallBackView mView;

    public AccountPresenter(UICallBackView view) {
        super("account");
        mView = view;
    }

    /**
     * Posts an account call; the screen's loading dialog is shown while it runs.
     */
    private void execute(String path, java.util.Map<String, String> params, Object... keyValues) {
        mView.showLoading();
        post(path, params, toView(mView, 0, keyValues));
    }

    public void sendSms(String phone, int codeType) {
        execute("account/sendSms", params("mobile", phone, "codeType", codeType), "action", "sendsms");
    }

    public void executeRegister(String phone, String password, String smsCode, String inviteCode) {
        execute("account/register", params("mobile", phone, "password", password, "code", smsCode,
                "inviteCode", inviteCode), "action", "register");
    }

    public void executeLogin(String phone, String password) {
        execute("account/login", params("mobile", phone, "password", password), "action", "login");
    }

    public void executeResetPassword(String phone, String password, String smsCode) {
        execute("account/resetPassword", params("mobile", phone, "password", password, "code", smsCode),
                "action", "resetpassword");
    }

    public void executeUpdateAvatar(String avatarUrl) {
        execute("account/updateAvatar", params("avatarUrl", avatarUrl));
    }

    public void executeUpdateNickName(String nickName) {
        execute("account/updateNickName", params("nickName", nickName));
    }

    public void executeUpdateSex(int sex) {
        execute("account/updateSex", params("sex", sex));
    }

    public void executeUpdateSignature(String sign) {
        execute("account/updateSign", params("sign", sign));
    }

    public void executeUpdateLocation(String province, String city) {
        execute("account/updateLocation", params("province", province, "city", city));
    }

    public void executeUpdateAuth(String imageUrl) {
        execute("account/updateAuth", params("authImageUrl", imageUrl));
    }

    /**
     * The recorded hello voice and its length.
     */
    public void executeUpdateHelloAudioAuth(String resourceUrl, long duration) {
        execute("account/updateHelloVoice", params("resourceUrl", resourceUrl, "resourceDuration", duration));
    }

    public void executeGetUserInfoByUid(Long uid) {
        post("account/info", params("uid", uid), toView(mView, 0));
    }

    /**
     * The answer goes to callback, not to this presenter's view.
     */
    public void executegetUserInfoByToken(String token, UICallBackView callback) {
        post("account/infoByToken", params("token", token), toView(callback, 0));
    }

    /**
     * Profile of another user: account, relationship to the signed-in user, membership and the
     * last post.
     */
    public void getUserProfileInfoByUid(long uid) {
        post("account/profile", params("targetUid", uid), toView(mView, 0));
    }

    public void executeLogout() {
        post("account/logout", params(), toView(mView, 0));
    }

    /**
     * The whole answer of register / sign-in / infoByToken; null when it does not parse.
     */
    public static AccountInfoEntity onResponseDataReceived(JSONObject json) {
        try {
            return JSON.parseObject(json.toString(), AccountInfoEntity.class);
        } catch (Exception e) {
            Log.e("account %s", String.valueOf(e.getMessage()));
            return null;
        }
    }

    /**
     * The stored account of the signed-in user with the fetched data.accountInfo merged in; null
     * when there is no stored account or the answer does not parse.
     */
    public static Account onResponseDataReceivedSingleAccount(JSONObject json) {
        UserInfoEntity info = accountInfo(json);
        Account account = ProviderUtils.getInstance().loadAccount();
        if (info == null || account == null) {
            return null;
        }
        copy(info, account);
        account.setStoriesCount(info.getStoriesCount());
        account.setLikesCount(info.getLikesCount());
        account.setSex(info.getSex());
        account.setStatus(info.getStatus());
        account.setIsV(info.getIsV());
        return account;
    }

    /**
     * An Account (not stored) for the user of a profile answer; null when it does not parse.
     */
    public static Account onResponseDataReceivedSingleAccountV1_1(JSONObject json) {
        UserInfoEntity info = accountInfo(json);
        if (info == null) {
            return null;
        }
        Account account = new Account();
        account.setUid(Long.parseLong(info.getUid()));
        copy(info, account);
        return account;
    }

    /**
     * data.relationship of a profile answer: 0 not following, 1 or 2 following; -1 when absent.
     */
    public static int getAccountRelationShip(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        return data == null ? -1 : data.optInt("relationship", -1);
    }

    /**
     * data.isMembership of a profile answer.
     */
    public static boolean getAccountMembership(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        return data != null && data.optBoolean("isMembership", false);
    }

    /**
     * data.lastPost of a profile answer, or null.
     */
    public static PostEntity getLastPost(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        if (data == null || data.optJSONObject("lastPost") == null) {
            return null;
        }
        return JSON.parseObject(data.optJSONObject("lastPost").toString(), PostEntity.class);
    }

    private static UserInfoEntity accountInfo(JSONObject json) {
        try {
            if (json.getInt("status") != 0) {
                return null;
            }
            return JSON.parseObject(json.getJSONObject("data").getJSONObject("accountInfo").toString(),
                    UserInfoEntity.class);
        } catch (Exception e) {
            Log.e("account %s", String.valueOf(e.getMessage()));
            return null;
        }
    }

    private static void copy(UserInfoEntity info, Account account) {
        account.setUserName(info.getNickName());
        account.setMobile(info.getMobile());
        account.setAvatarUrl(info.getAvatarUrl());
        account.setSign(info.getSign());
        account.setProvince(info.getProvince());
        account.setCity(info.getCity());
        account.setFollowingCount(info.getFollowingCount());
        account.setLikedCount(info.getLikedCount());
        account.setAuthenticationAuditStatus(info.getAuthenticationAuditStatus());
    }
}
