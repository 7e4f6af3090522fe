/*
 * Shows a list of chat Message records as RecyclerView rows, each row either received (isSend 0)
 * or sent (any other value). getItemViewType sorts each message into one of fifteen layout codes
 * from its direction, msgType, msgSubType and resType. onCreateViewHolder turns that code into a
 * from-side or to-side shell layout and inflates one content ViewStub inside it. onBindViewHolder
 * then fills the holder's views, loading images through the shared ImageLoader singleton.
 * onCreateViewHolder stores the Context that binding later uses for colours, drawables and
 * strings, and binding may set mShowChatTicketTips for callers to read.
 */
package com.teltenex.app.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.teltenex.app.android.R;
import com.teltenex.app.android.dao.Message;
import com.teltenex.app.android.entity.CardInfoEntity;
import com.teltenex.app.android.preference.PreferenceUtils;
import com.teltenex.app.android.utils.TimeUtils;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/**
 * Each holder it creates is handed the click listeners held at that moment, and each row is filled
 * from the shared message list.
 */
public class ChattingMessageAdapter extends
		RecyclerView.Adapter<ChattingMessageViewHolder> {
	private long mlastMsgTime = 0L;

	/**
	 * Layout codes returned by getItemViewType and switched on in onCreateViewHolder. FROM codes
	 * are used for received rows and TO codes for sent rows; all fifteen values are distinct, so
	 * RecyclerView keeps a separate recycle pool for each.
	 */
	private static final int MSG_STORY_FROM = 1;

	private static final int MSG_STORY_PICTURE_FROM = 2;

	private static final int MSG_MSG_FROM = 3;

	private static final int MSG_HELLOTICK_FROM = 4;

	private static final int MSG_PICTURE_FROM = 5;

	/**
	 * Numbered out of order but shares the audio stub with MSG_AUDIO_FROM; only the text and icons
	 * set during binding tell the two apart.
	 */
	private static final int MSG_VIDEO_FROM = 14;

	private static final int MSG_AUDIO_FROM = 6;

	private static final int MSG_STORY_TO = 7;

	private static final int MSG_VIDEO_TO = 15;

	private static final int MSG_STORY_PICTURE_TO = 8;

	private static final int MSG_MSG_TO = 9;

	private static final int MSG_PICTURE_TO = 10;
	
	private static final int MSG_AUDIO_TO = 11;

	private static final int MSG_CARD_FROM = 12;

	private static final int MSG_CARD_TO = 13;
	/**
	 * The caller's list is stored by reference and the mutators below change it in place, so the
	 * caller sees every add and clear.
	 */
	private List<Message> mMovieList;
	/**
	 * Passed into each holder's constructor, so replacing a listener only affects holders created
	 * after the change.
	 */
	private OnRecyclerViewItemClickListener mRecyclerClickListener;

	private OnRecyclerViewItemClickListener mRecyclerLongClickListener;
	/**
	 * Used for picture and cover images: disk cache only, subsampled by powers of two and decoded
	 * as RGB_565 to save memory.
	 */
	private DisplayImageOptions options;
	/**
	 * Same as options but also resets the view before loading, so a recycled avatar view does not
	 * keep showing the previous row's face while the new one loads.
	 */
	private DisplayImageOptions avatarOptions;
	/**
	 * Avatar shown on every sent row; the talker avatar below is used on received rows.
	 */
	private String myAvatarUrl;
	private String mTalkerAvatarUrl;// 聊天对象头像url
	private String userName;
	private long uid;
	/**
	 * Captured in onCreateViewHolder and read throughout onBindViewHolder, so it is only set once
	 * at least one holder has been created.
	 */
	private Context mContext;
	/**
	 * Starts false and is only ever switched to true, when a received plain-message row is bound;
	 * nothing in this class resets it.
	 */
	private boolean mShowChatTicketTips = false;

	/**
	 * Lets the host read whether a received text message has been bound at least once.
	 */
	public boolean ismShowChatTicketTips() {
		return mShowChatTicketTips;
	}

	/**
	 * Reads the signed-in user's id, avatar and nickname from preferences once. If no avatar URL
	 * is stored, one is built from the uid, e.g. uid 42 gives a URL ending in "/42.jpg". A missing
	 * uid falls back to 0.
	 */
	public ChattingMessageAdapter(List<Message> mMovieList,
			String talkerAvatarUrl) {
		this.mMovieList = mMovieList;
		options = new DisplayImageOptions.Builder().cacheInMemory(false)
				.cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		avatarOptions = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(true).cacheInMemory(false)
				.cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		uid = PreferenceUtils.getLong("extra_uid", 0L);
		mTalkerAvatarUrl = talkerAvatarUrl;
		myAvatarUrl = PreferenceUtils.getString(
				"extra_avatar_url",
				"http://avatar.sample-host.example/" + String.valueOf(uid) + ".jpg");
		userName = PreferenceUtils.getString("extra_nick_name",
				"");
	}

	/**
	 * Returns the live backing list, not a copy.
	 */
	public List<Message> getMovieList() {
		return mMovieList;
	}

	/**
	 * Set this before rows are created; holders already built keep the listener they were given.
	 */
	public void setRecyclerListListener(
			OnRecyclerViewItemClickListener mRecyclerClickListener) {
		this.mRecyclerClickListener = mRecyclerClickListener;
	}

	/**
	 * Same rule as the click listener: only holders created after this call receive the new
	 * long-click listener.
	 */
	public void setRecyclerLongClickListener(
			OnRecyclerViewItemClickListener mRecyclerClickListener) {
		this.mRecyclerLongClickListener = mRecyclerClickListener;
	}

	/**
	 * The int parameter is the layout code from getItemViewType, not a Message msgType. Each case
	 * picks the received or sent shell layout and one stub id inside it. Picture and story-picture
	 * codes share the picture stub, audio and video codes share the audio stub, and any unknown
	 * code falls back to the received text layout.
	 */
	@Override
	public ChattingMessageViewHolder onCreateViewHolder(ViewGroup viewGroup,
			int msgType) {
		View itemView = null;
		ViewStub mMsgViewStub = null;
		switch (msgType) {
		case MSG_STORY_FROM:
			itemView = LayoutInflater.from(viewGroup.getContext()).inflate(
					R.layout.chatting_item_from_viewstub, viewGroup, false);
			mMsgViewStub = (ViewStub) itemView
					.findViewById(R.id.viewstub_chatting_item_story);
			break;
		case MSG_STORY_PICTURE_FROM:
			itemView = LayoutInflater.from(viewGroup.getContext()).inflate(
					R.layout.chatting_item_from_viewstub, viewGroup, false);
			mMsgViewStub = (ViewStub) itemView
					.findViewById(R.id.viewstub_chatting_item_picture);
			break;
		case MSG_MSG_FROM:
			itemView = LayoutInflater.from(viewGroup.getContext()).inflate(
					R.layout.chatting_item_from_viewstub, viewGroup, false);
			mMsgViewStub = (ViewStub) itemView
					.findViewById(R.id.viewstub_chatting_item_msg);
			break;
		case MSG_HELLOTICK_FROM:
			itemView = LayoutInflater.from(viewGroup.getContext()).inflate(
					R.layout.chatting_item_from_viewstub, viewGroup, false);
			mMsgViewStub = (ViewStub) itemView
					.findViewById(R.id.viewstub_chatting_item_hellotick);
			break;
		case MSG_PICTURE_FROM:
			itemView = LayoutInflater.from(viewGroup.getContext()).inflate(
					R.layout.chatting_item_from_viewstub, viewGroup, false);
			mMsgViewStub = (ViewStub) itemView
					.findViewById(R.id.viewstub_chatting_item_picture);
			break;
		case MSG_AUDIO_FROM:
		case MSG_VIDEO_FROM:
			itemView = LayoutInflater.from(viewGroup.getContext()).inflate(
					R.layout.chatting_item_from_viewstub, viewGroup, false);
			mMsgViewStub = (ViewStub) itemView
					.findViewById(R.id.viewstub_chatting_item_audio);
			break;
		case MSG_STORY_TO:
			itemView = LayoutInflater.from(viewGroup.getContext()).inflate(
					R.layout.chatting_item_to_viewstub, viewGroup, false);
			mMsgViewStub = (ViewStub) itemView
					.findViewById(R.id.viewstub_chatting_item_story);
			break;
		case MSG_VIDEO_TO:
		case MSG_AUDIO_TO:
			itemView = LayoutInflater.from(viewGroup.getContext()).inflate(
					R.layout.chatting_item_to_viewstub, viewGroup, false);
			mMsgViewStub = (ViewStub) itemView
					.findViewById(R.id.viewstub_chatting_item_audio);
			break;
		case MSG_PICTURE_TO:
			itemView = LayoutInflater.from(viewGroup.getContext()).inflate(
					R.layout.chatting_item_to_viewstub, viewGroup, false);
			mMsgViewStub = (ViewStub) itemView
					.findViewById(R.id.viewstub_chatting_item_picture);
			break;
		case MSG_STORY_PICTURE_TO:
			itemView = LayoutInflater.from(viewGroup.getContext()).inflate(
					R.layout.chatting_item_to_viewstub, viewGroup, false);
			mMsgViewStub = (ViewStub) itemView
					.findViewById(R.id.viewstub_chatting_item_picture);
			break;
		case MSG_MSG_TO:
			itemView = LayoutInflater.from(viewGroup.getContext()).inflate(
					R.layout.chatting_item_to_viewstub, viewGroup, false);
			mMsgViewStub = (ViewStub) itemView
					.findViewById(R.id.viewstub_chatting_item_msg);
			break;
		case MSG_CARD_FROM:
			itemView = LayoutInflater.from(viewGroup.getContext()).inflate(
					R.layout.chatting_item_from_viewstub, viewGroup, false);
			mMsgViewStub = (ViewStub) itemView
					.findViewById(R.id.viewstub_chatting_item_card);
			break;
		case MSG_CARD_TO:
			itemView = LayoutInflater.from(viewGroup.getContext()).inflate(
					R.layout.chatting_item_to_viewstub, viewGroup, false);
			mMsgViewStub = (ViewStub) itemView
					.findViewById(R.id.viewstub_chatting_item_card);
			break;
		default:
			itemView = LayoutInflater.from(viewGroup.getContext()).inflate(
					R.layout.chatting_item_from_viewstub, viewGroup, false);
			mMsgViewStub = (ViewStub) itemView
					.findViewById(R.id.viewstub_chatting_item_msg);
			break;
		}

		// The chosen stub is inflated before the view goes to the holder. If a layout lacked that
		// stub id, the row would keep only the shell.
		if (mMsgViewStub != null) {
			mMsgViewStub.inflate();
		}
		// Refreshed on every creation; binding relies on it for getResources and getString.
		mContext = viewGroup.getContext();
		ChattingMessageViewHolder holder = new ChattingMessageViewHolder(
				itemView, mRecyclerClickListener, mRecyclerLongClickListener);

		return holder;
	}

	/**
	 * Holders are recycled across positions, so every optional view is explicitly shown or hidden,
	 * and set or cleared, on each bind. Most views are null-checked because each stub layout
	 * carries only some of them.
	 */
	@Override
	public void onBindViewHolder(ChattingMessageViewHolder holder,
			int position) {
		Message movie = mMovieList.get(position);

		// createTime is in milliseconds and is divided by 1000 before formatting, e.g. 1500000
		// becomes 1500 seconds.
		if (movie.getIsShowTimer() > 0) {
			holder.chatting_time_tv.setVisibility(View.VISIBLE);

			holder.chatting_time_tv.setText(TimeUtils.getTimeline((movie
					.getCreateTime() / 1000L)));
		} else {
			holder.chatting_time_tv.setVisibility(View.GONE);

			holder.chatting_time_tv.setText("");
		}

		int msgLayoutType = getItemViewType(position);
		// The private marker appears only on received MSG_PICTURE_FROM rows whose msgType is not
		// 1. It is hidden for every other row, so a recycled holder drops it.
		if (holder.chatting_content_private_iv != null) {
			if (msgLayoutType == MSG_PICTURE_FROM
					&& movie.getMsgType() != 1) {
				holder.chatting_content_private_iv.setVisibility(View.VISIBLE);
			} else {
				holder.chatting_content_private_iv.setVisibility(View.GONE);
			}
		}
		// The countdown branch needs both expireTime and reserved to be non-null. It stays live
		// only while expireTime is still ahead of the clock and status is above 0. For example, an
		// expiry 90000 ms ahead shows formatDuration(90000), and the reply action is enabled in
		// the normal time colour.
		if (movie.getExpireTime() != null && movie.getReserved() != null) {
			if (movie.getExpireTime().longValue() > System.currentTimeMillis()
					&& movie.getStatus() > 0) {
				if (holder.chatting_expiretime_tv != null) {
					holder.chatting_expiretime_tv
							.setText(TimeUtils.formatDuration(movie
									.getExpireTime()
									- System.currentTimeMillis()));
					holder.chatting_expiretime_tv.setVisibility(View.VISIBLE);
				}
				if (holder.chatting_reply_action_tv != null) {
					holder.chatting_reply_action_tv.setVisibility(View.VISIBLE);
					holder.chatting_reply_action_tv.setTextColor(mContext
							.getResources().getColor(
									R.color.mm_list_textcolor_time));
					holder.chatting_reply_action_tv.setEnabled(true);
				}

				if (holder.chatting_expiretime_tv != null) {
					holder.chatting_expiretime_tv.setVisibility(View.VISIBLE);
				}
				if (holder.chatting_expiretime_tips != null) {
					holder.chatting_expiretime_tips.setVisibility(View.VISIBLE);
				}
			} else {
				if (holder.chatting_reply_action_tv != null) {
					holder.chatting_reply_action_tv.setVisibility(View.GONE);
				}
				if (holder.chatting_expiretime_tv != null) {
					holder.chatting_expiretime_tv.setVisibility(View.GONE);
				}

				if (holder.chatting_expiretime_tips != null) {
					holder.chatting_expiretime_tips.setVisibility(View.GONE);
				}
			}

		} else {
			// Without expiry data, only hello-tick rows show the reply action. Status 0 shows it
			// greyed and disabled, and status 1 shows it enabled.
			if (msgLayoutType == MSG_HELLOTICK_FROM) {
				if (holder.chatting_reply_action_tv != null
						&& movie.getStatus() == 0) {
					holder.chatting_reply_action_tv.setVisibility(View.VISIBLE);
					holder.chatting_reply_action_tv.setTextColor(mContext
							.getResources().getColor(R.color.grey_disable));
					holder.chatting_reply_action_tv.setEnabled(false);
				} else if (holder.chatting_reply_action_tv != null
						&& movie.getStatus() == 1) {
					holder.chatting_reply_action_tv.setVisibility(View.VISIBLE);
					holder.chatting_reply_action_tv.setTextColor(mContext
							.getResources().getColor(
									R.color.mm_list_textcolor_time));
					holder.chatting_reply_action_tv.setEnabled(true);
				}
				if (holder.chatting_expiretime_tv != null) {
					holder.chatting_expiretime_tv.setVisibility(View.GONE);
				}
			} else {
				if (holder.chatting_reply_action_tv != null) {
					holder.chatting_reply_action_tv.setVisibility(View.GONE);
				}
				if (holder.chatting_expiretime_tv != null) {
					holder.chatting_expiretime_tv.setVisibility(View.GONE);
				}

				if (holder.chatting_expiretime_tips != null) {
					holder.chatting_expiretime_tips.setVisibility(View.GONE);
				}
			}

		}

		// Received branch. The click-area tag is cleared first so a recycled holder never carries
		// an older row's card entity.
		if (movie.getIsSend() == 0) {
			if (holder.chatting_click_area != null) {
				holder.chatting_click_area.setTag(null);
			}
			// Card content is JSON parsed into CardInfoEntity. Any exception, including a null
			// parse result failing on first use, lands in the catch, which blanks the texts but
			// keeps the fixed label prefix on the number field.
			if (msgLayoutType == MSG_CARD_FROM) {
				try {
					CardInfoEntity entity = JSON.parseObject(
							movie.getContent(), CardInfoEntity.class);
					if (holder.chatting_card_cover_url != null) {
						loadImageSize80(entity.getAvatarUrl(),
								holder.chatting_card_cover_url);
					}
					if (holder.chatting_card_username_tv != null) {
						holder.chatting_card_username_tv.setText(entity.getNickName());
					}
					if (holder.chatting_card_ddno_tv != null) {
						holder.chatting_card_ddno_tv
								.setText("豆饭号:" + entity.getdNo());
					}
					if (holder.chatting_card_showcontent_tv != null) {
						holder.chatting_card_showcontent_tv
								.setText(entity.getRecommendReason() == null ? ""
										: entity.getRecommendReason());

					}
					// Reached only when every field above was filled without throwing, so a failed
					// parse leaves the tag null from the reset above.
					holder.chatting_click_area.setTag(entity);
				} catch (Exception e) {
					if (holder.chatting_card_username_tv != null) {
						holder.chatting_card_username_tv.setText("");
					}
					if (holder.chatting_card_ddno_tv != null) {
						holder.chatting_card_ddno_tv.setText("豆饭号:");
					}
					if (holder.chatting_card_showcontent_tv != null) {
						holder.chatting_card_showcontent_tv.setText("");
					}
				}
				// Card rows always show the talker's avatar, whether or not parsing succeeded.
				loadImageSize80(mTalkerAvatarUrl, holder.chatting_avatar_iv);
			} else {
				// The title is preferred; the content is used when the title is null or empty, and
				// the text stays empty if both are missing.
				String storyContent = "";
				if (movie.getTitle() != null) {
					storyContent = movie.getTitle();
				}
				if (storyContent.length() == 0) {// title没有内容的话
					if (movie.getContent() != null) {
						storyContent = movie.getContent();
					}

				}

				if (holder.chatting_user_tv != null) {
					holder.chatting_user_tv.setVisibility(View.GONE);
				}

				if (holder.chatting_content_itv != null) {
					holder.chatting_content_itv.setVisibility(View.VISIBLE);
					// Received voice calls: status 1 gets the missed-call background, white text
					// and callback icon, and any other status gets the answered style. The
					// duration comes from resDuration through formatDurationSmall, or "00:00" when
					// it is null.
					if (msgLayoutType == MSG_AUDIO_FROM) {
						if (holder.chatting_voice_play_anim_tv != null) {
							if (movie.getStatus() == 1) {// 未接电话
								holder.chatting_voice_play_anim_tv
										.setBackgroundResource(R.drawable.chatfrom_phone_bg);

								if (holder.chatting_voice_anim != null) {
									holder.chatting_voice_anim
											.setImageDrawable(mContext
													.getResources()
													.getDrawable(
															R.drawable.chat_icon_callback));
								}
								holder.chatting_voice_play_anim_tv
										.setTextColor(mContext.getResources()
												.getColor(R.color.white));
								holder.chatting_voice_play_anim_tv
										.setText("未接来电  "
												+ (movie.getResDuration() == null ? "00:00"
														: String.valueOf(TimeUtils
																.formatDurationSmall(movie
																		.getResDuration().intValue())
																.toString())));
							} else {// 已接电话
								if (holder.chatting_voice_anim != null) {
									// The repeat icon is used when status is 100 or msgType is 4
									// or 5; otherwise the callback icon is shown.
									if (movie.getStatus() != 100
											&& movie.getMsgType() != 4
											&& movie.getMsgType() != 5) {
										holder.chatting_voice_anim
												.setImageDrawable(mContext
														.getResources()
														.getDrawable(
																R.drawable.chat_icon_callback));
									} else {
										holder.chatting_voice_anim
												.setImageDrawable(mContext
														.getResources()
														.getDrawable(
																R.drawable.list_repeat));
									}
								}
								holder.chatting_voice_play_anim_tv
										.setBackgroundResource(R.drawable.chatfrom_phone_white_bg);
								holder.chatting_voice_play_anim_tv
										.setTextColor(mContext.getResources()
												.getColor(R.color.theme_primary));
								holder.chatting_voice_play_anim_tv
										.setText("已接来电  "
												+ (movie.getResDuration() == null ? "00:00"
														: String.valueOf(TimeUtils
																.formatDurationSmall(movie
																		.getResDuration().intValue())
																.toString())));
							}
						}
						// The call label carries all the text, so the separate duration view and
						// the body text are emptied.
						if (holder.chatting_voice_duration != null) {
							holder.chatting_voice_duration.setText("");
						}
						holder.chatting_content_itv.setText("");
					} else if (msgLayoutType == MSG_VIDEO_FROM) {
						if (holder.chatting_voice_play_anim_tv != null) {
							if (movie.getStatus() == 1) {// 未接视频电话
								holder.chatting_voice_play_anim_tv
										.setBackgroundResource(R.drawable.chatfrom_phone_bg);

								if (holder.chatting_voice_anim != null) {
									holder.chatting_voice_anim
											.setImageDrawable(mContext
													.getResources()
													.getDrawable(
															R.drawable.chat_icon_video_callback));
								}
								holder.chatting_voice_play_anim_tv
										.setTextColor(mContext.getResources()
												.getColor(R.color.white));
								holder.chatting_voice_play_anim_tv
										.setText("未接视频电话"
												+ "  "
												+ (movie.getResDuration() == null ? "00:00"
														: String.valueOf(TimeUtils
																.formatDurationSmall(movie
																		.getResDuration().intValue())
																.toString())));
							} else {// 已接视频电话
								if (holder.chatting_voice_anim != null) {
									if (movie.getStatus() != 100
											&& movie.getMsgType() != 4
											&& movie.getMsgType() != 5) {
										holder.chatting_voice_anim
												.setImageDrawable(mContext
														.getResources()
														.getDrawable(
																R.drawable.chat_icon_callback));
									} else {
										holder.chatting_voice_anim
												.setImageDrawable(mContext
														.getResources()
														.getDrawable(
																R.drawable.list_repeat));
									}
								}
								holder.chatting_voice_play_anim_tv
										.setBackgroundResource(R.drawable.chatfrom_phone_white_bg);
								holder.chatting_voice_play_anim_tv
										.setTextColor(mContext.getResources()
												.getColor(R.color.theme_primary));
								holder.chatting_voice_play_anim_tv
										.setText("已接视频电话"
												+ "  "
												+ (movie.getResDuration() == null ? "00:00"
														: String.valueOf(TimeUtils
																.formatDurationSmall(movie
																		.getResDuration().intValue())
																.toString())));
							}
						}
						if (holder.chatting_voice_duration != null) {
							holder.chatting_voice_duration.setText("");
						}
						holder.chatting_content_itv.setText("");
					} else {
						holder.chatting_content_itv.setText(storyContent);
					}

				}

				// The page counter shows "1" when pageCount is null.
				if (holder.chatting_message_fan_counter != null) {
					holder.chatting_message_fan_counter
							.setText(movie.getPageCount() == null ? "1" : movie
									.getPageCount().toString());
				}

				// The talker avatar loads only for a positive talker id; otherwise the image is
				// cleared so a recycled row shows no stale face.
				if (movie.getTalker() != null && movie.getTalker() > 0) {
					loadImageSize80(mTalkerAvatarUrl, holder.chatting_avatar_iv);
				} else {
					holder.chatting_avatar_iv
							.setImageURI(null);
				}

				// Picture-type rows load resPath into the content image, and story rows load it
				// into the cover. Both use the memory-cache-free options and a null resPath skips
				// loading.
				if ((msgLayoutType == MSG_PICTURE_FROM || msgLayoutType == MSG_STORY_PICTURE_FROM)
						&& movie.getResPath() != null
						&& holder.chatting_content_img_iv != null) {
					loadImageSize300(movie.getResPath(),
							holder.chatting_content_img_iv, options);
				} else if (msgLayoutType == MSG_STORY_FROM
						&& movie.getResPath() != null
						&& holder.chatting_message_cover_url != null) {
					loadImageSize300(movie.getResPath(),
							holder.chatting_message_cover_url, options);
				}

				// Set by the first received plain-message row that is bound; any later binds leave
				// it true.
				if (!mShowChatTicketTips) {// 不显示
					if (msgLayoutType == MSG_MSG_FROM) {
						mShowChatTicketTips = true;
					}
				}
			}
		} else {
			// Sent branch upload state: status 1 shows the progress views and uploading text, a
			// negative status shows the error marker, and any other status hides the error and
			// stop controls.
			if (holder.uploading_pb != null) {
				if (movie.getStatus() == 1) {
					if (holder.uploading_view != null) {
						holder.uploading_view.setVisibility(View.VISIBLE);
					}
					holder.uploading_pb.setVisibility(View.VISIBLE);
					if (holder.chatting_upload_error_tv != null) {
						holder.chatting_upload_error_tv
								.setVisibility(View.GONE);
					}
					if (holder.uploading_tv != null) {
						holder.uploading_tv.setText(mContext
								.getString(R.string.is_uploading_data));
					}

				} else {
					if (holder.uploading_view != null) {
						holder.uploading_view.setVisibility(View.GONE);
					}
					if (holder.uploading_tv != null) {
						holder.uploading_tv.setText("");
					}

					holder.uploading_pb.setVisibility(View.GONE);
					if (movie.getStatus() < 0) {
						if (holder.chatting_upload_error_tv != null) {
							holder.chatting_upload_error_tv
									.setVisibility(View.VISIBLE);
						}
					} else {
						if (holder.chatting_upload_error_tv != null) {
							holder.chatting_upload_error_tv
									.setVisibility(View.GONE);
						}
						if (holder.chatting_stop_btn != null) {
							holder.chatting_stop_btn.setVisibility(View.GONE);
						}
					}
				}

			}

			// Same fallback as for received rows: title first, then content.
			String storyContent = "";
			if (movie.getTitle() != null) {
				storyContent = movie.getTitle();
			}
			if (storyContent.length() == 0) {// title没有内容的话
				if (movie.getContent() != null) {
					storyContent = movie.getContent();
				}

			}

			if (holder.chatting_message_fan_counter != null) {
				holder.chatting_message_fan_counter.setText(movie.getPageCount() == null ? "1" : movie.getPageCount().toString());
			}
			if (holder.chatting_user_tv != null) {
				holder.chatting_user_tv.setVisibility(View.GONE);
			}

			if (holder.chatting_content_itv != null) {
				holder.chatting_content_itv.setVisibility(View.VISIBLE);
				// Sent voice and video calls use the outgoing background and a fixed prefix before
				// the formatted duration, "00:00" when resDuration is null.
				if (msgLayoutType == MSG_AUDIO_TO) {
					if (holder.chatting_voice_play_anim_tv != null) {
						holder.chatting_voice_play_anim_tv
								.setBackgroundResource(R.drawable.chatto_phone_bg);
						holder.chatting_voice_play_anim_tv.setText("CALL "
								+ (movie.getResDuration() == null ? "00:00"
										: String.valueOf(TimeUtils
												.formatDurationSmall(
														movie.getResDuration().intValue())
												.toString())));
					}
					holder.chatting_content_itv.setText("");
				} else if (msgLayoutType == MSG_VIDEO_TO) {
					if (holder.chatting_voice_play_anim_tv != null) {
						holder.chatting_voice_play_anim_tv
								.setBackgroundResource(R.drawable.chatto_phone_bg);
						holder.chatting_voice_play_anim_tv.setText("视频电话 "
								+ (movie.getResDuration() == null ? "00:00"
										: String.valueOf(TimeUtils
												.formatDurationSmall(
														movie.getResDuration().intValue())
												.toString())));
					}
					holder.chatting_content_itv.setText("");
				} else {
					holder.chatting_content_itv.setText(storyContent);
				}

			}

			// Uses the same image rules as received rows, but with the sent picture and story
			// codes.
			if ((msgLayoutType == MSG_PICTURE_TO || msgLayoutType == MSG_STORY_PICTURE_TO)
					&& movie.getResPath() != null
					&& holder.chatting_content_img_iv != null) {

				loadImageSize300(movie.getResPath(),
						holder.chatting_content_img_iv, options);
			} else if (msgLayoutType == MSG_STORY_TO
					&& movie.getResPath() != null
					&& holder.chatting_message_cover_url != null) {
				loadImageSize300(movie.getResPath(),
						holder.chatting_message_cover_url, options);
			}

			// Every sent row shows the current user's avatar from preferences.
			loadImageSize80(myAvatarUrl, holder.chatting_avatar_iv);
		}
	}

	/**
	 * 加载图片
	 * 
	 * @param url
	 */
	private void loadImageSize80(String url, CircularImageView v) {
		// url must be non-null, since startsWith is called on it. Local file URIs pass through
		// unchanged; any other URL gets a fixed suffix appended, e.g. "a.jpg" becomes
		// "a.jpg@!80-80".
		if (url.startsWith("file://")) {
			ImageLoader.getInstance().displayImage(url, v, avatarOptions);
		} else {
			ImageLoader.getInstance().displayImage(url + "@!80-80", v,
					avatarOptions);

		}
	}

	/**
	 * 加载图片
	 * 
	 * @param url
	 */
	private void loadImageSize300(String url, ImageView v,
			DisplayImageOptions options) {
		// Same rule with a different suffix: "a.jpg" is requested as "a.jpg@!300-300", while file
		// URIs pass through as given. The caller supplies the display options.
		if (url.startsWith("file://")) {
			ImageLoader.getInstance().displayImage(url, v, options);
		} else {
			ImageLoader.getInstance().displayImage(url + "@!300-300", v,
					options);

		}
	}

	/**
	 * For remote URLs it sizes imageViewMask to the loaded bitmap's pixel width and height once
	 * loading completes. Local file URIs load without a listener, so the mask keeps its size.
	 */
	private void loadImageSize300WithMask(String url, ImageView v,
			DisplayImageOptions options, final ImageView imageViewMask) {
		if (url.startsWith("file://")) {
			ImageLoader.getInstance().displayImage(url, v, options);
		} else {
			ImageLoader.getInstance().displayImage(url + "@!300-300", v,
					options, new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							ViewGroup.LayoutParams maskParams = imageViewMask
									.getLayoutParams();
							maskParams.width = loadedImage.getWidth();
							maskParams.height = loadedImage.getHeight();
							imageViewMask.setLayoutParams(maskParams); // 设置成大图的高宽

						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {

						}
					});

		}
	}

	/**
	 * Received rows: msgType 1 maps by msgSubType, 2 gives hello-tick, 3 to 5 map by resType, 7
	 * gives card, and anything else gives text. Sent rows follow the same mapping, but msgType 2
	 * falls to text. For example, a received msgType 4 with resType "2" gives MSG_AUDIO_FROM (6).
	 * A null msgSubType is read as 0.
	 */
	@Override
	public int getItemViewType(int position) {
		int layout;
		int isSend = mMovieList.get(position).getIsSend();
		int msgType = mMovieList.get(position).getMsgType();
		int msgSubType = mMovieList.get(position).getMsgSubType() == null ? 0
				: mMovieList.get(position).getMsgSubType();
		String resType = mMovieList.get(position).getResType();
		if (isSend == 0) {
			switch (msgType) {
			case 1:
				layout = getEventFromMsgType(msgSubType);
				break;
			case 2:
				layout = MSG_HELLOTICK_FROM;
				break;
			case 3:
				layout = getFromMsgType(resType);
				break;
			case 4:
				layout = getFromMsgType(resType);
				break;
			case 5:
				layout = getFromMsgType(resType);
				break;
			case 7:
				layout = MSG_CARD_FROM;
				break;
			default:
				layout = MSG_MSG_FROM;
				break;
			}
		} else {
			switch (msgType) {
			case 1:
				layout = getEventToMsgType(msgSubType);
				break;
			case 3:
				layout = getToMsgType(resType);
				break;
			case 4:
				layout = getToMsgType(resType);
				break;
			case 5:
				layout = getToMsgType(resType);
				break;
			case 7:
				layout = MSG_CARD_TO;
				break;
			default:
				layout = MSG_MSG_TO;
				break;
			}

		}
		return layout;

	}

	/**
	 * 获取收到消息的布局类型
	 * 
	 * @param subMsgType
	 */
	private int getEventFromMsgType(int subMsgType) {
		int layout;
		if (subMsgType == 1) {
			layout = MSG_STORY_FROM;
		} else if (subMsgType == 2) {
			layout = MSG_STORY_PICTURE_FROM;
		} else if (subMsgType == 3) {
			layout = MSG_AUDIO_FROM;
		} else if (subMsgType == 4) {
			layout = MSG_VIDEO_FROM;
		} else {
			layout = MSG_STORY_FROM;
		}
		return layout;
	}

	/**
	 * 获取发出消息的布局类型
	 * 
	 * @param subMsgType
	 */
	private int getEventToMsgType(int subMsgType) {
		// Same mapping as the received version, using the sent layout codes.
		int layout;
		if (subMsgType == 1) {
			layout = MSG_STORY_TO;
		} else if (subMsgType == 2) {
			layout = MSG_STORY_PICTURE_TO;
		} else if (subMsgType == 3) {
			layout = MSG_AUDIO_TO;
		} else if (subMsgType == 4) {
			layout = MSG_VIDEO_TO;
		} else {
			layout = MSG_STORY_TO;
		}

		return layout;
	}

	/**
	 * 获取收到消息的布局类型
	 * 
	 * @param resType
	 */
	private int getFromMsgType(String resType) {
		int layout = 0;
		if (resType != null && resType.equals("1")) {
			layout = MSG_PICTURE_FROM;
		} else if (resType != null && resType.equals("2")) {
			layout = MSG_AUDIO_FROM;
		} else {
			layout = MSG_MSG_FROM;
		}
		return layout;
	}

	/**
	 * 获取发出消息的布局类型
	 * 
	 * @param resType
	 */
	private int getToMsgType(String resType) {
		// Sent counterpart of getFromMsgType, with the same string tests and fallback to text.
		int layout = 0;
		if (resType != null && resType.equals("1")) {
			layout = MSG_PICTURE_TO;
		} else if (resType != null && resType.equals("2")) {
			layout = MSG_AUDIO_TO;
		} else {
			layout = MSG_MSG_TO;
		}
		return layout;
	}

	@Override
	public int getItemCount() {
		return mMovieList.size();
	}

	/**
	 * Adds to the end of the list and redraws every row, since no range is reported.
	 */
	public void appendMovies(List<Message> movieList) {
		mMovieList.addAll(movieList);
		notifyDataSetChanged();
	}

	/**
	 * Adds at index 0 and reports only that one insert, so existing rows shift rather than fully
	 * rebind.
	 */
	public void insertMovies(Message movie) {
		mMovieList.add(0, movie);
		notifyItemInserted(0);
	}

	/**
	 * Adds at index 0 without notifying the adapter, so the RecyclerView only learns of the row on
	 * a later notify call.
	 */
	public void addMovies(Message movie) {

		mMovieList.add(0, movie);

	}

	/**
	 * Empties the shared list itself, so the caller's list is emptied too, then redraws.
	 */
	public void clearMovies() {
		mMovieList.clear();
		notifyDataSetChanged();
	}

}
