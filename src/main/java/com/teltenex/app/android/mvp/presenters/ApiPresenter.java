/*
 * Turns a StoryEntity and its scene list into form fields and sends them to publish the story,
 * with the answer sent to a UICallBackView. It also requests recommended voice messages, parses
 * the answer with fastjson and posts the result on the EventBus. storyParams is static, so
 * MessagePresenter.publishStoryEvent sends the same field set to its own endpoint.
 */
package com.teltenex.app.android.mvp.presenters;

import com.alibaba.fastjson.JSON;
import com.teltenex.app.android.dao.EventScene;
import com.teltenex.app.android.dao.EventStory;
import com.teltenex.app.android.entity.RecommendVoiceResponse;
import com.teltenex.app.android.entity.StoryEntity;
import com.teltenex.app.android.event.RecommendVoiceResponseEvent;
import com.teltenex.app.android.mvp.views.UICallBackView;
import com.teltenex.app.android.utils.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * Publishes a story whose files are all uploaded, and asks for recommended voice messages.
 */
public class ApiPresenter extends VolleyPresenter {

    public ApiPresenter() {
        super("api");
    }

    /**
     * The answer reaches view.onCompleted with "localKey" (the local story row) added; "data" is
     * the new story id.
     */
    public void execute(StoryEntity storyEntity, UICallBackView view) {
        // The local row id is passed both as toView's second argument and under the "localKey"
        // extra, so the view can match the answer to the row it published from.
        long localKey = storyEntity.getStory().getId();
        post("story/publish", storyParams(storyEntity), toView(view, localKey, "localKey", localKey));
    }

    /**
     * Up to voiceCount voice messages; posted as a RecommendVoiceResponseEvent.
     */
    public void recommendVoice(int voiceCount) {
        post("voice/recommend", params("count", voiceCount), new Callback() {
            @Override
            void onResponse(String response) throws Exception {
                RecommendVoiceResponseEvent event = new RecommendVoiceResponseEvent();
                // fastjson maps the whole response body onto RecommendVoiceResponse; a body that
                // does not parse throws out of onResponse.
                event.setData(JSON.parseObject(response, RecommendVoiceResponse.class));
                // No view is involved here: only EventBus subscribers to
                // RecommendVoiceResponseEvent see the result.
                EventBus.getDefault().post(event);
            }
        });
    }

    /**
     * Form fields of a story: its own fields and its scenes as a JSON array.
     */
    static Map<String, String> storyParams(StoryEntity storyEntity) {
        EventStory story = storyEntity.getStory();
        JSONArray scenes = new JSONArray();
        // A null scene list still sends "[]" as the scenes field.
        if (storyEntity.getEventSceneList() != null) {
            for (EventScene scene : storyEntity.getEventSceneList()) {
                try {
                    // org.json's put removes a key whose object value is null, so a scene with a
                    // missing field simply lacks that key.
                    scenes.put(new JSONObject()
                            .put("sceneId", scene.getSceneId())
                            .put("seqNo", scene.getSeqNo())
                            .put("type", scene.getType())
                            .put("caption", scene.getCaption())
                            .put("resourceUrl", scene.getResUrl())
                            .put("thumbUrl", scene.getResThumbUrl())
                            .put("recordingUrl", scene.getResAudioUrl())
                            .put("backgroundAudioUrl", scene.getResBgmUrl())
                            .put("resourcePlayTime", scene.getResPlayTime())
                            .put("isEnd", scene.getIsEnd())
                            .put("previewOrder", scene.getPreviewOrder())
                            .put("transitionDesc", scene.getTransitionDesc()));
                } catch (Exception e) {
                    // A scene whose put throws is logged and left out while the loop goes on: with
                    // three scenes and a failure on the second, the array holds two entries.
                    Log.e("scene %s", String.valueOf(e.getMessage()));
                }
            }
        }
        // Some story fields are sent under other names: desc goes as description, and reserved
        // goes as receivers.
        return params("title", story.getTitle(), "description", story.getDesc(),
                "coverUrl", story.getCoverUrl(), "resourceUrl", story.getResourceUrl(),
                "type", story.getType(), "parentId", story.getParentId(), "rootId", story.getRootId(),
                "receivers", story.getReserved(), "scenes", scenes.toString());
    }
}
