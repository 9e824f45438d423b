package com.dortefen.hijabphoto.suit;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Supplies a fixed set of drawable thumbnails to an AbsListView-based view, one image per
 * position. getCount, getItem and getView all index the same array, so any position from 0 to 24
 * is valid; other positions throw ArrayIndexOutOfBoundsException.
 */
public final class ThumbnailAdapter extends BaseAdapter
{
	/**
	 * The array order sets each thumbnail's position, and getItem returns the Integer resource id.
	 */
	private Integer[] thumbnails = { R.drawable.thumbnail_1,
			R.drawable.thumbnail_2, R.drawable.thumbnail_3,
			R.drawable.thumbnail_4, R.drawable.thumbnail_5,
			R.drawable.thumbnail_6, R.drawable.thumbnail_7,
			R.drawable.thumbnail_8, R.drawable.thumbnail_9,
			R.drawable.thumbnail_10, R.drawable.thumbnail_11,
			R.drawable.thumbnail_12, R.drawable.thumbnail_13,
			R.drawable.thumbnail_14,R.drawable.thumbnail_15,
			R.drawable.thumbnail_16, R.drawable.thumbnail_17,
			R.drawable.thumbnail_18, R.drawable.thumbnail_19,
			R.drawable.thumbnail_20, R.drawable.thumbnail_21,
			R.drawable.thumbnail_22, R.drawable.thumbnail_23,
			R.drawable.thumbnail_24, R.drawable.thumbnail_25 };

	private Context context;

	public ThumbnailAdapter(final Context context) {
		this.context = context;
	}

	@Override
	public final int getCount() {
		return thumbnails.length;
	}

	@Override
	public final Object getItem(final int position) {
		return thumbnails[position];
	}

	@Override
	public final long getItemId(final int position) {
		// Every position reports id 0, so ids do not distinguish items.
		return 0;
	}

	@Override
	public final View getView(final int position, final View convertView,
			final ViewGroup viewGroup) {
		// convertView is ignored, so each call builds a new ImageView instead of recycling one.
		final ImageView imageView = new ImageView(this.context);
		imageView.setImageResource(thumbnails[position]);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The cell is fixed at 150 by 200 pixels (width, height), and CENTER_CROP fills it by
		// cropping the overflow.
		imageView.setLayoutParams(new AbsListView.LayoutParams(150, 200));

		return imageView;
	}
}
