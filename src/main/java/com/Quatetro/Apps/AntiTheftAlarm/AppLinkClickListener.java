package com.Quatetro.Apps.AntiTheftAlarm;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

/**
 * 
 * Click event listener to handle a single tap event on the
 * gallery.
 * 
 */
final class AppLinkClickListener implements AdapterView.OnItemClickListener {
	
	final MoreAppsGalleryActivity activity;
	
	/**
	 * Constructor
	 * @param activity - The activity where the gallery is
	 */
	AppLinkClickListener(MoreAppsGalleryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(final AdapterView<?> parent, final View v,
			final int position, final long id) {
		// The tapped position indexes appUrls, which must line up with the adapter's image order.
		Intent browserIntent = new Intent(
				Intent.ACTION_VIEW).setData(Uri
				.parse(activity.appUrls[position]));
		activity.startActivity(browserIntent);
	}
	
}
