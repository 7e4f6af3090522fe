/*
 * Loads paged lists of stories and events with Volley POST requests and shows them in a
 * MoviesView. A start or end-of-list method queues a request whose parameters getRequestParams
 * builds, onStoryDataqReceived parses the reply and updates the paging token and continue flag,
 * and onPopularMoviesReceived posts a completed event on the default EventBus. The presenter
 * registers itself on that bus, so its own onEvent handlers receive the event. They replace the
 * view's list for the first page after a start and append later pages. Network and parse failures
 * are posted as error events that end in showError.
 */
package com.teltenex.app.android.mvp.presenters;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.teltenex.app.android.DouDouApplication;
import com.teltenex.app.android.R;
import com.teltenex.app.android.event.VolleyStoryMoviesErrorCallBackEvent;
import com.teltenex.app.android.event.VolleyStoryMoviesUICallBackCompletedEvent;
import com.teltenex.app.android.mvp.views.MoviesView;
import com.teltenex.app.android.preference.PreferenceUtils;
import com.teltenex.app.android.utils.Log;
import com.teltenex.common.utils.Constants;
import com.teltenex.model.entities.RemoteStoryEntity;
import com.teltenex.model.entities.RemoteStoryEntityResponse;
import com.teltenex.model.entities.ResponseContext;
import com.teltenex.model.entities.StoryWrapper;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoryMoviesPresenter extends Presenter {
    private MoviesView mMoviesView;
    private RequestQueue mRequestQueue;
    private  Context mContext;
    /**
     * Set true whenever a request is issued. It is cleared when a page is handed on in
     * onPopularMoviesReceived, by the reforce methods, or through setLoading.
     */
    private boolean isLoading = false;
    /**
     * Starts at "0" and is reset to "0" by the reforce methods. After each successful parse it
     * holds the same continuation value as sessionContext.
     */
    private String mLastId = "0";
    private String mOldLastId = "0";
    private boolean mRegistered;
    /**
     * Sent as the "size" form parameter of every request; it is a string because Volley form
     * parameters are string pairs.
     */
    private final String PAGE_SIZE = "10";
    /**
     * True from any start or reforce call until the first page arrives; while it is true, the next
     * result replaces the view's list instead of being appended. Example: start() sets it true,
     * the first response posts append=false and clears it, and a later onEndRecommendListReached
     * response posts append=true.
     */
    private boolean isForceLoadData = true;
    /**
     * Mirrors the server's hasMore flag. The end-of-list methods do nothing while it is false, and
     * getRequestContext sends the token only while it is true.
     */
    private boolean isContinue =true;
    /**
     * Continuation token copied from data.context of the last response and sent back as the
     * "context" parameter. The empty string means no token, so the request carries no context and
     * asks from the start.
     */
    private String sessionContext ="";

    public String getSessionContext(){
        return this.sessionContext ;
    }

    public void setSessionContext(String sessionContext){
        this.sessionContext = sessionContext;
    }

    public String getmLastId (){
        return  this.mLastId;
    }

    public void setmLastId(String id){
        this.mLastId = id;
    }

    public boolean isContinue(){
        return this.isContinue;
    }

    public void setIsContinue(boolean isCon){
        this.isContinue = isCon;
    }


    public boolean isForceLoadData(){
        return isForceLoadData;
    }

    public void setIsForceLoadData(boolean forceLoadData){
        this.isForceLoadData = forceLoadData;
    }

    public StoryMoviesPresenter(MoviesView moviesView) {
        // Builds a private Volley queue on the application context and registers with the default
        // EventBus; stop() cancels the queue's requests and unregisters.
        mContext = DouDouApplication.getContext().getApplicationContext();
        mRequestQueue = Volley.newRequestQueue(mContext);
        mMoviesView = moviesView;
        // Overwrites the shared REMOTE_API_HOST from the stored preference, falling back to the
        // built-in default. Every URL below reads this field when its request is created.
        Constants.REMOTE_API_HOST = PreferenceUtils.getString("api_solderen_tv","http://api.service.example/");
        EventBus.getDefault().register(this);
    }

    /**
     * Receives the events posted by onPopularMoviesReceived. With greenrobot EventBus an onEvent
     * method runs synchronously on the posting thread, here the thread Volley delivers responses
     * on. A non-append event hides the full loading indicator and replaces the list; an append
     * event only hides the action label and adds to the list.
     */
    public void onEvent(VolleyStoryMoviesUICallBackCompletedEvent event) {
        if (!event.isAppend()) {
            mMoviesView.hideLoading();
            mMoviesView.hideActionLabel();
            mMoviesView.showStories(event.getMovieList());
        }
        else {
            mMoviesView.hideActionLabel();
            mMoviesView.appendStories(event.getMovieList());
        }
    }

    /**
     * Both failure kinds end here: Volley network errors and exceptions raised while reading a
     * response.
     */
    public void onEvent(VolleyStoryMoviesErrorCallBackEvent event) {
        mMoviesView.hideLoading();
        mMoviesView.hideActionLabel();
        mMoviesView.showError(event.getMsg());
    }

    /**
     * Resets paging to the first page: clears the token, sets the continue and force flags, and
     * clears loading. It then reloads through start(), after copying the previous mLastId into
     * mOldLastId.
     */
    public void reforce() {
        mOldLastId = mLastId;
        mLastId = "0";
        isLoading = false;
        this.isForceLoadData = true;
        this.isContinue = true;
        sessionContext = "";
        start();
    }

    /**
     * Applies the same reset as reforce, then reloads through startRetrieveRecommend, which calls
     * the same endpoint as start().
     */
    public void reforceRecommend(){
        mOldLastId = mLastId;
        mLastId = "0";
        isLoading = false;
        this.isForceLoadData = true;
        this.isContinue = true;
        sessionContext = "";
        startRetrieveRecommend();
    }

    public void onPopularMoviesReceived(StoryWrapper moviesWrapper) {
        // a forced load replaces the shown list, later pages are appended
        if (this.isForceLoadData){
            EventBus.getDefault().post(new VolleyStoryMoviesUICallBackCompletedEvent(moviesWrapper.getResults(),
                    false));
            this.isForceLoadData = false;
        } else {
            EventBus.getDefault().post(new VolleyStoryMoviesUICallBackCompletedEvent(moviesWrapper.getResults(),
                    true));

        }
        // Cleared after the post returns. Since the handler ran synchronously, the view has
        // already been updated when isLoading turns false.
        isLoading = false;
    }

    /**
     * Requests the next recommended page only while isContinue is true. It leaves isForceLoadData
     * and sessionContext alone, so the last token is sent and, once the first page has been shown,
     * the result is appended.
     */
    public void onEndRecommendListReached() {
        if (isContinue) {
            mMoviesView.showLoadingLabel();
            isLoading = true;
            String url = Constants.REMOTE_API_HOST + "story/recommendStoriesV2";
            // The listener parses the body as a JSON object. A body that is not one throws here
            // and becomes an error event carrying the exception message.
            StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        onStoryDataqReceived(jsonObject);
                    } catch (Exception ex) {
                        Log.e("error" + ex.getMessage());
                        EventBus.getDefault().post(new VolleyStoryMoviesErrorCallBackEvent(ex.getMessage()));
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("error", error.getMessage());
                    // A network failure shows the localized no-network string rather than Volley's
                    // message and is also recorded as an analytics event.
                    EventBus.getDefault().post(new VolleyStoryMoviesErrorCallBackEvent(mContext.getResources().getString(R.string.net_warn_no_network)));
                    MobclickAgent.onEvent(mContext, "network_volley_error");
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Volley calls getParams when it builds the body at send time, so the token
                    // and continue flag are read then, not when the request is queued.
                    Map<String, String> params = getRequestParams(PAGE_SIZE);
                    return params;
                }
            };
            // The shared "story" tag lets stop() cancel every request made by this presenter in
            // one call.
            jsonObjectRequest.setTag("story");
            mRequestQueue.add(jsonObjectRequest);
            // RequestQueue.start() stops any running dispatchers and starts new ones.
            // Volley.newRequestQueue already started the queue, so this call also restarts it
            // after stop().
            mRequestQueue.start();
        }
    }

    /**
     * Fetches the next page of published picture events from event/publishedPicEvents. The flow is
     * the same as onEndRecommendListReached, with uid added to the parameters when it is positive.
     */
    public void onEndListReachedPic(long uid){
        if (isContinue) {
            mMoviesView.showLoadingLabel();
            isLoading = true;
            String url = Constants.REMOTE_API_HOST + "event/publishedPicEvents";
            StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        onStoryDataqReceived(jsonObject);
                    } catch (Exception ex) {
                        Log.e("error" + ex.getMessage());
                        EventBus.getDefault().post(new VolleyStoryMoviesErrorCallBackEvent(ex.getMessage()));
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("error", error.getMessage());
                    EventBus.getDefault().post(new VolleyStoryMoviesErrorCallBackEvent(mContext.getResources().getString(R.string.net_warn_no_network)));
                    MobclickAgent.onEvent(mContext, "network_volley_error");
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = getRequestParams(PAGE_SIZE,uid);
                    return params;
                }
            };
            jsonObjectRequest.setTag("story");
            mRequestQueue.add(jsonObjectRequest);
            mRequestQueue.start();
        }
    }

    /**
     * Fetches the next page of published events for uid from event/publishedEvents; otherwise it
     * matches onEndListReachedPic.
     */
    public void onEndListReached(long uid) {
        if (isContinue) {
            mMoviesView.showLoadingLabel();
            isLoading = true;
            String url = Constants.REMOTE_API_HOST + "event/publishedEvents";
            StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        onStoryDataqReceived(jsonObject);
                    } catch (Exception ex) {
                        Log.e("error" + ex.getMessage());
                        EventBus.getDefault().post(new VolleyStoryMoviesErrorCallBackEvent(ex.getMessage()));
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("error", error.getMessage());
                    EventBus.getDefault().post(new VolleyStoryMoviesErrorCallBackEvent(mContext.getResources().getString(R.string.net_warn_no_network)));
                    MobclickAgent.onEvent(mContext, "network_volley_error");
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = getRequestParams(PAGE_SIZE,uid);
                    return params;
                }
            };
            jsonObjectRequest.setTag("story");
            mRequestQueue.add(jsonObjectRequest);
            mRequestQueue.start();
        }
    }

    /**
     * Loads the first recommended page. Clearing the token makes getRequestContext return "", so
     * no context is sent, and setting isForceLoadData makes the result replace the list while the
     * full loading indicator shows.
     */
    @Override
    public void start() {
        mRegistered = true;
        this.isForceLoadData = true;
        mMoviesView.showLoading();
        this.isContinue =true;
        isLoading = true;
        sessionContext="";
        String url = Constants.REMOTE_API_HOST + "story/recommendStoriesV2";
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    onStoryDataqReceived(jsonObject);
                } catch (Exception ex) {
                    Log.e("error" + ex.getMessage());
                    EventBus.getDefault().post(new VolleyStoryMoviesErrorCallBackEvent(ex.getMessage()));
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", error.getMessage());
                EventBus.getDefault().post(new VolleyStoryMoviesErrorCallBackEvent(mContext.getResources().getString(R.string.net_warn_no_network)));
                MobclickAgent.onEvent(mContext, "network_volley_error");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = getRequestParams(PAGE_SIZE);
                return params;
            }
        };
        jsonObjectRequest.setTag("story");
        mRequestQueue.add(jsonObjectRequest);
        mRequestQueue.start();
    }

    /**
     * Loads the first page of published events for uid. Unlike start(), its listener logs the raw
     * response, and its error listener posts Volley's own message instead of the localized
     * no-network string.
     */
    public void start(long uid) {
        mRegistered = true;
        this.isForceLoadData = true;
        mMoviesView.showLoading();
        isLoading = true;
        this.isContinue =true;
        sessionContext="";
        String url = Constants.REMOTE_API_HOST + "event/publishedEvents";
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.e("response: " + response);
                    JSONObject jsonObject = new JSONObject(response);
                    onStoryDataqReceived(jsonObject);
                } catch (Exception ex) {
                    Log.e("error" + ex.getMessage());
                    EventBus.getDefault().post(new VolleyStoryMoviesErrorCallBackEvent(ex.getMessage()));
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", error.getMessage());
                EventBus.getDefault().post(new VolleyStoryMoviesErrorCallBackEvent(error.getMessage()));
                MobclickAgent.onEvent(mContext, "network_volley_error");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = getRequestParams(PAGE_SIZE,uid);
                return params;
            }
        };
        jsonObjectRequest.setTag("story");
        mRequestQueue.add(jsonObjectRequest);
        mRequestQueue.start();
    }

    /**
     * Loads the first page of published picture events for uid, with the same response logging and
     * error message as start(long).
     */
    public void startPicEvents(long uid){
        mRegistered = true;
        this.isForceLoadData = true;
        mMoviesView.showLoading();
        isLoading = true;
        this.isContinue =true;
        sessionContext="";
        String url = Constants.REMOTE_API_HOST + "event/publishedPicEvents";
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.e("response: " + response);
                    JSONObject jsonObject = new JSONObject(response);
                    onStoryDataqReceived(jsonObject);
                } catch (Exception ex) {
                    Log.e("error" + ex.getMessage());
                    EventBus.getDefault().post(new VolleyStoryMoviesErrorCallBackEvent(ex.getMessage()));
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", error.getMessage());
                EventBus.getDefault().post(new VolleyStoryMoviesErrorCallBackEvent(error.getMessage()));
                MobclickAgent.onEvent(mContext, "network_volley_error");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = getRequestParams(PAGE_SIZE,uid);
                return params;
            }
        };
        jsonObjectRequest.setTag("story");
        mRequestQueue.add(jsonObjectRequest);
        mRequestQueue.start();
    }

    /**
     * Sends the same request as start() to story/recommendStoriesV2; reforceRecommend calls it
     * after resetting paging.
     */
    public void startRetrieveRecommend(){
        mRegistered = true;
        this.isForceLoadData = true;
        mMoviesView.showLoading();
        this.isContinue =true;
        isLoading = true;
        sessionContext="";
        String url = Constants.REMOTE_API_HOST + "story/recommendStoriesV2";
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    onStoryDataqReceived(jsonObject);
                } catch (Exception ex) {
                    Log.e("error" + ex.getMessage());
                    EventBus.getDefault().post(new VolleyStoryMoviesErrorCallBackEvent(ex.getMessage()));
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", error.getMessage());
                EventBus.getDefault().post(new VolleyStoryMoviesErrorCallBackEvent(mContext.getResources().getString(R.string.net_warn_no_network)));
                MobclickAgent.onEvent(mContext, "network_volley_error");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = getRequestParams(PAGE_SIZE);
                return params;
            }
        };
        jsonObjectRequest.setTag("story");
        mRequestQueue.add(jsonObjectRequest);
        mRequestQueue.start();

    }

    /**
     * Turns the JSON reply into RemoteStoryEntity items and updates paging state before handing
     * the list on. The expected shape is status and message, plus, for status 0, a data object
     * with an events array and optional context and hasMore. A missing required key or wrong type
     * throws and is caught below, so an error event is posted and no list.
     */
    public void onStoryDataqReceived(JSONObject response){

        try {
            RemoteStoryEntityResponse remoteStoryEntityResponse = new RemoteStoryEntityResponse();
            remoteStoryEntityResponse.setStatus(response.getInt("status"));
            remoteStoryEntityResponse.setMessage(response.getString("message"));
            ResponseContext context = new ResponseContext();
            List<RemoteStoryEntity> listData = new ArrayList<>();
            // Only status 0 is read for data. Any other status leaves listData empty, which the
            // empty-page branch below treats as the end of paging; the message is stored but not
            // shown.
            if(remoteStoryEntityResponse.getStatus() ==0) {
                JSONArray arry = response.getJSONObject("data").getJSONArray("events");
                // Each event must carry status, coverUrl, description, id, title, uid, resourceUrl
                // and type; the org.json getters throw if any of these is absent.
                for (int i = 0; i < arry.length(); ++i){
                    RemoteStoryEntity storyEntity = new RemoteStoryEntity();
                    storyEntity.setStatus(arry.getJSONObject(i).getInt("status"));
                    storyEntity.setCoverUrl(arry.getJSONObject(i).getString("coverUrl"));
                    storyEntity.setCreateTime(arry.getJSONObject(i).getInt("status"));
                    storyEntity.setDescription(arry.getJSONObject(i).getString("description"));
                    storyEntity.setId(arry.getJSONObject(i).getLong("id"));
                    storyEntity.setTitle(arry.getJSONObject(i).getString("title"));
                    storyEntity.setUid(arry.getJSONObject(i).getLong("uid"));
                    storyEntity.setResourceUrl(arry.getJSONObject(i).getString("resourceUrl"));
                    storyEntity.setType(arry.getJSONObject(i).getInt("type"));
                    // nickName and avatarUrl may be absent or JSON null; either case becomes "",
                    // so the view never receives null for them.
                    if(!arry.getJSONObject(i).isNull("nickName")) {
                       storyEntity.setNickName(arry.getJSONObject(i).getString("nickName"));
                    } else {
                        storyEntity.setNickName("");
                    }
                    if(!arry.getJSONObject(i).isNull("avatarUrl")) {
                        storyEntity.setIconAvatarUrl(arry.getJSONObject(i).getString("avatarUrl"));
                    } else {
                        storyEntity.setIconAvatarUrl("");
                    }
                    // Timestamps are set only when present and non-null; otherwise the entity
                    // keeps its earlier value.
                    if(!arry.getJSONObject(i).isNull("lastUpdateTime")) {
                        storyEntity.setLastUpdateTime(arry.getJSONObject(i).getLong("lastUpdateTime"));
                    }
                    if(!arry.getJSONObject(i).isNull("createTime")) {
                        storyEntity.setCreateTime(arry.getJSONObject(i).getLong("createTime"));
                    }
                    listData.add(storyEntity);
                }

                // hasMore is read only together with context. If context is present but hasMore is
                // missing, getBoolean throws and the whole page becomes an error.
                if (response.getJSONObject("data").has("context")) {
                    context.setContinueSessionId(response.getJSONObject("data").getString("context"));
                    context.setHasMoreData(response.getJSONObject("data").getBoolean("hasMore"));
                }

                // Example: data {events: three items, context: "t2", hasMore: true} sets
                // isContinue true and sessionContext "t2", so the next end-of-list request sends
                // context=t2.
                isContinue = context.isHasMoreData();
                mLastId = context.getContinueSessionId();
                sessionContext = context.getContinueSessionId();
            }
            // An empty page, from an empty events array or a non-zero status, clears the token and
            // sets isContinue false. The end-of-list methods then send nothing until a start or
            // reforce method resets paging.
            if (listData.size() ==0){
                context.setContinueSessionId("");
                context.setHasMoreData(false);
                isContinue = context.isHasMoreData();
                mLastId = context.getContinueSessionId();
                sessionContext = context.getContinueSessionId();
            }
            remoteStoryEntityResponse.setData(listData);
            remoteStoryEntityResponse.setResponseContext(context);
            // Only the wrapper reaches onPopularMoviesReceived, which chooses between replace and
            // append.
            StoryWrapper moviesWrapper = new StoryWrapper(listData);
            moviesWrapper.setResponseContext(context);
            onPopularMoviesReceived(moviesWrapper);
        } catch (Exception ex){
            Log.e(ex.getMessage());
            EventBus.getDefault().post(new VolleyStoryMoviesErrorCallBackEvent(ex.getMessage()));
        }


    }

    /**
     * Builds the form parameters: size is always present, and context only when getRequestContext
     * returns a non-empty token. Example: isContinue true with sessionContext "t2" gives {size=10,
     * context=t2}; an empty token gives {size=10}.
     */
    private Map<String, String> getRequestParams(String size) {
        Map<String, String> params = new HashMap<String, String>();

        try{
            params.put("size",size);
            String requestContext = getRequestContext();
            if (requestContext.length() >0) {
                params.put("context", requestContext);
            }

        } catch (Exception ex){
            Log.e("error",ex.getMessage());
        }
        Log.e(params.toString());
        return params;
    }

    /**
     * Works like the overload above but adds uid when it is greater than zero. Example: uid 42
     * with token "t2" gives {size=10, uid=42, context=t2}; uid 0 gives {size=10, context=t2}.
     */
    private Map<String, String> getRequestParams(String size,long uid) {
        Map<String, String> params = new HashMap<String, String>();
        try{
            params.put("size",size);
            if (uid > 0) {
                params.put("uid", String.valueOf(uid));
            }
            String requestContext = getRequestContext();
            if (requestContext.length() >0) {
                params.put("context", requestContext);
            }
        } catch (Exception ex){
            Log.e("error",ex.getMessage());
        }
        Log.e(params.toString());
        return params;
    }


    /**
     * Cancels every request tagged "story", so Volley delivers none of their callbacks, then stops
     * the dispatchers, drops the view and unregisters from EventBus. The methods that use
     * mMoviesView need a new presenter after this.
     */
    @Override
    public void stop() {
        mRequestQueue.cancelAll("story");
        mRequestQueue.stop();
        mMoviesView = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Returns the token only while isContinue is true and the token is non-empty; otherwise it
     * returns "", which makes the callers leave out the context parameter.
     */
    private String getRequestContext(){
        if (isContinue) {
            if (sessionContext.length() == 0)
                return "";
            else {
                return sessionContext;
            }
        }
        else { return "";}
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean isLoading){
        this.isLoading = isLoading;
    }


}
