package com.teltenex.app.android.mvp.presenters;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.teltenex.app.android.entity.SystemTagVo;
import com.teltenex.app.android.event.NewGuideRecommendUICallBackCompletedEvent;
import com.teltenex.app.android.event.PersonalAlbumPhotosAddEvent;
import com.teltenex.app.android.event.SystemTagsEvent;
import com.teltenex.app.android.event.VolleyAccountErrorCallBackEvent;
import com.teltenex.app.android.event.VolleyFindFollowerUserCompletedEvent;
import com.teltenex.app.android.event.VolleyFindLikeUserCompletedEvent;
import com.teltenex.app.android.event.VolleyFindQueryUICallBackCompletedEvent;
import com.teltenex.app.android.event.VolleyFindUICallBackCompletedEvent;
import com.teltenex.app.android.mvp.views.IAlbumPhotoView;
import com.teltenex.app.android.mvp.views.ITagsView;
import com.teltenex.app.android.mvp.views.UICallBackView;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Users to find, follow and unfollow, plus a user's tags and album photos. The paged user lists
 * are posted on the EventBus as the raw answer; follow calls answer the view with an "action"
 * key ("follow" / "unfollow").
 */
public class FindPresenter extends VolleyPresenter {
    private static final String PAGE_SIZE = "20";

    private UICallBackView mView;

    private boolean isLoading = false;

    /**
     * Paging token from the last page; "" asks for the first page.
     */
    private String sessionContext = "";

    public FindPresenter(Context context, UICallBackView view) {
        super("find");
        mView = view;
    }

    public String getSessionContext() {
        return sessionContext;
    }

    public void setSessionContext(String sessionContext) {
        this.sessionContext = sessionContext;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setIsLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    /**
     * A page of a user list; the raw answer is posted as the event made by the callback, and a
     * failure as VolleyAccountErrorCallBackEvent.
     */
    private void findPage(String path, java.util.Map<String, String> params, final Answer answer) {
        isLoading = true;
        params.put("size", PAGE_SIZE);
        if (sessionContext.length() > 0) {
            params.put("context", sessionContext);
        }
        post(path, params, new Callback() {
            @Override
            void onResponse(String response) throws Exception {
                isLoading = false;
                EventBus.getDefault().post(answer.event(response));
            }

            @Override
            void onFailure(String message) {
                isLoading = false;
                EventBus.getDefault().post(new VolleyAccountErrorCallBackEvent(message));
            }
        });
    }

    public void executeFind() {
        findPage("find/users", params(), new Answer() {
            @Override
            public Object event(String response) {
                return new VolleyFindUICallBackCompletedEvent(response);
            }
        });
    }

    public void executeFind(String query) {
        findPage("find/search", params("query", query), new Answer() {
            @Override
            public Object event(String response) {
                return new VolleyFindQueryUICallBackCompletedEvent(response);
            }
        });
    }

    public void executeFindFollower(String uid) {
        findPage("find/followers", params("targetUid", uid), new Answer() {
            @Override
            public Object event(String response) {
                return new VolleyFindFollowerUserCompletedEvent(response);
            }
        });
    }

    public void executeFindLikes(String uid) {
        findPage("find/likes", params("targetUid", uid), new Answer() {
            @Override
            public Object event(String response) {
                return new VolleyFindLikeUserCompletedEvent(response);
            }
        });
    }

    public void executeFindRecommendForNewGuide() {
        findPage("find/recommendForNewGuide", params(), new Answer() {
            @Override
            public Object event(String response) {
                return new NewGuideRecommendUICallBackCompletedEvent(response);
            }
        });
    }

    public void executeAddFollow(String uid) {
        executeAddFollow(uid, false);
    }

    /**
     * showLoading: the view shows its loading indicator until the answer arrives.
     */
    public void executeAddFollow(String uid, boolean showLoading) {
        if (showLoading) {
            mView.showLoading();
        }
        post("follow/add", params("followUid", uid), toView(mView, 0, "action", "follow"));
    }

    public void executeCancelFollow(String uid) {
        executeCancelFollow(uid, false);
    }

    public void executeCancelFollow(String uid, boolean showLoading) {
        if (showLoading) {
            mView.showLoading();
        }
        post("follow/cancel", params("followUid", uid), toView(mView, 0, "action", "unfollow"));
    }

    public void executeAddFollowByBatch(List<String> uids) {
        post("follow/addBatch", params("uids", TextUtils.join(",", uids)), toView(mView, 0));
    }

    /**
     * The raw answer {status, data:[{photoId, resourceUrl}]} goes to view.onCompleted.
     */
    public void getAlbumPhoto(String uid, final IAlbumPhotoView view) {
        post("album/photos", params("targetUid", uid), new Callback() {
            @Override
            void onResponse(String response) throws Exception {
                view.onCompleted(response);
            }

            @Override
            void onFailure(String message) {
                view.showError(0, message);
            }
        });
    }

    /**
     * The new photo ids come back in a PersonalAlbumPhotosAddEvent with the local file, so the
     * screen can match them to the photo it shows.
     */
    public void savePersonAlbumPhoto(final String resourceUrl, final String localUrl) {
        post("album/addPhoto", params("resourceUrl", resourceUrl), new Callback() {
            @Override
            void onResponse(String response) throws Exception {
                EventBus.getDefault().post(new PersonalAlbumPhotosAddEvent(response, localUrl, resourceUrl));
            }
        });
    }

    public void deleteAlbumPhoto(String photoId, int index) {
        post("album/deletePhoto", params("photoId", photoId), toView(mView, 0, "photoId", photoId));
    }

    /**
     * The raw answer {status, data:[SystemTagVo]} goes to view.onCompleted.
     */
    public void getTagsByUid(String uid, final ITagsView view) {
        post("tag/userTags", params("targetUid", uid), new Callback() {
            @Override
            void onResponse(String response) throws Exception {
                view.onCompleted(response);
            }

            @Override
            void onFailure(String message) {
                view.showError(0, message);
            }
        });
    }

    /**
     * All tags of one type; the type comes back in the event so that each tag list keeps its own.
     */
    public void getSysAllTags(String uid, final String type) {
        post("tag/systemTags", params("type", type), new Callback() {
            @Override
            void onResponse(String response) throws Exception {
                EventBus.getDefault().post(new SystemTagsEvent(response, type));
            }
        });
    }

    /**
     * Replaces the signed-in user's tags with the given ones (sent as a JSON array).
     */
    public void saveTags(List<SystemTagVo> tags) {
        post("tag/save", params("tags", JSON.toJSONString(tags)), toView(mView, 0));
    }
}
