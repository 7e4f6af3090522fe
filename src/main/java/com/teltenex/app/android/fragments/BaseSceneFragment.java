/*
 * Base class for the scene editing and playing fragments: it reads its EventScene from the
 * "extra_scene" argument and drives edit, view and play behaviour around it. Static factories pick
 * a concrete fragment by scene type and bundle the scene, and onActivityCreated reads it back.
 * Between onCreate and onDestroy the fragment is registered on the default EventBus, where
 * caption, music, crop and back-key events are filtered against mScene and passed to the abstract
 * hooks. Audio runs through the host activity, which must implement
 * OnFragmentEditInteractionListener, and an empty path is what stops a track.
 */
package com.teltenex.app.android.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.teltenex.app.android.R;
import com.teltenex.app.android.activities.InputSceneCaptionActivity;
import com.teltenex.app.android.activities.ManagerStoryOptionsActivity;
import com.teltenex.app.android.activities.StoryPlayActivity;
import com.teltenex.app.android.controller.StoryMovieController;
import com.teltenex.app.android.dao.EventScene;
import com.teltenex.app.android.dao.EventStory;
import com.teltenex.app.android.entity.StoryOptionEntity;
import com.teltenex.app.android.event.BackKeyPressEvent;
import com.teltenex.app.android.event.NextStorySceneEvent;
import com.teltenex.app.android.event.RefreshStorySceneEvent;
import com.teltenex.app.android.event.ShareSociailzeOnPlayEvent;
import com.teltenex.app.android.event.UpdateCropImageEvent;
import com.teltenex.app.android.event.UpdateStorySceneCaptionEvent;
import com.teltenex.app.android.event.UpdateStorySceneMusicEvent;
import com.teltenex.app.android.mvp.views.CommonView;
import com.teltenex.app.android.provider.ProviderUtils;
import com.teltenex.app.android.utils.CommonHelper;
import com.teltenex.app.android.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.soundcloud.android.crop.Crop;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

/**
 * The base scene fragment
 * 
 * <p> Abstract method for edit/view branch option caption </p>
 *
 *
 */
public abstract class BaseSceneFragment extends BaseFragment  {

	/** Flag for edit mode **/
	protected boolean mEditMode = true;
    /** Flag for visibility scene fragment**/
    protected boolean mVisibility = false;
	/** Flag for play mode - view purpose**/
    protected boolean mPlayMode  = false;
	/** Flag for indicate scene data is loaded**/
	protected boolean mLoaded = false;
	/** Current event scene **/	
	protected EventScene mScene;
	/** Current activity **/
	protected Activity mActivity;
	/** Current application context **/
	protected Context mContext;
	/** Current callback listener**/
	protected OnFragmentEditInteractionListener mListener;
	/** Display options for loading image by universal image loader **/
	protected DisplayImageOptions options;

	/** Current load image manager **/
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Optional view used by loadImage to show and hide a loading indicator; while it is null,
	 * loading runs with no indicator.
	 */
	public  void setCommonView(CommonView commonView) {
		this.commonView  = commonView;
	}
	/** Branch branch section flag to display branch option **/
	protected boolean mShowBranchSection = false;

	protected boolean mIsPlayingCaption = false;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The image options are built here, so loadImage must not be called before
		// onActivityCreated, when options is still null. An empty URI shows the default photo, and
		// RGB_565 uses two bytes per pixel instead of four.
		super.onActivityCreated(savedInstanceState);
		// The application context is used for intents, strings and toasts, and the activity is
		// kept for dialogs, cropping and finish().
		mContext = getActivity().getApplicationContext();
		mActivity = getActivity();

		if (getArguments() != null) {
			// The key matches the one every factory below writes, so mScene stays null only when
			// the fragment was built without arguments.
			mScene = (EventScene) getArguments().getSerializable("extra_scene");
		}

