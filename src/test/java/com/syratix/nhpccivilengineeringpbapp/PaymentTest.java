/*
 * Robolectric tests of buying the book: the buy dialog from the drawer, PaymentActivity with the
 * signed-in profile and its field checks, Checksum handing off to the Paytm SDK, and the purchase
 * record that follows. The helpers chain in order. registeredMain signs up a fresh user,
 * paymentScreen goes from the buy dialog to the payment screen, and pay picks the first option and
 * presses pay, returning the intent for Checksum. Each screen is built from the intent the
 * previous one started, so extras pass along as they would in the app. Paytm's answer counts as
 * unpaid unless a test installs PaidService.
 */
package com.syratix.nhpccivilengineeringpbapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.syratix.nhpccivilengineeringpbapp.activity.ChartInfo;
import com.syratix.nhpccivilengineeringpbapp.activity.PaymentActivity;
import com.syratix.nhpccivilengineeringpbapp.paytmgatway.Checksum;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PaymentTest extends AppTest {

    /** A new user registered from the app's start, on the main screen. */
    static MainActivity registeredMain() {
        // Signs up through LoginTest's register form, the way a new user would. The profile values
        // checked later belong to this account.
        Activity form = LoginTest.registerScreen();
        LoginTest.fillForm(form, "ravi@example.com");
        click(form, R.id.btnLogin);
        // MainActivity is built from the intent the form started, so it gets whatever extras
        // sign-up passed on.
        return Robolectric.buildActivity(MainActivity.class, next(form)).setup().get();
    }

    /** Buy the book, then its e-book button: the payment screen. */
    static Activity paymentScreen(MainActivity main) {
        nav(main, R.id.nav_slideshow);
        // The drawer item opens the buy dialog. Its e-book button starts PaymentActivity, which is
        // then built from that intent.
        shadowOf(dialog()).getView().findViewById(R.id.btnEbook).performClick();
        return Robolectric.buildActivity(PaymentActivity.class, next(main)).setup().get();
    }

    static Intent pay(Activity payment) {
        // radioButton1 must be chosen first: pressing pay with no option only shows "Please select
        // payment option".
        click(payment, R.id.radioButton1);
        click(payment, R.id.btnPayment);
        return next(payment);
    }

    @Test
    public void buyDialogShowsThePriceAndOpensTheShops() throws Exception {
        MainActivity main = startSignedIn("asha@example.com");
        nav(main, R.id.nav_slideshow);
        View view = shadowOf(dialog()).getView();
        assertEquals("Selling Price :  \u20B9199", text(view, R.id.tvSellingPrice));
        // With no hard-book link in the data yet, this button stays hidden. The other hard-book
        // button opens the flipkaetUrl string resource.
        assertEquals(View.GONE, view.findViewById(R.id.btnhardBook).getVisibility());
        view.findViewById(R.id.btnhardBook1).performClick();
        assertEquals(main.getString(R.string.flipkaetUrl), next(main).getDataString());
        view.findViewById(R.id.btnEbook).performClick();
        Intent intent = next(main);
        assertEquals(PaymentActivity.class.getName(), intent.getComponent().getClassName());
        // The e-book button passes the kind of book and the shown price, 199, as text extras.
        assertEquals("ebook", intent.getStringExtra("book"));
        assertEquals("199", intent.getStringExtra("pay"));

        // Once a bookUrl is written and delivered, reopening the dialog shows the hard-book
        // button, and that button opens the address.
        FirebaseDatabase.getInstance().getReference("NotificationCount/bookUrl").setValue("https://example.com/hardbook");
        idle();
        nav(main, R.id.nav_slideshow);
        shadowOf(dialog()).getView().findViewById(R.id.btnhardBook).performClick();
        assertEquals("https://example.com/hardbook", next(main).getDataString());
        // The dialog has been opened twice, yet only one listener is expected on this user's
        // e-book purchase record, so reopening must not stack listeners.
        assertEquals(1, listeners("EBookBuyDetails/" + uid()));
    }

    @Test
    public void withoutTheBookDataTheBuyDialogsSayTheNetworkFailed() {
        // Clearing the whole NotificationCount node removes the book data and the counter stored
        // under it.
        FirebaseDatabase.getInstance().getReference("NotificationCount").setValue(null);
        // notiStatus is set to "3" in the UserNoti preferences before the main screen starts. With
        // the counter gone, the badge is still expected to be hidden at the end.
        RuntimeEnvironment.getApplication().getSharedPreferences("UserNoti", Context.MODE_PRIVATE)
                .edit().putString("notiStatus", "3").commit();
        MainActivity main = startSignedIn("asha@example.com");
        // The slideshow and chart items are expected to behave alike here: a failure toast, the
        // same buy dialog with no hard-book button, and an e-book button that starts nothing.
        for (int item : new int[]{R.id.nav_slideshow, R.id.nav_chart}) {
            nav(main, item);
            assertEquals("Network connections failed ", toast());
            View view = shadowOf(dialog()).getView();
            assertEquals(View.GONE, view.findViewById(R.id.btnhardBook).getVisibility());
            view.findViewById(R.id.btnEbook).performClick();
            assertNull(shadowOf(main).getNextStartedActivity());
        }
        assertEquals("hidden", NotificationTest.badgeAfterThreeSeconds(main));
    }

    @Test
    public void paymentScreenShowsTheProfileAndChecksPay() {
        MainActivity main = registeredMain();
        DatabaseReference options = FirebaseDatabase.getInstance().getReference("NotificationCount/appDetails");
        // An is_show of "0" is expected to hide the second payment option and leave only
        // radioButton1.
        options.child("is_show").setValue("0");
        Activity payment = paymentScreen(main);
        assertEquals("Ravi Kumar", text(payment, R.id.fullName));
        assertEquals("ravi@example.com", text(payment, R.id.emailId));
        assertEquals("9876543210", text(payment, R.id.mobileNumber));
        assertEquals("Male", text(payment, R.id.gender));
        assertEquals(View.GONE, payment.findViewById(R.id.radioButton2).getVisibility());
        assertEquals(View.VISIBLE, payment.findViewById(R.id.radioButton1).getVisibility());

        click(payment, R.id.btnPayment);
        assertEquals("Please select payment option", toast());

        // The stored mobile number is blanked and the change is allowed to arrive. The payment
        // screen then asks for a number in mobileNumberEdit.
        FirebaseDatabase.getInstance().getReference("users_b_yct").child(uid()).child("mobile_number").setValue("");
        idle();
        EditText mobile = payment.findViewById(R.id.mobileNumberEdit);
        assertEquals(View.VISIBLE, mobile.getVisibility());
        click(payment, R.id.btnPayment);
        assertEquals("Please enter your mobile number", toast());
        // Five digits fail. The ten-digit number below passes, and pay also writes it back to the
        // user record.
        mobile.setText("98765");
        click(payment, R.id.btnPayment);
        assertEquals("Enter a valid mobile", mobile.getError());
        mobile.setText("9123456789");
        Intent checksum = pay(payment);
        assertEquals(Checksum.class.getName(), checksum.getComponent().getClassName());
        // Checksum is told the payment mode and the node under which the purchase is to be
        // recorded.
        assertEquals("Paytm", checksum.getStringExtra("paymentMode"));
        assertEquals("EBookBuyDetails", checksum.getStringExtra("database"));
        assertEquals("9123456789", read("users_b_yct/" + uid()).child("mobile_number").getValue(String.class));

        click(payment, R.id.llcontinueshoping);
        assertEquals(MainActivity.class.getName(), next(payment).getComponent().getClassName());
    }

    @Test
    public void editProfileChecksItsFieldsAndSaves() {
        Activity payment = paymentScreen(registeredMain());
        // The edit popup checks one problem per press, in a fixed order: empty name, a one-word
        // name, no gender, then a malformed e-mail. The e-mail error appears on the field; the
        // others appear as toasts.
        click(payment, R.id.btnEdit);
        View popup = shadowOf(dialog()).getView();
        EditText name = popup.findViewById(R.id.etFullName);
        EditText email = popup.findViewById(R.id.etEmailUser);
        name.setText("");
        popup.findViewById(R.id.btnLogin).performClick();
        assertEquals("Enter Name", toast());
        name.setText("Ravi");
        popup.findViewById(R.id.btnLogin).performClick();
        assertEquals("please enter full name ", toast());
        name.setText("Ravi Kumar Singh");
        popup.findViewById(R.id.btnLogin).performClick();
        assertEquals("please select your gneder", toast());
        popup.findViewById(R.id.radioFemale).performClick();
        email.setText("ravi@");
        popup.findViewById(R.id.btnLogin).performClick();
        assertEquals("Enter a valid email id", email.getError());
        email.setText("ravi@example.com");
        popup.findViewById(R.id.btnLogin).performClick();
        // Only after every check passes is the record updated with the full name and the chosen
        // gender.
        assertEquals("Account updated!!", toast());
        DataSnapshot user = read("users_b_yct/" + uid());
        assertEquals("Ravi Kumar Singh", user.child("fullname").getValue(String.class));
        assertEquals("Female", user.child("gender").getValue(String.class));
    }

    @Test
    public void ebookSignUpFormChecksItsFields() {
        Activity payment = paymentScreen(registeredMain());
        EditText email = payment.findViewById(R.id.etEmail);
        EditText mobile = payment.findViewById(R.id.etMobileNumber);
        // The e-book sign-up form checks in this order: mobile present, e-mail present, e-mail
        // format, mobile length, then whether the e-mail already has an account. Each press
        // reports only the first failure.
        click(payment, R.id.btnEbookpayment);
        assertEquals("please enter your mobile", toast());
        mobile.setText("98765");
        click(payment, R.id.btnEbookpayment);
        assertEquals("please enter your email", toast());
        email.setText("ravi.example.com");
        click(payment, R.id.btnEbookpayment);
        assertEquals("Enter a valid email", email.getError());
        email.setText("ravi@example.com");
        click(payment, R.id.btnEbookpayment);
        assertEquals("Enter a valid mobile", mobile.getError());
        mobile.setText("9876543210");
        click(payment, R.id.btnEbookpayment);
        assertEquals("Already Registered. \n Please Select Registered Email ID", toast());
        email.setText("ravi.new@example.com");
        click(payment, R.id.btnEbookpayment);
        assertEquals(Checksum.class.getName(), next(payment).getComponent().getClassName());
    }

    @Test
    public void paytmAnswersUnpaidAndThatIsRecorded() {
        Intent checksum = pay(paymentScreen(registeredMain()));
        // Without PaidService the payment ends unpaid. Checksum is expected to return to
        // MainActivity at once and record the order as unsuccessfull.
        Activity paying = Robolectric.buildActivity(Checksum.class, checksum).setup().get();
        assertEquals(MainActivity.class.getName(), next(paying).getComponent().getClassName());
        DataSnapshot record = read("EBookBuyDetails/" + uid());
        assertEquals("unsuccessfull", record.child("status").getValue(String.class));
        assertEquals(uid(), record.child("user_id").getValue(String.class));
        // The record's created_at must equal the "doo" extra that Checksum was started with.
        assertEquals(checksum.getStringExtra("doo"), record.child("created_at").getValue(String.class));
        assertEquals("Payment failed: Payment service not available", toast());
    }

    /**
     * Answers every payment at once, on the caller's thread, with STATUS TXN_SUCCESS and TXNID
     * TXN1. No payment page is opened.
     */
    static class PaidService extends PaytmPGService {
        @Override
        public void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAll,
                                            PaytmPaymentTransactionCallback callback) {
            Bundle response = new Bundle();
            response.putString("STATUS", "TXN_SUCCESS");
            response.putString("TXNID", "TXN1");
            callback.onTransactionResponse(response);
        }
    }

    @Test
    public void aPaidOrderShowsInMyRecordsAndOpensTheChart() throws Exception {
        // PaidService is placed in PaytmPGService's static field named service. With it in place,
        // the order below is expected to end as successfull.
        setStatic(PaytmPGService.class, "service", new PaidService());
        Intent checksum = pay(paymentScreen(registeredMain()));
        Activity paying = Robolectric.buildActivity(Checksum.class, checksum).setup().get();
        // Checksum's next intent leads back to MainActivity, whose tvStatus is expected to read
        // "1" once the order is paid.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next(paying)).setup().get();
        assertEquals("successfull", read("EBookBuyDetails/" + uid()).child("status").getValue(String.class));
        assertEquals("1", text(main, R.id.tvStatus));

        nav(main, R.id.nav_user_records);
        View records = shadowOf(dialog()).getView();
        // The records dialog fills from database answers posted to the main looper, so the test
        // idles before reading it.
        idle();
        assertEquals(View.VISIBLE, records.findViewById(R.id.lgone).getVisibility());
        assertEquals("ravi@example.com", text(records, R.id.tvUserName));
        assertEquals("9876543210", text(records, R.id.tvMobileNo));
        assertEquals(checksum.getStringExtra("doo"), text(records, R.id.tvDateOrder));
        // The records dialog is expected to leave no listener on the users node once it has read
        // from it.
        assertEquals(0, listeners("users_b_yct"));

        // After payment, the chart item starts ChartInfo instead of showing the buy dialog.
        nav(main, R.id.nav_chart);
        assertEquals(ChartInfo.class.getName(), next(main).getComponent().getClassName());
    }
}
