package com.teltenex.app.android.mvp.presenters;

import com.teltenex.app.android.entity.StoryEntity;
import com.teltenex.app.android.event.PublishGoodsCompletedEvent;
import com.teltenex.app.android.mvp.views.UICallBackView;

import org.json.JSONObject;

import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * A user's goods (single photos and photo albums): paging through them, and publishing an
 * uploaded photo story as goods. Each page goes to view.onCompleted with the raw answer
 * (data: UserGoodsListEntity); a published story is posted as PublishGoodsCompletedEvent. A
 * refusal or failure goes to view.showError (local story id when publishing, else 0).
 */
public class ProductionPresenter extends VolleyPresenter {
    private static final String PAGE_SIZE = "20";

    private UICallBackView mView;

    private boolean isLoading = false;

    /**
     * Paging token from the last page ("" for the first) and whether more pages exist.
     */
    private String sessionContext = "";
    private boolean hasMore = true;

    public ProductionPresenter(UICallBackView view) {
        super("production");
        mView = view;
    }

    public boolean isLoading() {
        return isLoading;
    }

    /**
     * Next page of uid's goods of the given type: 1 single photos, 2 photo albums. Nothing is
     * asked once the last page has come.
     */
    public void getGoodsList(long uid, int type) {
        if (!hasMore) {
            return;
        }
        isLoading = true;
        Map<String, String> params = params("targetUid", uid, "type", type, "size", PAGE_SIZE);
        if (sessionContext.length() > 0) {
            params.put("context", sessionContext);
        }
        post("goods/list", params, new Callback() {
            @Override
            void onResponse(String response) throws Exception {
                isLoading = false;
                JSONObject json = new JSONObject(response);
                if (json.getInt("status") != 0) {
                    throw new Exception(json.optString("message"));
                }
                JSONObject data = json.getJSONObject("data");
                sessionContext = data.optString("context", "");
                hasMore = data.optBoolean("hasMore", false);
                mView.onCompleted(json);
            }

            @Override
            void onFailure(String message) {
                isLoading = false;
                mView.showError(0, message);
            }
        });
    }

    /**
     * Publishes the uploaded story as goods of the given type (1 single photo, 2 album) at the
     * story's price; the photos are its scenes.
     */
    public void publicProduction(StoryEntity story, int type) {
        final long localStoryId = story.getStory().getId();
        Map<String, String> params = ApiPresenter.storyParams(story);
        params.put("type", String.valueOf(type));
        params.put("price", String.valueOf(story.getStory().getPrice() == null ? 0 : story.getStory().getPrice()));
        post("goods/publish", params, new Callback() {
            @Override
            void onResponse(String response) throws Exception {
                JSONObject json = new JSONObject(response);
                if (json.getInt("status") != 0) {
                    throw new Exception(json.optString("message"));
                }
                PublishGoodsCompletedEvent event = new PublishGoodsCompletedEvent();
                event.setLocalStoryId(localStoryId);
                event.setGoodsId(json.getJSONObject("data").getLong("goodsId"));
                EventBus.getDefault().post(event);
            }

            @Override
            void onFailure(String message) {
                mView.showError(localStoryId, message);
            }
        });
    }
}
