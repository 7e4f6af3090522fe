/*
 * Lets the user pick several photos from a grid, hands their file paths to other screens over
 * EventBus, then closes. The image list comes from the launching intent or from AlbumHelper, and
 * GalleryAdapter tracks which cells are selected while the item listener keeps the footer count
 * and send button in step. Sending, from the button or the save menu item, caps the paths at total
 * and posts one of two event types chosen by mStoryId. A separate camera path keeps its capture
 * target in photoUri, and doPhoto later resolves that to a file path and posts the same events.
 */
package com.teltenex.app.android.activities;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.teltenex.app.android.R;
import com.teltenex.app.android.adapter.AlbumHelper;
import com.teltenex.app.android.adapter.GalleryAdapter;
import com.teltenex.app.android.entity.CustomGallery;
import com.teltenex.app.android.entity.ImageBucket;
import com.teltenex.app.android.event.PickupMultiPhotoEvent;
import com.teltenex.app.android.event.PickupMultiPhotoSceneEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MultiPhotoSelectActivity extends BaseActivity {

    @InjectView(R.id.activity_movies_toolbar)
    Toolbar mToolbar;
	@InjectView(R.id.media_in_folder_gv)
	GridView gridGallery;
	@InjectView(R.id.album_footer_bar)
	RelativeLayout album_footer_bar;
	@InjectView(R.id.media_selected_count)
	TextView textCount;
	@InjectView(R.id.media_selected_count_bg)
	ImageView textCountBg;
	@InjectView(R.id.media_send)
	Button mediaSend;

	GalleryAdapter adapter;

	Handler handler;
	Context mContext;
	List<CustomGallery> dataList;
	/**
	 * Most photos a send passes on; selections past this count are dropped.
	 */
	int total;
	/**
	 * Zero means no story; any other value routes results through the scene event carrying this
	 * id.
	 */
	long mStoryId;

	/**
	 * 记录拍照照片的uri
	 */
	private Uri photoUri;

	@Override
	public String getPageName() {
		return "Activity_Pickup_Photos";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sd_card_media_folder_preview);
		ButterKnife.inject(this);

        // 注册EventBus
        EventBus.getDefault().register(this);

        mContext = this;

        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setTitle(mContext.getString(R.string.title_photo));
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

		// With neither extra set, total is 9 and mStoryId is 0, so picks go out as a
		// PickupMultiPhotoEvent and at most nine are sent.
		total = getIntent().getIntExtra("total", 9);
		mStoryId = getIntent().getLongExtra("extra_story_id", 0);
		init();

	}

    @Override
    public void onDestroy() {
        // Unregistering here balances the register call in onCreate, so the bus stops delivering
        // to this finished activity.
        super.onDestroy();
        // 注销EventBus
        EventBus.getDefault().unregister(this);
    }
	private void init() {
		handler = new Handler();
		gridGallery.setFastScrollEnabled(true);
		album_footer_bar.setVisibility(View.VISIBLE);
		dataList = (List<CustomGallery>) getIntent().getSerializableExtra(
				"imagelist");
		// A list supplied by the caller is used as is; otherwise the device's images are gathered,
		// and a missing bucket gives an empty list so the adapter never receives null.
		if(getIntent().hasExtra("imagelist"))
			dataList = (List<CustomGallery>) this.getIntent().getSerializableExtra("imagelist");
		else{
			AlbumHelper helper = AlbumHelper.getHelper();
			helper.init(getApplicationContext());

			ImageBucket bucket = helper.buildImagesList();
			if (null != bucket) {
				dataList = bucket.getImageList();
			} else {
				dataList = new ArrayList<CustomGallery>();
			}
		}
		// The adapter gets the same list and total, and its selection state is what both listeners
		// read back through getSelected.
		adapter = new GalleryAdapter(getApplicationContext(), dataList, total);

		mediaSend.setOnClickListener(mOkClickListener);
		gridGallery.setOnItemClickListener(mItemMulClickListener);
		adapter.setMultiplePick(true);
		gridGallery.setAdapter(adapter);

	}
    /**
     * Empty handler for int events posted on the bus; the register call in onCreate subscribes
     * this activity through its onEvent methods.
     */
    public void onEvent(int event) {

    }
	View.OnClickListener mOkClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ArrayList<CustomGallery> selected = adapter.getSelected();
			List<String> allPath = new ArrayList<String>();
			// Walks the selection in adapter order and stops at total: with total 9 and 12
			// selected, only the first nine paths are sent.
			for (int i = 0; i < selected.size(); i++) {
                if (i >= total){
                    break;
                }
				allPath.add(selected.get(i).imagePath);
			}

            // A zero story id sends a PickupMultiPhotoEvent tagged with the intent's source extra;
            // any other id sends a PickupMultiPhotoSceneEvent carrying that id instead.
            if(mStoryId==0){
                PickupMultiPhotoEvent event = new PickupMultiPhotoEvent();
                event.setPhotos(allPath);
                event.setPickupSource(getIntent().getStringExtra("source"));
                EventBus.getDefault().post(event);
            }else{
                PickupMultiPhotoSceneEvent event = new PickupMultiPhotoSceneEvent();
                event.setStoryId(mStoryId);
                event.setPhotos(allPath);
                EventBus.getDefault().post(event);
            }

			// Finishing right after the post means the receiver gets the paths once and this
			// screen closes.
			finish();
		}
	};

	AdapterView.OnItemClickListener mItemMulClickListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> l, View v, int position, long id) {
			adapter.changeSelection(v, position);
			ArrayList<CustomGallery> selected = adapter.getSelected();
			// Keeps the footer in step with the selection: with 3 selected, send is enabled and
			// the badge shows 3; with none, send is disabled and the badge and count are hidden.
			if (selected.size() > 0) {
				mediaSend.setEnabled(true);
				textCountBg.setVisibility(View.VISIBLE);
				textCount.setVisibility(View.VISIBLE);
				textCount.setText(String.valueOf(selected.size()));
			} else {
				mediaSend.setEnabled(false);
				textCountBg.setVisibility(View.GONE);
				textCount.setVisibility(View.GONE);
				textCount.setText("");
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 8000:
			// A cancelled capture leaves only the empty row, so only RESULT_OK is resolved.
			if (resultCode == RESULT_OK) {
				doPhoto(requestCode, data);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.save_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean doSomething = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.action_save:
			// The save item goes through the send button's click listener, so both ways of sending
			// share the same capping and event choice.
			mediaSend.performClick();
			break;

		default:
			doSomething = super.onOptionsItemSelected(item);
			break;
		}
		return doSomething;
	}

	public void btnChoosePhotosClick(View v) {
		adapter.getSelected();
	}

	private void takePhoto() {
		// 执行拍照前，应该先判断SD卡是否存在
		String SDState = Environment.getExternalStorageState();
		if (SDState.equals(Environment.MEDIA_MOUNTED)) {

			// 拍照后的图片存放在相册中，路径由ContentValues插入的uri指定
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			ContentValues values = new ContentValues();
			// An empty MediaStore row is inserted to obtain a uri, the camera is told to write
			// there through EXTRA_OUTPUT, and the uri is kept for doPhoto; request code 8000 is
			// what onActivityResult matches.
			photoUri = this.getContentResolver().insert( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(intent, 8000);

		} else {
			Toast.makeText(this, "内存卡不存在", Toast.LENGTH_LONG).show();
		}

	}

	private void doPhoto(int requestCode, Intent data) {
		String picPath = null;
		if (requestCode == 8000) {
			if (photoUri == null) {
				Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
			} else {

				String[] pojo = { MediaStore.Images.Media.DATA };

				// The DATA column of the MediaStore row holds the file path of the saved capture.
				Cursor cursor = managedQuery(photoUri, pojo, null, null, null);
				if (cursor != null) {
					int columnIndex = cursor.getColumnIndexOrThrow(pojo[0]);
					cursor.moveToFirst();
					picPath = cursor.getString(columnIndex);
				}

				if (picPath == null) {
					picPath = photoUri.getPath();
					if (picPath.startsWith("file:///")) {
						picPath = picPath.replace("file:///", "/");
					}
				}
				// Only paths ending in png, jpg or gif, all lower or all upper case, pass; for
				// example photo.jpeg or photo.Jpg is rejected with a toast and the screen stays
				// open.
				if (null == picPath || (!picPath.endsWith(".png") && !picPath.endsWith(".PNG") && !picPath.endsWith(".jpg") && !picPath.endsWith(".JPG") && !picPath.endsWith(".gif") && !picPath.endsWith(".GIF"))) {
					Toast.makeText(this, "选择图片文件不正确", Toast.LENGTH_LONG).show();
					return;
				}

				// A camera capture is sent as a one-element list through the same event choice the
				// send button uses.
				List<String> allPath = new ArrayList<String>();
				allPath.add(picPath);

				if(mStoryId==0){
					PickupMultiPhotoEvent event = new PickupMultiPhotoEvent();
					event.setPhotos(allPath);
					event.setPickupSource(getIntent().getStringExtra("source"));
					EventBus.getDefault().post(event);
				}else{
					PickupMultiPhotoSceneEvent event = new PickupMultiPhotoSceneEvent();
					event.setStoryId(mStoryId);
					event.setPhotos(allPath);
					EventBus.getDefault().post(event);
				}

				finish();
			}
		}

	}
}
