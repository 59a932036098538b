/*
 * Drives the sign-in and registration screens, starting from the app's launcher entry. It covers
 * wrong and right sign-in attempts, field-by-field registration checks ending in a stored user
 * record, refusal of an e-mail that is already registered, and logging out from the main screen.
 * launch(), registerScreen() and fillForm() are reused by MainScreenTest's offline test.
 */
package com.syratix.nhpccivilengineeringpbapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.syratix.nhpccivilengineeringpbapp.activity.LoginActivityUser;
import com.syratix.nhpccivilengineeringpbapp.activity.RagisterActivityUsers;
import com.syratix.nhpccivilengineeringpbapp.other.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

public class LoginTest extends AppTest {

    static Activity launch() {
        Context context = RuntimeEnvironment.getApplication();
        // Resolves the launcher as the home screen would, so the test fails if the manifest's
        // launcher activity changes.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(LoginActivityUser.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivityUser.class, launcher).setup().get();
    }

    @Test
    public void launcherShowsSignInScreenAndSignsIn() {
        // Creating the account signs it in, so signOut is needed for the form to appear instead of
        // being skipped.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("asha@example.com", "secret1");
        FirebaseAuth.getInstance().signOut();
        Activity login = launch();

        click(login, R.id.btnLogin);
        assertEquals("Enter Email", toast());
        type(login, R.id.etEmailUser, "asha@example.com");
        click(login, R.id.btnLogin);
        assertEquals("Enter Password", toast());
        // A six-character wrong password passes the local checks and reaches Firebase, which
        // rejects it, so no activity starts.
        type(login, R.id.etpass, "wrong1");
        click(login, R.id.btnLogin);
        assertEquals("Login failed, check email and password", toast());
        assertNull(shadowOf(login).getNextStartedActivity());

        type(login, R.id.etpass, "secret1");
        click(login, R.id.btnLogin);
        assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    static Activity registerScreen() {
        Activity login = launch();
        click(login, R.id.btnRegister);
        return Robolectric.buildActivity(RagisterActivityUsers.class, next(login)).setup().get();
    }

    static void fillForm(Activity form, String email) {
        type(form, R.id.etFullNameUser, "Ravi Kumar");
        click(form, R.id.radioMale);
        type(form, R.id.etEmailUser, email);
        type(form, R.id.etpass, "secret1");
        type(form, R.id.etRePass, "secret1");
        type(form, R.id.etMOBNoUser, "9876543210");
    }

    @Test
    public void registrationChecksEachFieldThenCreatesTheUser() {
        Activity form = registerScreen();
        // In each step, an id and text types into that field, "radioMale" clicks the radio button,
        // and an empty first cell taps submit and expects a message. A message with a colon, such
        // as the etpass one, names the field whose error text must match; any other message is
        // read as a toast. Each submit is expected to report the first failing check: "Ravi" alone
        // fails the full-name check before gender is reached, and "ravi" fails only once a
        // password is present.
        String[][] steps = {
                {"", "Enter Name"}, {"etFullNameUser", "Ravi"}, {"", "please enter full name "},
                {"etFullNameUser", "Ravi Kumar"}, {"", "please select your gneder"}, {"radioMale", ""},
                {"", "Enter Email"}, {"etEmailUser", "ravi"}, {"", "Enter Password"}, {"etpass", "secret1"},
                {"", "etEmailUser:Enter a valid email id"}, {"etEmailUser", "ravi@mail-1.example.co.in"},
                {"etpass", "12345"}, {"", "etpass:Enter a valid password, not less than six digit"},
                {"etpass", "secret1"}, {"", "password not match!!"}, {"etRePass", "secret1"},
                {"etMOBNoUser", "98765"}, {"", "etMOBNoUser:Enter a valid mobile number"}};
        for (String[] step : steps) {
            if (step[0].equals("radioMale")) {
                click(form, R.id.radioMale);
            } else if (!step[0].isEmpty()) {
                type(form, id(step[0]), step[1]);
            } else {
                click(form, R.id.btnLogin);
                // Splitting on ":" works because none of the expected message texts contains a
                // colon.
                String[] error = step[1].split(":");
                assertEquals(step[1], error.length == 1 ? toast()
                        : error[0] + ":" + ((EditText) form.findViewById(id(error[0]))).getError());
            }
        }
        assertEquals("Male", ((TextView) form.findViewById(R.id.tvgender)).getText().toString());
        assertEquals("ravi", ((EditText) form.findViewById(R.id.etUserNameUser)).getText().toString());

        // Tapping the date field opens a DatePickerDialog. Month 0 is January, so the date 2000,
        // 0, 15 must appear as "15-Jan-2000".
        click(form, R.id.etDOBUser);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2000, 0, 15);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("15-Jan-2000", ((EditText) form.findViewById(R.id.etDOBUser)).getText().toString());

        // Ten digits pass where "98765" failed. With every field valid, submit creates the account
        // and opens MainActivity.
        type(form, R.id.etMOBNoUser, "9876543210");
        click(form, R.id.btnLogin);
        assertEquals(MainActivity.class.getName(), next(form).getComponent().getClassName());
        // read() fetches the stored record through a value listener, and its fields must match
        // what the form held. For created_at, only its presence is checked.
        DataSnapshot user = read("users_b_yct/" + uid());
        assertEquals(uid(), user.child("user_id").getValue(String.class));
        assertEquals("9876543210", user.child("mobile_number").getValue(String.class));
        assertEquals("Ravi Kumar", user.child("fullname").getValue(String.class));
        assertEquals("ravi@mail-1.example.co.in", user.child("email").getValue(String.class));
        assertEquals("Male", user.child("gender").getValue(String.class));
        assertTrue(user.child("created_at").exists());
    }

    @Test
    public void anEmailAlreadyRegisteredIsRefused() {
        // Registering the address first and then signing out means the form's create call meets an
        // existing account.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("ravi@example.com", "secret1");
        FirebaseAuth.getInstance().signOut();
        Activity form = registerScreen();
        fillForm(form, "ravi@example.com");
        click(form, R.id.btnLogin);
        assertNull(shadowOf(form).getNextStartedActivity());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals("The email address is already in use by another account.", text(form, R.id.snackbar_text));
        // the snackbar times out, or it would hold back the next one the app shows
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
    }

    @Test
    public void logOutBringsBackTheLoginScreen() {
        MainActivity main = startSignedIn("asha@example.com");
        // The action_settings menu item logs out. It clears the Firebase user, sets the session
        // flag to "0" and returns to the login screen.
        shadowOf(main).clickMenuItem(R.id.action_settings);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(LoginActivityUser.class.getName(), next(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertEquals("0", new SessionManager(main).getUserDetails().get("name"));
        // A new MainActivity with nobody signed in goes straight to LoginActivityUser.
        Activity signedOut = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(LoginActivityUser.class.getName(), next(signedOut).getComponent().getClassName());
    }

    static int id(String name) {
        // Resolves an id name to its resource id at run time, so the step table can name fields as
        // strings. An unknown name gives 0.
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.syratix.nhpccivilengineeringpbapp");
    }
}
