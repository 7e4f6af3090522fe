/*
 * Binds a list of UserInfoEntity accounts to recommendation rows. Each row shows a name, a
 * location, a verification badge, a signature, an avatar, and a follow button with a checkbox. The
 * list is kept by reference, and the list methods change it and then notify the RecyclerView.
 * Avatars load through Universal Image Loader with the options built in onCreateViewHolder. The
 * relationship code sets the button text, colour and background, and also whether the checkbox is
 * checked and enabled.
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

public class RecommendStarsAdapter extends RecyclerView.Adapter<RecommendStarsViewHolder> {
    private List<UserInfoEntity> mMovieList;
    private Context mContext;
    private OnRecyclerViewItemClickListener mRecyclerClickListener;
    private DisplayImageOptions options;//头像
    public RecommendStarsAdapter(List<UserInfoEntity> movieList) {
        mMovieList = movieList;
    }

    public List<UserInfoEntity> getMovieList() {
        return mMovieList;
    }

    public void setRecyclerListListener(OnRecyclerViewItemClickListener listener) {
        mRecyclerClickListener = listener;
    }

    @Override
    public RecommendStarsViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View rowView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recommend_list_item, viewGroup, false);
        mContext = viewGroup.getContext();
        // resetViewBeforeLoading clears a recycled avatar before the new load, so a row does not
        // briefly show another user's picture; binds use this field, so a create must run before
        // any bind.
        options = new DisplayImageOptions.Builder().resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).build();
        // Each holder keeps the listener it receives here, so setRecyclerListListener must be
        // called before rows are created.
        return new RecommendStarsViewHolder(rowView, mRecyclerClickListener);
    }

    @Override
    public void onBindViewHolder(RecommendStarsViewHolder viewHolder, int i) {
        UserInfoEntity account = mMovieList.get(i);
        if (account != null) {
            // The name falls back in order: nickname, then user name, then the value of getdNo as
            // text.
            String userName = "";
            if (account.getNickName() != null) {
                userName = account.getNickName();
            } else if (account.getUserName() != null) {
                userName = account.getUserName();
            } else {
                userName = String.valueOf(account.getdNo());
            }
            viewHolder.nickname_tv.setText(userName);

            // Province and city are joined with a space only when a province is present: A and B
            // give "A B", a null province gives "B", a null city gives "A ", and both null give
            // "".
            if(account.getProvince() == null && account.getCity() == null){
                viewHolder.location_tv.setText("");
            }
            else {
                viewHolder.location_tv.setText((account.getProvince() == null ? "" : (account.getProvince() + " ")) + (account.getCity() == null ? "" : account.getCity()));
            }

            // The badge shows only for audit status 2; every other value hides it, which also
            // resets recycled rows.
            if(account.getAuthenticationAuditStatus() == 2){//isAuthentication
                viewHolder.titleIsAuth.setVisibility(View.VISIBLE);
            }else {
                viewHolder.titleIsAuth.setVisibility(View.GONE);
            }

            // A null signature is cleared explicitly, so a recycled row does not keep the previous
            // user's text.
            if (account.getSign() != null) {
                viewHolder.last_msg_tv.setText(account.getSign());
            } else {
                viewHolder.last_msg_tv.setText("");
            }

            //6.头像
            if (account.getAvatarUrl() != null) {
                // The @!80-80 suffix is appended to the stored avatar URL for the request.
                ImageLoader.getInstance().displayImage(account.getAvatarUrl()+"@!80-80", viewHolder.avatar_iv, options);
            } else {
                // With no avatar URL, a fixed drawable URI is loaded so the recycled image is
                // still replaced.
                ImageLoader.getInstance().displayImage("drawable://2130838206", viewHolder.avatar_iv, options);
            }

            //7.是否好友关系
            if (account.getRelationship() == 1){
                // For relationship 1 the button shows the already-liked text in white on green,
                // and the checkbox is forced checked and disabled.
                viewHolder.iv_contact_icon.setText(mContext.getString(R.string.action_already_like));
                viewHolder.iv_contact_icon.setTextColor(mContext.getResources().getColor(R.color.white));
                viewHolder.iv_contact_icon.setBackgroundResource(R.drawable.btn_style_green);
                viewHolder.iv_contact_checked.setChecked(true);
                viewHolder.iv_contact_checked.setEnabled(false);
            }
            else if (account.getRelationship() == 0) {
                // For relationship 0 the checkbox stays enabled and shows the entity's isChecked
                // flag, so the selection survives recycling.
                viewHolder.iv_contact_icon.setText(mContext.getString(R.string.action_like));
                viewHolder.iv_contact_icon.setTextColor(mContext.getResources().getColor(R.color.white));
                viewHolder.iv_contact_icon.setBackgroundResource(R.drawable.btn_style_red);
                viewHolder.iv_contact_checked.setEnabled(true);
                if (account.isChecked()) { viewHolder.iv_contact_checked.setChecked(true); } else { viewHolder.iv_contact_checked.setChecked(false); }
            }
            else if(account.getRelationship() == 2){
                // For relationship 2 the button shows the mutual-like text in the hint colour on
                // grey, and the checkbox is checked and disabled as in case 1.
                viewHolder.iv_contact_icon.setText(mContext.getString(R.string.action_like_eachother));
                viewHolder.iv_contact_icon.setTextColor(mContext.getResources().getColor(R.color.hint_text_color));
                viewHolder.iv_contact_icon.setBackgroundResource(R.drawable.btn_style_grey);
                viewHolder.iv_contact_checked.setChecked(true);
                viewHolder.iv_contact_checked.setEnabled(false);
            }
            else {
                // Any other code, e.g. 3 or -1, is shown exactly like code 0.
                viewHolder.iv_contact_icon.setText(mContext.getString(R.string.action_like));
                viewHolder.iv_contact_icon.setTextColor(mContext.getResources().getColor(R.color.white));
                viewHolder.iv_contact_icon.setBackgroundResource(R.drawable.btn_style_red);
                viewHolder.iv_contact_checked.setEnabled(true);
                if (account.isChecked()) { viewHolder.iv_contact_checked.setChecked(true); } else { viewHolder.iv_contact_checked.setChecked(false); }
            }
        }
    }

    @Override
    public int getItemCount() {
        return mMovieList.size();
    }

    public void appendMovies(List<UserInfoEntity> movieList) {
        mMovieList.addAll(movieList);
        // Every row is redrawn after appending, not just the new tail.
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
