/*
 * Checks the daily reminder through Robolectric's alarm and notification shadows. The first test
 * relies on the alarm that the application scheduled when Robolectric created it for the test. It
 * fires that alarm's PendingIntent, idles the main looper so the broadcast reaches
 * DrawNotification, and inspects the notification posted under id 101. The second test calls the
 * receiver directly to show that the pending flag suppresses exactly one posting and is then
 * cleared.
 */
package com.welbeno.drawinggirlsketchstepbystep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.welbeno.drawinggirlsketchstepbystep.utils.AppUtils;
import com.welbeno.drawinggirlsketchstepbystep.utils.DrawNotification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** The daily reminder: scheduled at the app's start, posted by DrawNotification, opens MainPage. */
@RunWith(RobolectricTestRunner.class)
public class DrawNotificationTest {

    /**
     * The application Robolectric creates for each test, so the alarm scheduled at start is there
     * when each test begins.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private Notification posted() {
        // Reads the notification under id 101; getNotification returns null while nothing has been
        // posted under that id.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(101);
    }

    @Test
    public void theScheduledReminderPostsANotificationThatOpensMainPage() throws Exception {
        // getNextScheduledAlarm returns null when nothing is scheduled, which is what the
        // assertNotNull below guards against.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        PendingIntent operation = alarm.operation;
        assertEquals(DrawNotification.class.getName(), shadowOf(operation).getSavedIntent().getComponent().getClassName());

        // send() only queues the broadcast; the idle that follows delivers it to the receiver on
        // the main looper.
        operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        Notification notification = posted();
        assertNotNull(notification);
        assertEquals(app.getString(R.string.app_name), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(R.drawable.img_notification, notification.getSmallIcon().getResId());
        assertNotNull(notification.getLargeIcon());
        // isActivity means the content PendingIntent was made to start an activity, so a tap opens
        // the page named in its saved intent.
        assertTrue(shadowOf(notification.contentIntent).isActivity());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainPage.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void aPendingReminderIsSkippedOnceAndItsFlagCleared() {
        // With the flag set, the first onReceive posts nothing and clears the flag; the second
        // call then posts as usual. Calling onReceive directly skips broadcast dispatch.
        AppUtils.setNotificationPending(app, true);
        new DrawNotification().onReceive(app, new Intent(app, DrawNotification.class));
        assertNull(posted());
        assertFalse(AppUtils.isNotificationPending());

        new DrawNotification().onReceive(app, new Intent(app, DrawNotification.class));
        assertNotNull(posted());
    }
}
