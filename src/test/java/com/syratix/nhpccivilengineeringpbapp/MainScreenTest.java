/*
 * Checks the main screen. It covers startup text, the notification count, the copied pass value,
 * the floating button's snackbar, how purchase state reaches SessionManager, and the exit dialog.
 * It also covers the drawer's share, rate, about and contact items, and how networked actions
 * across several screens react when offline. The offline test starts from
 * PaymentTest.registeredMain and reuses LoginTest's launch, form and fill helpers.
 */
package com.syratix.nhpccivilengineeringpbapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.syratix.nhpccivilengineeringpbapp.activity.PaymentActivity;
import com.syratix.nhpccivilengineeringpbapp.notifiactions.NotificationsMess;
import com.syratix.nhpccivilengineeringpbapp.other.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MainScreenTest extends AppTest {

    @Test
    public void mainScreenShowsTheBookAndItsDatabaseState() {
        // The value is seeded before startup so the test can see MainActivity copy it into the
        // "myKey" preferences as value1.
        FirebaseDatabase.getInstance().getReference("NotificationCount/titleName").setValue("book-pass");
        MainActivity main = startSignedIn("asha@example.com");
        assertEquals("Index List", text(main, R.id.tvtitle));
        // The first dialog shown at startup is a progress dialog, and it must be closed again by
        // the time setup and idling finish.
        assertFalse(((ProgressDialog) ShadowDialog.getShownDialogs().get(0)).isShowing());
        assertEquals("3", text(main, R.id.tvnotistatus));
        assertEquals("book-pass", main.getSharedPreferences("myKey", Context.MODE_PRIVATE).getString("value1", null));

        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        click(main, R.id.fab);
        assertEquals("Wish you all the best for Exam \n-By Brightpage Team", text(main, R.id.snackbar_text));

        // a purchase record without a status is unpaid; a paid one reaches the session, which the next main screen shows
        FirebaseDatabase.getInstance().getReference("EBookBuyDetails").child(uid()).child("user_id").setValue(uid());
        idle();
        assertEquals("0", new SessionManager(main).getUserDetails().get("name"));
        FirebaseDatabase.getInstance().getReference("EBookBuyDetails").child(uid()).child("status").setValue("successfull");
        idle();
        // The flag "1" is checked on a newly built MainActivity, which reads the session when it
        // is created.
        assertEquals("1", text(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.tvStatus));

        drawer.closeDrawer(GravityCompat.START, false);
        // Back is pressed with the drawer closed. The exit dialog's positive button then finishes
        // the activity with a farewell toast.
        main.onBackPressed();
        assertEquals("Exit App ", shadowOf(dialog()).getTitle());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
        assertEquals("Thank you Using Brightpage App", toast());
    }

    @Test
    public void drawerSharesRatesAndShowsAboutAndContact() {
        MainActivity main = startSignedIn("asha@example.com");
        // Share wraps its share intent in a chooser, and the inner intent's text must contain the
        // book_title string.
        nav(main, R.id.nav_share);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(main.getString(R.string.book_title)));

        // Rate us opens the app's own store page, built from the package name, and nav_share1
        // opens a store collection page.
        nav(main, R.id.nav_rateus);
        assertEquals("https://play.google.com/store/apps/details?id=" + main.getPackageName(),
                shadowOf(main).getNextStartedActivity().getDataString());
        nav(main, R.id.nav_share1);
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().startsWith("https://play.google.com/store/apps/collection"));

        nav(main, R.id.nav_about);
        // About and contact show dialogs with custom views, which the shadow exposes so their text
        // views can be read.
        assertEquals("About us", text(shadowOf(dialog()).getView(), R.id.textV));
        nav(main, R.id.nav_contact);
        String contact = text(shadowOf(dialog()).getView(), R.id.tvdetails);
        assertTrue(contact.contains("9000000001") && contact.contains("9000000002"));
    }

    @Test
    public void offlineEachScreenAsksForTheInternet() {
        // Starts from PaymentTest's registered user, then drops the network for the rest of the
        // test.
        MainActivity main = PaymentTest.registeredMain();
        goOffline();
        // These three items answer with a "Check Internet ?" dialog. The next three start nothing
        // and toast instead, and only the latest toast is read after the loop.
        for (int item : new int[]{R.id.nav_user_records, R.id.nav_slideshow, R.id.nav_contact}) {
            nav(main, item);
            assertEquals("Check Internet ?", shadowOf(dialog()).getTitle());
        }
        for (int item : new int[]{R.id.nav_rateus, R.id.nav_share1, R.id.nav_manage}) {
            nav(main, item);
            assertNull(shadowOf(main).getNextStartedActivity());
        }
        assertEquals("Internet Not Available", toast());
        nav(main, R.id.nav_chart);
        assertEquals("Please check your internet ....", toast());
        ((View) main.findViewById(R.id.cart_badge).getParent()).performClick();
        assertEquals("Internet Not Available", toast());
        shadowOf(main).clickMenuItem(R.id.action_settings);
        assertEquals("internet issue..", toast());
        // Logging out is refused while offline, so the user stays signed in.
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());

        // PaymentActivity is built directly with the two extras it reads, "book" and "pay", here
        // with a price of "199".
        Intent buy = new Intent().putExtra("book", "ebook").putExtra("pay", "199");
        Activity payment = Robolectric.buildActivity(PaymentActivity.class, buy).setup().get();
        assertEquals(View.GONE, payment.findViewById(R.id.adView).getVisibility());
        click(payment, R.id.btnEbookpayment);
        assertEquals("Check Internet ?", shadowOf(dialog()).getTitle());
        click(payment, R.id.btnEdit);
        assertEquals("internet issue..", toast());
        Robolectric.buildActivity(NotificationsMess.class).setup();
        assertEquals("Please check internet....", toast());

        // Signing out lets launch() show the login form instead of redirecting. Sign-in and
        // registration then both stop at the connectivity check.
        FirebaseAuth.getInstance().signOut();
        Activity login = LoginTest.launch();
        click(login, R.id.btnLogin);
        assertEquals("internet issue..", toast());
        Activity form = LoginTest.registerScreen();
        LoginTest.fillForm(form, "new@example.com");
        click(form, R.id.btnLogin);
        assertEquals("internet issue..", toast());
    }
}
