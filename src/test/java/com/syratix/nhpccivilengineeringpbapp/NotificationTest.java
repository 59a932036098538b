/*
 * Robolectric tests of the app's notifications: the unseen-count badge on MainActivity, the
 * NotificationsMess list, and MyFcmMessagingService turning a push message into a system
 * notification. Tests read the badge through badgeAfterThreeSeconds, which PaymentTest also calls,
 * so the main looper has run its delayed work before the check. Each test clicks through the
 * screens and checks the intents they start, without running the screen that would open next.
 */
package com.syratix.nhpccivilengineeringpbapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.RemoteMessage;
import com.syratix.nhpccivilengineeringpbapp.notifiactions.MyFcmMessagingService;
import com.syratix.nhpccivilengineeringpbapp.notifiactions.NotificationsMess;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

public class NotificationTest extends AppTest {

    /**
     * Advances the main looper's clock by three seconds, which runs every task due in that span,
     * then reads the badge. GONE and INVISIBLE both come back as "hidden".
     */
    static String badgeAfterThreeSeconds(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        View badge = main.findViewById(R.id.cart_badge);
        return badge.getVisibility() == View.VISIBLE ? text(main, R.id.cart_badge) : "hidden";
    }

    @Test
    public void bellCountsUnseenNotificationsAndOpensTheList() {
        MainActivity main = startSignedIn("asha@example.com");
        assertEquals("3", badgeAfterThreeSeconds(main));
        ((View) main.findViewById(R.id.cart_badge).getParent()).performClick();
        assertEquals(NotificationsMess.class.getName(), next(main).getComponent().getClassName());
        // After the list has been opened, the count is expected to be spent, so the badge hides.
        assertEquals("hidden", badgeAfterThreeSeconds(main));

        FirebaseDatabase.getInstance().getReference("NotificationCount/counter").setValue("5");
        // A fresh main screen then expects 2: the counter of 5, less the 3 shown before the list
        // was opened.
        assertEquals("2", badgeAfterThreeSeconds(Robolectric.buildActivity(MainActivity.class).setup().get()));
    }

    @Test
    public void listShowsNewestFirstAndARowOpensItsLink() {
        Activity list = Robolectric.buildActivity(NotificationsMess.class).setup().get();
        // Database answers are posted to the main looper, so the rows exist only after it idles.
        idle();
        RecyclerView recycler = list.findViewById(R.id.recycler_view_notificaiton);
        assertEquals(3, recycler.getAdapter().getItemCount());
        // Adapter position 2, the last of three, holds the newest entry. The next check expects it
        // to be drawn above position 0, so the list is laid out from its end.
        View newest = recycler.findViewHolderForAdapterPosition(2).itemView;
        assertTrue(newest.getTop() < recycler.findViewHolderForAdapterPosition(0).itemView.getTop());
        assertEquals("New edition of the book", text(newest, R.id.tvtitleNoti));
        newest.performClick();
        assertEquals("https://example.com/new-edition", next(list).getDataString());
    }

    /**
     * The same text goes under "message" and "AnotherActivity", so the test can match each shown
     * title with the extra that its tap intent carries.
     */
    static RemoteMessage message(String text) {
        Bundle data = new Bundle();
        data.putString("message", text);
        data.putString("AnotherActivity", text);
        return new RemoteMessage(data);
    }

    @Test
    public void pushMessageWithoutAPictureBecomesANotification() throws Exception {
        MyFcmMessagingService service = Robolectric.buildService(MyFcmMessagingService.class).create().get();
        service.onMessageReceived(message("New mock test is out"));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New mock test is out", notification.extras.getString(Notification.EXTRA_TITLE));
        assertNull(notification.extras.get(Notification.EXTRA_PICTURE));
        assertEquals(NotificationsMess.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // each notification opens the list once, with its own message
        service.onMessageReceived(message("Results are out"));
        // getNextStartedActivity returns started intents oldest first and drops each one it
        // returns. Each pass therefore pairs one notification with the intent its send just
        // started.
        for (Notification shown : shadowOf(manager).getAllNotifications()) {
            shown.contentIntent.send();
            assertEquals(shown.extras.getString(Notification.EXTRA_TITLE),
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("AnotherActivity"));
        }
    }
}
