/*
 * Shows gifts in item_gift rows with name, price and image, and marks selected gifts with a
 * highlighted background. Selection lives in each GiftsEntity rather than in the adapter.
 * setSelectedPosition writes the flag and rebinds that one row, and isPhotoSelected reads it back.
 * updateData swaps in a new list reference and rebinds every row.
 */
package com.teltenex.app.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltenex.app.android.R;
import com.teltenex.app.entity.GiftsEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class GiftAdapter extends RecyclerView.Adapter<GiftViewHolder> {
    private List<GiftsEntity> mGiftList;
    private int mSize;
    private DisplayImageOptions options;
    private Context mContext;
    private OnRecyclerViewItemClickListener mOnItemClickListener;

    public GiftAdapter(Context context,
			List<GiftsEntity> list,
                              OnRecyclerViewItemClickListener onItemClickListener) {
        mContext = context;
        mGiftList = list;
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public GiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(
				R.layout.item_gift, parent,
				false);

        // Options are built per holder, and images are cached on disk but not in memory.
        options = new DisplayImageOptions.Builder().cacheInMemory(false)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
        return new GiftViewHolder(view, mOnItemClickListener);
    }

    @Override
    public void onBindViewHolder(GiftViewHolder holder, int position) {
        GiftsEntity photoNote = mGiftList.get(position);

		holder.gift_name.setText(photoNote.getName());
		// The price is followed by the unit text, e.g. price 10 shows "10豆豆".
		holder.gift_value.setText(String.valueOf(photoNote.getPrice())+"豆豆");

			// Both branches set a background, so a recycled row never keeps an old highlight.
			if (photoNote.isSelected()) {

				holder.bg_photo
						.setBackgroundResource(R.drawable.gift_selected_2);
			} else {
				holder.bg_photo
						.setBackgroundResource(R.drawable.transparent);
			}
        ImageLoader.getInstance().displayImage(photoNote.getImgUrl(),
                holder.gift_img, options);

    }

    @Override
    public int getItemCount() {
        return mGiftList.size();
    }

    /**
	 * 设置选中的位置
	 * 
	 * @param selected
	 *            是否是选中状态
	 * @param position
	 *            位置
	 */
	public void setSelectedPosition(boolean selected, int position) {
		// Only the given entry changes, so keeping a single selection means clearing the previous
		// one with its own call. An index outside the list throws.
		mGiftList.get(position).setSelected(selected);
		notifyItemChanged(position);
	}

    /**
	 * 判断是否选中
	 * 
	 * @param position
	 */
	public boolean isPhotoSelected(int position) {
		return mGiftList.get(position).isSelected();
	}

    /**
	 * 更新数据
	 * 
	 * @param photoNotes
	 */
	public void updateData(List<GiftsEntity> photoNotes) {
		mGiftList = photoNotes;
		notifyDataSetChanged();
	}
}
