/*
 * Tests the home-screen widget by sending the broadcast its click intent carries and then reading
 * the RemoteViews the provider keeps in its widgetViews field. The provider is taken from
 * Robolectric's registered receivers, so the icon check reads the same instance that handled the
 * broadcasts. One tap cycle covers start, the passcode prompt while monitoring, and stop.
 */
package com.Quatetro.Apps.AntiTheftAlarm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.RemoteViews;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

public class AlarmWidgetProviderTest extends PhoneHost {

    /** The widget provider that the manifest registers. */
    private AlarmWidgetProvider registered() {
        // Picks the first registered receiver that is an AlarmWidgetProvider; get throws if none
        // is registered.
        return (AlarmWidgetProvider) shadowOf(app()).getRegisteredReceivers().stream()
                .map(receiver -> receiver.broadcastReceiver)
                .filter(receiver -> receiver instanceof AlarmWidgetProvider).findFirst().get();
    }

    /** The icon of the views the provider hands to the widget host. */
    private int icon(AlarmWidgetProvider provider) {
        // The field is private, so it is read by reflection.
        RemoteViews views = ReflectionHelpers.getField(provider, "widgetViews");
        // The views are inflated against the application so the image's drawable, and through it
        // the resource id, can be read.
        return resId(((ImageView) views.apply(app(), null).findViewById(R.id.widget_button)).getDrawable());
    }

    /** The broadcast the widget's own click intent sends. */
    private void tap() {
        // The action string the provider's own click intent uses.
        app().sendBroadcast(new Intent(app(), AlarmWidgetProvider.class).setAction("ActionRecieverWidget"));
        // Delivers the queued broadcast before anything is asserted.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void tapsStartThenAskForPasscodeOrStop() {
        AlarmWidgetProvider widget = registered();
        tap();
        // With nothing running, a tap shows the locked icon and starts monitoring.
        assertEquals(R.drawable.icon_widgetlocked, icon(widget));
        assertEquals(MONITORING, startedService());

        // The activity manager now reports the service and a passcode is required, so this tap
        // must ask for the code rather than stop.
        setServiceRunning(true);
        prefs().edit().putBoolean("key_config_authenticate", true).commit();
        tap();
        Intent auth = shadowOf(app()).getNextStartedActivity();
        assertEquals(AuthenticateActivity.class.getName(), className(auth));
        assertTrue(auth.getBooleanExtra("TriggeredByWidgetOrActivity", false));
        assertEquals(R.drawable.icon_widgetlocked, icon(widget));

        // With no passcode the next tap stops monitoring and shows the unlocked icon.
        prefs().edit().putBoolean("key_config_authenticate", false).commit();
        tap();
        assertEquals(MONITORING, stoppedService());
        assertEquals(R.drawable.icon_widgetunlocked, icon(widget));
    }

    @Test
    public void updateShowsLockedWhileMonitoring() {
        setServiceRunning(true);
        AppWidgetManager widgets = AppWidgetManager.getInstance(app());
        // Creating a widget runs the provider's update, which has to show the locked icon while
        // the service is reported as running.
        int id = shadowOf(widgets).createWidget(AlarmWidgetProvider.class, R.layout.widget_layout);
        assertEquals(R.drawable.icon_widgetlocked, icon((AlarmWidgetProvider) shadowOf(widgets).getAppWidgetProviderFor(id)));
    }
}
