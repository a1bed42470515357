/*
 * Shows a Gallery filled by a GalleryImageAdapter and passes item taps to an AppLinkClickListener
 * built with this activity; appUrls holds three store page addresses.
 */
package com.Quatetro.Apps.AntiTheftAlarm;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Gallery;

public class MoreAppsGalleryActivity extends Activity {

    final String[] appUrls = new String[]{"https://play.google.com/store/apps/details?id=com.exampledev.Apps.AntiTheftAlarmLite",
            "https://play.google.com/store/apps/details?id=com.exampledev.Apps.SecretSmarterAppLockPro",
            "https://play.google.com/store/apps/details?id=com.exampledev.Apps.DayCounter"};

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moreapps_gallery_activity);
        Gallery g = (Gallery) findViewById(R.id.gl_more_apps);
        g.setAdapter(new GalleryImageAdapter(this));

        g.setOnItemClickListener(new AppLinkClickListener(this));
    }

}
