package com.Quatetro.Apps.AntiTheftAlarm;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * 
 * Adapter supplying the app promo images to a gallery.
 * 
 */
public final class GalleryImageAdapter extends BaseAdapter {
	
	/** Context of the adapter. */
	private Context context;
	
	/** Ids of the image drawables */
	private Integer[] imageIds = { R.drawable.atalp_ad,
			R.drawable.ssap_ad, R.drawable.my_reminder_widgets_pro_ad };
	
	/**
	 * Constructor
	 * @param context - The context for the adapter
	 */
	public GalleryImageAdapter(Context context) {
		this.context = context;
	}
	
	@Override
	public final int getCount() {
		// The gallery length follows imageIds; add a drawable there to show another promo.
		return imageIds.length;
	}
	
	@Override
	public final Object getItem(int position) {
		// Items carry no data of their own; the position stands in as both item and id.
		return position;
	}
	
	@Override
	public final long getItemId(int position) {
		return position;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		
		// A new view is built every time and convertView is never reused.
		ImageView imageView = new ImageView(this.context);
		
		imageView.setImageResource(this.imageIds[position]);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// Keeps the image's aspect ratio when the view resizes to fit it.
		imageView.setAdjustViewBounds(true);
		
		return imageView;
	}
	
}
