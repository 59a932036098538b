/*
 * The base class for the Robolectric tests. It resets the Firebase and Paytm singletons before
 * each test and offers helpers that drive the app as a user would. Helpers read private fields by
 * reflection, count database listeners at a path, read a value through a temporary listener, start
 * the app signed in, type, click, open drawer items and wait for the PDF viewer. Helpers that act
 * idle the main looper afterwards, so that queued callbacks, toasts and dialogs have run before a
 * test asserts.
 */
package com.syratix.nhpccivilengineeringpbapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.paytm.pgsdk.PaytmPGService;
import com.syratix.nhpccivilengineeringpbapp.activity.LoginActivityUser;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Each test starts with the stand-ins as a fresh app finds them, signed out and unpaid. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Replacing the cached static instances keeps users, data and payment state from one test out
     * of the next.
     */
    @Before
    public void freshServices() throws Exception {
        setStatic(FirebaseDatabase.class, "instance", null);
        setStatic(FirebaseAuth.class, "instance", null);
        setStatic(PaytmPGService.class, "service", new PaytmPGService());
    }

    /**
     * Only works for static fields, because set receives a null owner. A wrong name throws
     * NoSuchFieldException.
     */
    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** How many listeners the database holds at a path. */
    static int listeners(String path) throws Exception {
        int count = 0;
        // Walks the database's private registrations list and compares each registration's query
        // path. Only exact matches count, so "users" does not count a listener on "users/abc".
        for (Object registration : (List<?>) field(FirebaseDatabase.class, FirebaseDatabase.getInstance(), "registrations")) {
            Object query = field(registration.getClass(), registration, "query");
            if (path.equals(field(com.google.firebase.database.Query.class, query, "path"))) {
                count++;
            }
        }
        return count;
    }

    static Object field(Class<?> type, Object owner, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the app from its launcher with an account signed up and signed in: the main screen. */
    static MainActivity startSignedIn(String email) {
        // Creating the account also signs it in. The launcher therefore finds a current user,
        // skips its form and starts MainActivity, and that intent is then used to build the main
        // screen.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1");
        Activity login = Robolectric.buildActivity(LoginActivityUser.class).setup().get();
        return Robolectric.buildActivity(MainActivity.class, next(login)).setup().get();
    }

    static String uid() {
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    static Intent next(Activity activity) {
        idle();
        // Idling first lets pending callbacks start their activities. Each call consumes the next
        // started intent, so two calls return two different intents, or null once none are left.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** What the database holds at a path, read as the app reads it. */
    static DataSnapshot read(String path) {
        // The one-element array lets the anonymous listener hand back its snapshot. The result
        // stays null if the listener never fired while the looper was idled.
        final DataSnapshot[] result = new DataSnapshot[1];
        ValueEventListener listener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                result[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        };
        FirebaseDatabase.getInstance().getReference(path).addValueEventListener(listener);
        idle();
        // Removing the listener afterwards keeps read() from adding to the listener count that
        // listeners() reports for the path.
        FirebaseDatabase.getInstance().getReference(path).removeEventListener(listener);
        return result[0];
    }

    static void goOffline() {
        // A null active network makes ConnectionCheck report offline for the rest of the test.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * performIdentifierAction runs the menu item as if it had been tapped, reaching the activity's
     * navigation handler.
     */
    static void nav(MainActivity main, int id) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        idle();
    }

    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** The viewer decodes on a background thread: wait until it has loaded its pages. */
    static int loadedPages(View root) throws InterruptedException {
        PDFView pdfView = root.findViewById(R.id.pdfView);
        // Polls up to 500 times at 20 ms each, about ten seconds. Each pass sleeps for the
        // decoding thread and then advances the main looper by the same time. It returns 0 if
        // nothing has loaded by then.
        for (int i = 0; i < 500 && pdfView.getPageCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
        }
        return pdfView.getPageCount();
    }
}