		// Init displayImageOptions for ImageLoader
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.default_photo)
		.resetViewBeforeLoading(true)
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();

	}

	/**
	 * Abstract method backKeyPress
	 */
	public abstract void backKeyPress();

	/**
	 * Abstract method updateCaption
	 * @param caption
	 */
	public abstract void updateCaption(String caption);
	/**
	 * Abstract method notifyCropImage
	 */
	public abstract void notifyCropImage();


	/**
	 * Abstract method for playing video/ music
	 */
	public abstract void playVideo();


	/**
	 * Abstract method for stoping video/ music
	 */
	public abstract void stopVideo();

	/**
	 * Abstract method for showing caption
	 */
	public abstract void showCaption();

	/**
	 * Abstract for saving data
	 */
	public abstract void saveData(String caption);



	/**
	 * onEvent back key press , just handle the event of current scene fragment
	 * @param event
	 */
	public void onEvent(final BackKeyPressEvent event){
		// Each subclass decides what a back key press means for its own scene.
		backKeyPress();
	}

	/**
	 * Update the caption when the event belongs to the current scene
	 * @param event
	 */
	public void onEvent(final UpdateStorySceneCaptionEvent  event){
		// Events can arrive before onActivityCreated, so the scene may still be null here.
		if(mScene != null) {
			// Case one: the event carries an unsaved scene with no id, so it is matched by story
			// id alone. For example, an event scene with id null and story 5 updates a fragment
			// showing saved scene 12 of story 5. A fragment whose own scene has no id matches
			// neither case.
			if(mScene.getId() != null && event.getScene().getId() == null){
				if(mScene.getStoryId().equals(event.getScene().getStoryId())){ // update just case new created story scene
					updateCaption(event.getText());
				}
			}else if(mScene.getId() != null && mScene.getId().equals(event.getScene().getId()) &&
					mScene.getStoryId().equals(event.getScene().getStoryId())){
				updateCaption(event.getText());
			}
		}
	}


	/**
	 * update cropped image action after finished cropping
	 */
	public void onEventBackgroundThread(final UpdateCropImageEvent event){
		// EventBus runs this method on a background thread. The crop target is matched by the
		// scene's local resource path, which is the output file that gotoCropImage writes.
		if(mScene != null) {
			if(mScene.getLocalResUrl().equals(event.getUrl())) {
				notifyCropImage();
			}
		}
	}
	
	public void onEvent(final UpdateStorySceneMusicEvent  event){
		if(mScene != null) {
            // The same two cases as the caption handler, first by id and then by story, decide
            // whether this event belongs to the current scene.
            if(mScene.getId() != null && event.getScene().getId() == mScene.getId()){
				if(mScene.getStoryId().equals(event.getScene().getStoryId())){ // update just case new created story scene
					// Only the music name and the two local paths are copied into mScene; nothing
					// plays here, and the new values take effect the next time playBgmAudio or
					// playRecorderAudio runs.
					mScene.setBgmName(event.getScene().getBgmName());
			        mScene.setLocalAudioUrl(event.getScene().getLocalAudioUrl());
			        mScene.setLocalBgmUrl(event.getScene().getLocalBgmUrl());
				}
			}else if(mScene.getId() != null && mScene.getId().equals(event.getScene().getId()) &&
					mScene.getStoryId().equals(event.getScene().getStoryId())){
				mScene.setBgmName(event.getScene().getBgmName());
		        mScene.setLocalAudioUrl(event.getScene().getLocalAudioUrl());
		        mScene.setLocalBgmUrl(event.getScene().getLocalBgmUrl());
			}
		}
	}

	/**
	 * Converts dp to pixels.
	 *
	 * @param value the value in dp
	 */
	protected int dp2px(int value) {
		// Scales by screen density and truncates, so 16 dp at density 2.0 gives 32 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, this.getResources().getDisplayMetrics());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Options menu participation is requested once in onCreate, and it is requested again on
		// every mode switch.
		setHasOptionsMenu(true);
		// register the event bus
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		// Unregistering here pairs with the registration in onCreate, so events keep arriving for
		// as long as the fragment object lives.
		super.onDestroy(); 
		// unregister the event bus
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Set the flag of current scene fragment is visible for user.
	 */
	@Override
	public void setMenuVisibility(boolean visible) {
		super.setMenuVisibility(visible);
        // The flag is stored before any branch below, so both blocks see the new value.
        mVisibility = visible;
        // Once data is loaded, outside play mode, hiding the page drops back to edit mode and
        // silences both tracks, and showing it starts them. In edit mode the play calls do
        // nothing, because they are guarded by mEditMode.
        if(mLoaded && !mPlayMode) {
            if (!visible) {
                showEditMode();
                stopBgmAudio();
                stopRecorderAudio();
            } else {
                playBgmAudio();
                playRecorderAudio();
            }
            Log.e("BaseSceneFragment", "setMenuVisibility");
        }

		// This second block runs in every mode but needs an attached listener: a hidden page stops
		// audio and video, and a visible page in play mode starts video.
		if(!mVisibility && mListener != null){
			stopBgmAudio();
			stopRecorderAudio();
			stopVideo();
		}else if(mVisibility && mPlayMode && mListener != null) {
			playVideo();
		}
	}
	/**
	 * start preview story by using story play activity
	 */
	public  void  showPreViewStory(){
		Intent intent = new Intent(mContext, StoryPlayActivity.class);
		// The play activity receives the event id, the story id and the whole scene; 8005 is only
		// the request code for the result.
		intent.putExtra("extra_story_event_id", mScene.getEventId() );
		intent.putExtra("extra_story_id", mScene.getStoryId());
		intent.putExtra("extra_scene", mScene);
		startActivityForResult(intent, 8005);
	}
	/**
	 * Indicate current scene is option scene or not
	 * @return
	 */
	protected  boolean isOptionScene(){
		// A scene counts as an option scene when it has any non-empty transition description,
		// which showTransitionOptions parses into branch choices.
		return !StringUtils.isEmpty(mScene.getTransitionDesc());
	}

	/**
	 * Indicate current scene is end scene or not
	 * @return
	 */
	protected  boolean isEndScene(){
		// Any positive end flag marks the end scene.
		return mScene.getIsEnd().intValue() > 0;
	}
	/**
	 * Play bgm audio
	 */
	private void playBgmAudio(){
		// Background music plays only outside edit mode. The local file is tried first, then the
		// resource URL.
		if(mScene != null && !mEditMode) {
			if(!StringUtils.isEmpty(mScene.getLocalBgmUrl())) {
				mListener.playAudio(mScene.getLocalBgmUrl());
			} else if(!StringUtils.isEmpty(mScene.getResBgmUrl())){
				mListener.playAudio(mScene.getResBgmUrl());
			} else if((mScene.getBgmName() == null  || !mScene.getBgmName().equals(mContext.getString(R.string.edit_music_bgm_default_1)))
				&& (mScene.getBgmName() == null || (mScene.getBgmName() != null && mScene.getBgmName().equals(mContext.getString(R.string.edit_music_bgm_default_2))))){
				mListener.playAudio("");
			}
		}
	}
	/**
	 * Play recorder audio
	 */
	private void playRecorderAudio(){
		if(mScene != null && !mEditMode) {
			// Same order as background music: local recording first, then resource URL, and
			// otherwise an empty path that stops it.
			if(!StringUtils.isEmpty(mScene.getLocalAudioUrl())) {
				mListener.playRecorderAudio(mScene.getLocalAudioUrl());
			} else if(!StringUtils.isEmpty(mScene.getResAudioUrl())) {
				mListener.playRecorderAudio(mScene.getResAudioUrl());
			}else {
				mListener.playRecorderAudio("");
			}
		}
	}
	/**
	 * Stop bgm audio
	 */
	private void stopBgmAudio(){
		// Relies on mListener being attached, since an empty path is the listener's stop signal.
		mListener.playAudio(""); // stop BGM
	}
	/**
	 * Stop recorder audio
	 */
	private void stopRecorderAudio(){
		mListener.playRecorderAudio(""); // stop recorder audio
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host activity must implement the listener interface; otherwise attachment fails
			// with a ClassCastException that names the activity.
			mListener = (OnFragmentEditInteractionListener) activity;
			// When the fragment is attached again after its data has loaded, the host is told the
			// current mode; on the first attach mLoaded is still false.
			if(mLoaded && !mPlayMode) {
				if(mEditMode) 
					mListener.showEditMode();
				else 
					mListener.showViewMode();
			}
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnFragmentInteractionListener");
		}
	}

	/**
	 * Refresh story scene
	 */
	protected void refreshStory() {
		// Any registered subscriber of RefreshStorySceneEvent receives it, including other scene
		// fragments.
		RefreshStorySceneEvent event = new RefreshStorySceneEvent();
		EventBus.getDefault().post(event);
	}
	@Override
	public void onDetach() {
		super.onDetach();
		// Play mode fragments leave playback running on detach. In every other mode it is stopped
		// while the listener is still set, and then the listener reference is cleared.
		if(!mPlayMode) {
			stopBgmAudio();
			stopRecorderAudio();
			stopVideo();
		}
		mListener = null;
	}

	

	/**
	 *  View player mode
	 */
	public void showViewMode(){
		// The flag is cleared before the play helpers run, because they do nothing while mEditMode
		// is true.
		mEditMode = false;
		mListener.showViewMode();
		playBgmAudio();
		playRecorderAudio();
		playVideo();
		setHasOptionsMenu(true);	
	}
	
	

	/**
	 *  Edit mode
	 */
	public void showEditMode(){
		// Edit mode stops audio and video at once, whereas the play helpers only ever start tracks
		// outside edit mode.
		mEditMode = true;
		mListener.showEditMode();
		stopBgmAudio();
		stopVideo();
		stopRecorderAudio();
		setHasOptionsMenu(true);
	}

	protected CommonView commonView;
	/**
	 * confirm delete current story scene
	 */
	public void confirmDeleteStoryScene() {
		   
		   // A cancel closes the dialog and does nothing else. Confirming deletes the scene by id,
		   // posts a refresh so the story lists reload, and then finishes the host activity.
		   new MaterialDialog.Builder(mActivity)
	        .theme(Theme.LIGHT)
	        .content(R.string.title_delete_story_scene_confirm)
	        .positiveText(R.string.action_ok)
	        .negativeText(R.string.action_cancel)
	        .negativeColor(R.color.text_grey)
	        .cancelListener(new DialogInterface.OnCancelListener() {
	            @Override
	            public void onCancel(DialogInterface dialog) {
	            	// User cancelled the dialog
	            }
	        })
	        .callback(new MaterialDialog.ButtonCallback() {
	        	 @Override
	             public void onPositive(MaterialDialog dialog) {	            	 
	                 super.onPositive(dialog);	
	                 Long key = mScene.getId();
	                 ProviderUtils.getInstance().deleteEventScene(key);
	                 RefreshStorySceneEvent event = new RefreshStorySceneEvent();
	                 EventBus.getDefault().post(event);
	                 mActivity.finish();
	             }
	        })
	        .show();
	}	
		
	/**
	 * Display list options
	 */
	public void showTransitionOptions() {
		final  String transDesc = mScene.getTransitionDesc();	
		// The titles are copied in list order, so the index chosen in the dialog maps straight
		// back to the matching option entity.
		final List<StoryOptionEntity> storyOptionEntities = StoryMovieController.generateOptionEntityData(transDesc);
		 int i = 0;
		final  String[] arrayOption = new String[storyOptionEntities.size()];
		for(StoryOptionEntity storyOptionEntity : storyOptionEntities){
			arrayOption[i] = storyOptionEntity.getTitle();
			i++;
		}
			 
        new MaterialDialog.Builder(mActivity)
                .theme(Theme.LIGHT)
                .items(arrayOption)
                .backgroundColorRes(R.color.transparent)
                .itemsCallbackSingleChoice(-1 /*no preselected item*/, new MaterialDialog.ListCallbackSingleChoice() {     
                	@Override
    	             public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                		mShowBranchSection = false;
                        StoryOptionEntity storyOptionEntity = storyOptionEntities.get(which);     
                        NextStorySceneEvent event = new NextStorySceneEvent((int)storyOptionEntity.getSceneId());
                        EventBus.getDefault().post(event);      
    	            	return true;
    	             }               
                })               
                .show();
	}

	/**
	 *  Goto caption input screen
	 */
	public void gotoCaptionInput(EventScene scene){
		// The caption editor receives the given scene, which may differ from mScene; 7999 is only
		// its request code.
		final Intent intent = new Intent(mContext, InputSceneCaptionActivity.class);
		intent.putExtra("extra_scene", scene);
		startActivityForResult(intent, 7999);
	}
	
	/**
	 * goto record sound activity
	 */
	public void gotoSoundRecorder(){		
	}
	
	/**
	 *  show screen - options manage screen
	 */
	public void gotoOptionManage(){
		// The options manager receives the current scene and its story id under request code 7996.
		final Intent intent = new Intent(mContext, ManagerStoryOptionsActivity.class);
		intent.putExtra("extra_scene", mScene);
		intent.putExtra("extra_story_id", mScene.getStoryId());
		startActivityForResult(intent, 7996);
	}
	/**
	 * goto crop image screen
	 */
	public void gotoCropImage(){
		 
        // Only type 1 scenes can be cropped. The original file is cropped at a 3:4 aspect into the
        // local resource file, and since the crop is started from mActivity, the result with code
        // 7995 goes to the activity.
        if (mScene.getType() == 1 ) { 
        	if(!StringUtils.isEmpty(mScene.getLocalResUrl())){
        		Uri inputUri = Uri.fromFile(new File(mScene.getLocalResOrignalUrl())); 
                Uri outputUri = Uri.fromFile(new File(mScene.getLocalResUrl())); 
                Crop.of(inputUri, outputUri).withAspect(3, 4).start(mActivity, 7995);  
        	} else {
        		// Without a local resource path there is nothing to crop, so only a message is
        		// shown.
        		CommonHelper.display(mContext, R.string.edit_crop_image);
        	}
		    
        }       
	}
	/**
	 *  load image to part
	 * @param thumnail - cover image
	 * @param url
	 */
	public void loadImage(ImageView thumnail, String url) {
		imageLoader.displayImage(url, thumnail,
	    		options, 
				new SimpleImageLoadingListener() {
	        		@Override
	        		public void onLoadingStarted(String imageUri, View view) {
						if(commonView != null) commonView.showLoading();
					}
					
	        		@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						String message = null;
						// Each known failure type maps to a short toast text, and the indicator is
						// hidden on failure as well as on success.
						switch (failReason.getType()) {
						case IO_ERROR:
							message = "Input/Output error";
							break;
						case DECODING_ERROR:
							message = "Image can't be decoded";
							break;
						case NETWORK_DENIED:
							message = "Downloads are denied";
							break;
						case OUT_OF_MEMORY:
							message = "Out Of Memory error";
							break;
						case UNKNOWN:
							message = "Unknown error";
							break;
						}
						if(commonView != null) commonView.hideLoading();
						Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
					}
	
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						// The loading indicator is hidden on completion, as it is on a failed
						// load.
						if(commonView != null) commonView.hideLoading();
					}
	    			
	    		});
	}
    
	/**
	 * Do share sociailize
	 */
	protected void shareToSociailize() {
		// Sharing is left to whichever subscriber handles ShareSociailzeOnPlayEvent.
		EventBus.getDefault().post(new ShareSociailzeOnPlayEvent());
	}
	
	 /**
     * Create view scene fragment.
     *
     * @param scene the scene
     * @return the scene fragment
     */
	public static BaseSceneFragment newInstance(EventScene scene) {
		BaseSceneFragment fragment = null;

		// Type 1 gives the photo, 2 the video and 3 the text edit fragment; any other value falls
		// back to the photo edit fragment.
		switch (scene.getType()) {
		case 1:
			fragment = new ScenePhotoEditFragment();
			break;

		case 2:
			fragment = new SceneVideoEditFragment();
			break;
		case 3:
			fragment = new SceneTextEditFragment();
			break;
		default:
			break;
		}
		if(fragment == null)  fragment = new ScenePhotoEditFragment();
		final Bundle args = new Bundle();
		args.putSerializable("extra_scene", scene);
		fragment.setArguments(args);
		return fragment;
	}
	
	/**
	 * show edit end scene
	 * @param story
	 * @return
	 */
	public static SceneEndFragment newEndInstance(EventStory story, long eventId) {
		// The end fragment gets the whole story and the event id instead of a single scene.
		final SceneEndFragment fragment = new SceneEndFragment();		
		final Bundle args = new Bundle();
		args.putSerializable("extra_story", story);
		args.putLong("extra_story_event_id", eventId);
		fragment.setArguments(args);
		return fragment;
	}
	
	/**
	 * Builds the same edit fragment and arguments as newInstance(EventScene); readOnly does not
	 * change the result.
	 */
	public static BaseSceneFragment newInstance(EventScene scene, boolean readOnly) {
		BaseSceneFragment fragment = null;

		switch (scene.getType()) {
		case 1:
			fragment = new ScenePhotoEditFragment();
			break;

		case 2:
			fragment = new SceneVideoEditFragment();
			break;
		case 3:
			fragment = new SceneTextEditFragment();
			break;
		default:
			break;
		}
		if(fragment == null)  fragment = new ScenePhotoEditFragment();
		final Bundle args = new Bundle();
		args.putSerializable("extra_scene", scene);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * The scene handed on is a new one of the given story, event and type.
	 */
	public static BaseSceneFragment newInstance(long storyId, long eventId, int type) {
		BaseSceneFragment fragment = null;
		switch (type) {
		case 1:
			fragment = new ScenePhotoEditFragment();
			break;

		case 2:
			fragment = new SceneVideoEditFragment();
			break;
		case 3:
			fragment = new SceneTextEditFragment();
			break;
		default:
			break;
		}

		if(fragment == null)  fragment = new ScenePhotoEditFragment();

		// The new scene has only its story, event and type set; its id stays null until it is
		// saved.
		EventScene scene = new EventScene();
		scene.setStoryId(storyId);
		scene.setEventId(eventId);
		scene.setType(type);
		final Bundle args = new Bundle();
		args.putSerializable("extra_scene", scene);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Same type mapping as the edit factories, but it builds play fragments, with the photo play
	 * fragment as the fallback.
	 */
	public static BaseSceneFragment newPlayInstance(EventScene scene) {
		BaseSceneFragment fragment = null;

		switch (scene.getType()) {
		case 1:
			fragment = new ScenePhotoPlayFragment();
			break;

		case 2:
			fragment = new SceneVideoPlayFragment();
			break;
		case 3:
			fragment = new SceneTextPlayFragment();
			break;
		default:
			break;
		}
		if(fragment == null)  fragment = new ScenePhotoPlayFragment();
		final Bundle args = new Bundle();
		args.putSerializable("extra_scene", scene);
		fragment.setArguments(args);
		return fragment;
	}

}
