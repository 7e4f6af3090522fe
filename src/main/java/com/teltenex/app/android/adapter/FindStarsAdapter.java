/*
 * Binds user records to find_list_item rows showing display name, location, signature, avatar,
 * follow-state icon and a verified badge. Rows and click handling come from FindStarsViewHolder,
 * and each holder copies the adapter's listener when it is created, so setRecyclerListListener
 * must come first. Avatars load asynchronously through the shared ImageLoader instance with the
 * options built in onCreateViewHolder. The list is held by reference, and the append, insert and
 * clear methods change it and then notify the view.
 */
package com.teltenex.app.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltenex.app.android.R;
import com.teltenex.app.android.entity.UserInfoEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class FindStarsAdapter extends RecyclerView.Adapter<FindStarsViewHolder> {
	private List<UserInfoEntity> mMovieList;
	private Context mContext;
	private OnRecyclerViewItemClickListener mRecyclerClickListener;
	private DisplayImageOptions options;

	public FindStarsAdapter(List<UserInfoEntity> moviesList) {
		this.mMovieList = moviesList;
	}

	public List<UserInfoEntity> getMovieList() {
		return mMovieList;
	}

	public void setRecyclerListListener(
			OnRecyclerViewItemClickListener listener) {
		mRecyclerClickListener = listener;
	}

	@Override
	public FindStarsViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View rowView = LayoutInflater.from(viewGroup.getContext()).inflate(
				R.layout.find_list_item, viewGroup, false);
		mContext = viewGroup.getContext();
		// The options are rebuilt for every new holder. resetViewBeforeLoading clears a recycled
		// avatar before the new image arrives, and RGB_565 with in-sample scaling keeps decoded
		// bitmaps small.
		options = new DisplayImageOptions.Builder().resetViewBeforeLoading(true)
				.cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		FindStarsViewHolder holder = new FindStarsViewHolder(rowView,
				mRecyclerClickListener);
		return holder;
	}

	@Override
	public void onBindViewHolder(FindStarsViewHolder holder, int position) {
		UserInfoEntity account = mMovieList.get(position);
		// A null entry leaves the holder showing whatever it was last bound to.
		if (account != null) {
			// The name falls back from nickname to user name to getdNo, e.g. both names null and
			// getdNo 42 shows "42".
			String nickName;
			if (account.getNickName() != null)
				nickName = account.getNickName();
			else if (account.getUserName() != null)
				nickName = account.getUserName();
			else
				nickName = String.valueOf(account.getdNo());
			holder.nickname_tv.setText(nickName);

			// If both are null the text is "". If the province is null the text is "" even when a
			// city exists. Province "A" with a null city gives "A " with a trailing space.
			if (account.getProvince() == null && account.getCity() == null)
				holder.location_tv.setText("");
			else
				holder.location_tv
						.setText(account.getProvince() == null ? ""
								: account.getProvince()
										+ " "
										+ (account.getCity() == null ? ""
												: account.getCity()));

			if (account.getSign() != null)
				holder.last_msg_tv.setText(account.getSign());
			else
				holder.last_msg_tv.setText("");

			if (account.getAvatarUrl() != null) {

				// URLs containing that host fragment load as they are, any other URL gets
				// "@!80-80" appended, and a null URL loads the drawable URI instead.
				if (account.getAvatarUrl().contains("oss-cn-hangzhou"))
					ImageLoader.getInstance().displayImage(
							account.getAvatarUrl(), holder.avatar_iv, options);
				else
					ImageLoader.getInstance().displayImage(
							account.getAvatarUrl() + "@!80-80",
							holder.avatar_iv, options);
			} else
				ImageLoader.getInstance().displayImage("drawable://2130838206",
						holder.avatar_iv, options);
			// Relationships 1 and 2 share the same icon and differ only in content description.
			// Any other value leaves the recycled icon as it was.
			if (account.getRelationship() == 1) {
				//已关注
				holder.iv_contact_icon
						.setImageResource(R.drawable.profile_follow_d);
				holder.iv_contact_icon.setContentDescription(mContext.getString(R.string.action_already_like));
			} else if (account.getRelationship() == 0) {
				//未关注
				holder.iv_contact_icon
						.setImageResource(R.drawable.profile_follow);
				holder.iv_contact_icon.setContentDescription(mContext.getString(R.string.action_like));
			} else if (account.getRelationship() == 2) {
				//自己
				holder.iv_contact_icon
						.setImageResource(R.drawable.profile_follow_d);
				holder.iv_contact_icon.setContentDescription(mContext.getString(R.string.action_like_eachother));
			}

			// The badge shows only for audit status 2, and every other status hides it.
			if (account.getAuthenticationAuditStatus() != 2) {
				holder.titleIsAuth.setVisibility(View.GONE);
			} else {
				holder.titleIsAuth.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public int getItemCount() {
		return mMovieList.size();
	}

	public void appendMovies(List<UserInfoEntity> movieList) {
		mMovieList.addAll(movieList);
		notifyDataSetChanged();
	}

	public void insertMovies(UserInfoEntity movie) {
		mMovieList.add(0, movie);
		notifyItemInserted(0);
	}

	public void clearMovies() {
		mMovieList.clear();
		notifyDataSetChanged();
	}
}
