/*
 * Checks that the promo gallery shows three images in order, and that tapping the second one opens
 * that app's store page.
 */
package com.Quatetro.Apps.AntiTheftAlarm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MoreAppsGalleryActivityTest extends PhoneHost {

    @Test
    public void galleryShowsThePromosAndATapOpensThatPage() {
        Gallery gallery = Robolectric.buildActivity(MoreAppsGalleryActivity.class).setup().get()
                .findViewById(R.id.gl_more_apps);
        int[] images = {R.drawable.atalp_ad, R.drawable.ssap_ad, R.drawable.my_reminder_widgets_pro_ad};
        assertEquals(images.length, gallery.getAdapter().getCount());
        for (int i = 0; i < images.length; i++) {
            assertEquals(images[i], resId(((ImageView) gallery.getAdapter().getView(i, null, gallery)).getDrawable()));
        }
        // Position 1 is the second image; its page is the one expected below.
        gallery.performItemClick(null, 1, 1);
        assertEquals("https://play.google.com/store/apps/details?id=com.exampledev.Apps.SecretSmarterAppLockPro",
                shadowOf(app()).getNextStartedActivity().getDataString());
    }
}
