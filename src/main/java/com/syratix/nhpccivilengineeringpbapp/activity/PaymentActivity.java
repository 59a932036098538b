/*
 * Collects buyer contact details and a payment choice, then hands an order to the Checksum
 * activity and closes itself. onCreate reads the book type and amount from the launching intent
 * and loads the saved email and mobile from the Userinfo preferences. It then attaches two
 * Firebase Realtime Database listeners: one shows or hides the payment radio buttons from
 * appDetails flags, the other fills the profile views and sets checkMob. All button clicks go
 * through onClick, which leads to paymentProcess, eBookUserSignUp or popUpBox. The order and
 * customer ids stay fixed for the life of the activity, and CurrentTime must refresh datefmt
 * before either launch path builds its intent.
 */
package com.syratix.nhpccivilengineeringpbapp.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.syratix.nhpccivilengineeringpbapp.MainActivity;
import com.syratix.nhpccivilengineeringpbapp.R;
import com.syratix.nhpccivilengineeringpbapp.other.ConnectionCheck;
import com.syratix.nhpccivilengineeringpbapp.paytmgatway.Checksum;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.UUID;

public class PaymentActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Field initialisers run once per activity instance, so repeated taps within one screen reuse
     * the same pair. Each id is a random UUID with its four hyphens removed, leaving 32 hex
     * characters.
     */
    String custID = generateString();
    String orderID = generateString();
    /**
     * Order timestamp text passed as the "doo" extra; it stays null until CurrentTime runs.
     */
    String datefmt;
    /**
     * bookPay comes from the "book" extra and pays from the "pay" extra; pays is forwarded
     * unchanged as the "Amount" extra.
     */
    String bookPay, pays;
    ProgressBar progressBar1;
    Button btnPayment, btnEdit;
    Button paymentButton, paymentButtonsave, btnAddNewEmail;
    SharedPreferences preferences;
    TextView tdisplay, tvDelivery;
    EditText etEmail, etMobileNumber, etEmailsave, etMobileNumbersave;
    String ragisterEmail, ragisterMobile;
    LinearLayout l1, l2, llcontinueshoping;
    ScrollView rladdtocartconfirm1;
    /**
     * Set to "YES" or "NO" by the profile listener according to whether a mobile number is stored;
     * btnPayment branches on it, so it is null until that listener has fired once.
     */
    String checkMob;
    TextView tvMeg, tvmessage1;
    ConnectionCheck check;
    TextView tvPayName;
    RadioButton radioButton2, radioButton1;
    RadioGroup radioGroupPay;
    TextView order_id_show;
    String isShow;
    /**
     * Uid of the user signed in when onCreate ran; the profile reference is built from it and is
     * not rebuilt after a new account is created.
     */
    String userId;
    EditText mobileNumberEdit;
    FirebaseAuth mAuth;
    /**
     * databaseReference points at users_b_yct/<uid> and receives all profile writes; currentUser
     * is derived from it only in the sign-up success path.
     */
    DatabaseReference databaseReference, currentUser;
    ProgressDialog progressDialog;
    /**
     * Reference to the NotificationCount node, whose appDetails flags control which payment
     * options are offered.
     */
    DatabaseReference mDatabase;
    private String nameSt;
    private String emailSt;
    private String mobileSt;
    private String genderSt;
    private String updatedAt;
    private TextView fullnameTv;
    private TextView emaididTv;
    private TextView mobileTv;
    private TextView updatedTv;
    private TextView genderTv;
    private RadioButton gender;
    private LinearLayout lGender;
    private RadioGroup radioGroup;
    private AdView mAdView;


    @Override
    @SuppressLint("WrongViewCast")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Payment");

        // The launching intent must carry a "book" and a "pay" extra, because bookPay is
        // dereferenced later in this method.
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        bookPay = bundle.getString("book");
        pays = bundle.getString("pay");
        check = new ConnectionCheck(this);
        tvPayName = findViewById(R.id.tvPayName);
        radioButton2 = findViewById(R.id.radioButton2);
        radioButton1 = findViewById(R.id.radioButton1);
        radioGroupPay = findViewById(R.id.radioGroupPay);
        progressBar1 = findViewById(R.id.progress_circular);
        etEmail = findViewById(R.id.etEmail);
        etMobileNumber = findViewById(R.id.etMobileNumber);
        etEmailsave = findViewById(R.id.etEmailsave);
        etMobileNumbersave = findViewById(R.id.etMobileNumbersave);
        mobileNumberEdit = findViewById(R.id.mobileNumberEdit);
        fullnameTv = findViewById(R.id.fullName);
        emaididTv = findViewById(R.id.emailId);
        mobileTv = findViewById(R.id.mobileNumber);
        updatedTv = findViewById(R.id.tvshowDateTime);
        genderTv = findViewById(R.id.gender);
        btnPayment = findViewById(R.id.btnPayment);
        lGender = findViewById(R.id.lGender);
        btnEdit = findViewById(R.id.btnEdit);
        tvDelivery = findViewById(R.id.tvDelivery);

        // The checked button's label is copied into tvPayName, and btnPayment later reads that
        // text to decide which payment mode to send.
        radioGroupPay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                RadioButton radio = radioGroup.findViewById(id);
                // RadioGroup reports -1 when the selection is cleared, and the lookup returns null
                // for that id, so tvPayName keeps its previous text in that case.
                if (null != radio && id > -1) {
                    tvPayName.setText(radio.getText());
                }
            }
        });

        // With no option checked at start, tvPayName is emptied so the empty-text test in
        // btnPayment forces the user to pick one.
        if (radioGroupPay.getCheckedRadioButtonId() == -1) {
            tvPayName.setText("");
        }

        mAdView = findViewById(R.id.adView);

        // Ads are initialised and requested only when ConnectionCheck reports a connection;
        // otherwise the banner is removed from layout so it takes no space. An InstantiationError
        // from the ads library is caught and ignored, leaving the banner empty.
        if (check.checkConnection()) {
            try {
                MobileAds.initialize(this, getApplicationContext().getResources().getString(R.string.app_unit));
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            } catch (InstantiationError e) {
            }
        } else {
            mAdView.setVisibility(View.GONE);
        }


        preferences = getSharedPreferences("Userinfo", MODE_PRIVATE);
        tvMeg = findViewById(R.id.tvmessage);
        tvmessage1 = findViewById(R.id.tvmessage1);
        tdisplay = findViewById(R.id.tdisplay);
        paymentButton = findViewById(R.id.btnEbookpayment);
        paymentButtonsave = findViewById(R.id.btnEbookpaymentsave);
        btnAddNewEmail = findViewById(R.id.btnAddNewEmail);
        rladdtocartconfirm1 = findViewById(R.id.rladdtocartconfirm1);
        order_id_show = findViewById(R.id.order_id_show);
        llcontinueshoping = findViewById(R.id.llcontinueshoping);
        l1 = findViewById(R.id.l1);
        l2 = findViewById(R.id.l2);
        // Missing preferences fall back to empty strings. These are the values eBookUserSignUp
        // saves, so a returning user sees them prefilled.
        ragisterEmail = preferences.getString("UserEmail", "");
        ragisterMobile = preferences.getString("UserMobile", "");
        etMobileNumbersave.setText(ragisterMobile);
        etEmailsave.setText(ragisterEmail);

        // An empty saved mobile shows the entry form l1. Because the field was just filled from
        // ragisterMobile, the inner comparison holds whenever the else branch runs, so a stored
        // mobile always shows the saved-details panel l2 and its tdisplay toggle.
        if (etMobileNumbersave.getText().toString().equals("")) {
            l1.setVisibility(View.VISIBLE);
            l2.setVisibility(View.GONE);

        } else {
            if (etMobileNumbersave.getText().toString().equals(ragisterMobile)) {
                tdisplay.setVisibility(View.VISIBLE);
                l2.setVisibility(View.VISIBLE);
                l1.setVisibility(View.GONE);
            }
        }

        mAuth = FirebaseAuth.getInstance();
        userId = mAuth.getCurrentUser().getUid();
        mDatabase = FirebaseDatabase.getInstance().getReference("NotificationCount");
        // A continuous listener, so changing is_show or is_ptm_show in the database re-toggles the
        // options while the screen is open. A value of "1" shows the option; any other string
        // hides it. Both children are expected to exist as strings whenever the node exists.
        mDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    isShow = dataSnapshot.child("appDetails").child("is_show").getValue(String.class);
                    String ptm_show = dataSnapshot.child("appDetails").child("is_ptm_show").getValue(String.class);
                    if (isShow.equals("1")) {
                        radioButton2.setVisibility(View.VISIBLE);
                    } else {
                        radioButton2.setVisibility(View.GONE);
                    }
                    if (ptm_show.equals("1")) {
                        radioButton1.setVisibility(View.VISIBLE);
                    } else {
                        radioButton1.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });

        databaseReference = FirebaseDatabase.getInstance().getReference("users_b_yct").child(userId);
        // Also continuous: every write made through databaseReference, including those from
        // popUpBox and the btnPayment mobile entry, fires this again and refreshes the displayed
        // profile. It expects gender and mobile_number to be present as strings.
        databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                nameSt = dataSnapshot.child("fullname").getValue(String.class);
                emailSt = dataSnapshot.child("email").getValue(String.class);
                genderSt = dataSnapshot.child("gender").getValue(String.class);
                mobileSt = dataSnapshot.child("mobile_number").getValue(String.class);
                updatedAt = dataSnapshot.child("created_at").getValue(String.class);

                if (genderSt.isEmpty())
                    lGender.setVisibility(View.GONE);
                else
                    lGender.setVisibility(View.VISIBLE);

                // An empty stored mobile swaps the read-only view for the mobileNumberEdit box and
                // marks checkMob "NO", which makes btnPayment validate and save the typed number
                // first.
                if (mobileSt.isEmpty()) {
                    mobileNumberEdit.setVisibility(View.VISIBLE);
                    mobileTv.setVisibility(View.GONE);
                    checkMob = "NO";

                } else {
                    mobileNumberEdit.setVisibility(View.GONE);
                    mobileTv.setVisibility(View.VISIBLE);
                    checkMob = "YES";

                }

                // These TextViews are the data source for later steps: paymentProcess sends
                // mobileTv and emaididTv as the "mo" and "emai" extras, and popUpBox prefills from
                // them.
                fullnameTv.setText(nameSt);
                emaididTv.setText(emailSt);
                genderTv.setText(genderSt);
                mobileTv.setText(mobileSt);
                updatedTv.setText(updatedAt);
                // The spinner is hidden only after the first profile snapshot arrives, so it stays
                // visible if the profile is never delivered.
                progressBar1.setVisibility(View.GONE);

            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });

        paymentButton.setOnClickListener(PaymentActivity.this);
        paymentButtonsave.setOnClickListener(PaymentActivity.this);
        btnAddNewEmail.setOnClickListener(PaymentActivity.this);
        tdisplay.setOnClickListener(PaymentActivity.this);
        btnEdit.setOnClickListener(PaymentActivity.this);
        btnPayment.setOnClickListener(PaymentActivity.this);

        if (bookPay.equals("ebook")) {
        } else {
        }


        // Opens MainActivity on top of the current stack without finishing this screen.
        llcontinueshoping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(PaymentActivity.this, MainActivity.class);
                startActivity(i);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar up arrow closes this screen instead of navigating to a parent activity.
        if (id == android.R.id.home) {
            this.finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // A fresh ConnectionCheck is created here, while btnEdit reuses the one from onCreate;
            // both only query the connection state when clicked.
            case R.id.btnEbookpayment: {
                check = new ConnectionCheck(this);
                if (check.checkConnection()) {
                    // eBookUserSignUp runs first. The labels and delivery row change afterwards,
                    // even when its validation returns early.
                    eBookUserSignUp();
                    tvmessage1.setText("EBook");
                    tvDelivery.setVisibility(View.GONE);

                } else {
                    new AlertDialog.Builder(this)
                            .setTitle("Check Internet ?")
                            .setMessage("please check your internet...")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                }
                            }).create().show();
                }
            }
            break;
            case R.id.btnEdit: {
                if (check.checkConnection()) {
                    // The edit dialog is offered only while online, because its save button writes
                    // straight to the database.
                    popUpBox();
                } else {
                    Toast.makeText(this, "internet issue..", Toast.LENGTH_SHORT).show();
                }

            }
            break;
            case R.id.btnPayment: {

                // Refreshes datefmt before either branch can reach paymentProcess, so the "doo"
                // extra holds the click time.
                CurrentTime();
                // Reads checkMob, so this relies on the profile listener having delivered at least
                // once.
                if (checkMob.equals("YES")) {
                    if (!tvPayName.getText().toString().equals("")) {
                        paymentProcess(tvPayName.getText().toString());
                    } else {
                        Toast.makeText(this, "Please select payment option", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    if (mobileNumberEdit.getText().toString().isEmpty()) {
                        Toast.makeText(this, "Please enter your mobile number", Toast.LENGTH_SHORT).show();

                    } else {
                        // Only length is checked; for example a 9-character entry is rejected,
                        // while any entry of 10 or more characters passes.
                        if (mobileNumberEdit.getText().toString().length() < 10) {
                            mobileNumberEdit.setError("Enter a valid mobile");
                            mobileNumberEdit.requestFocus();
                            return;
                        }
                        if (!tvPayName.getText().toString().equals("")) {
                            // The typed number is written to the profile before launching. The
                            // Checksum intent still takes its "mo" value from mobileTv, which is
                            // filled by the profile listener.
                            databaseReference.child("mobile_number").setValue(mobileNumberEdit.getText().toString());
                            paymentProcess(tvPayName.getText().toString());

                        } else {
                            Toast.makeText(this, "Please select payment option", Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            }
            break;
            // Switches from the entry form to the saved-details panel; no handler switches back.
            case R.id.tdisplay: {
                l1.setVisibility(View.GONE);
                l2.setVisibility(View.VISIBLE);
            }
            break;

        }
    }

    /**
     * Builds the order intent from the per-instance ids, the amount from the launching intent, the
     * timestamp and the displayed contact details, plus the chosen option label as "paymentMode".
     * The "database" extra comes from the book_implement string resource.
     */
    private void paymentProcess(String paymentMode) {
        Intent intent = new Intent(this, Checksum.class);
        intent.putExtra("orderid", orderID);
        intent.putExtra("custid", custID);
        intent.putExtra("Amount", pays);
        intent.putExtra("doo", datefmt);
        // CLEAR_TOP, together with the finish() call below, keeps the user from returning to this
        // screen with back once the order has been handed off.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("mo", mobileTv.getText().toString());
        intent.putExtra("emai", emaididTv.getText().toString());
        intent.putExtra("database", getApplicationContext().getResources().getString(R.string.book_implement));
        intent.putExtra("paymentMode", paymentMode);
        startActivity(intent);
        finish();
        progressBar1.setVisibility(View.INVISIBLE);
    }

    /**
     * Builds a dialog that edits the profile, prefilled from the currently displayed values. Only
     * a successful save writes to the database and dismisses it; cancel just dismisses.
     */
    private void popUpBox() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(PaymentActivity.this);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") final View layout = inflater.inflate(R.layout.popup_details, null);
        final Button btnCancel = layout.findViewById(R.id.btn_cancel);
        final Button btnLogin = layout.findViewById(R.id.btnLogin);
        final EditText enterName = layout.findViewById(R.id.etFullName);
        final EditText enterNumber = layout.findViewById(R.id.etMobile);
        final EditText enterEmail = layout.findViewById(R.id.etEmailUser);
        final TextView tvGender = layout.findViewById(R.id.tvgender);
        enterName.setText(fullnameTv.getText().toString());
        enterNumber.setText(mobileTv.getText().toString());
        enterEmail.setText(emaididTv.getText().toString());
        radioGroup = layout.findViewById(R.id.radioGroup);
        // The chosen gender label is mirrored into tvGender, and the save handler tests that text
        // to know a gender was picked.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                int selectedId = radioGroup.getCheckedRadioButtonId();
                gender = layout.findViewById(selectedId);
                tvGender.setText(gender.getText().toString());
            }
        });
        dialogBuilder.setView(layout);
        final AlertDialog alertDialog = dialogBuilder.create();
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String fullName = enterName.getText().toString().trim();
                String mobile = enterNumber.getText().toString().trim();
                String email = enterEmail.getText().toString().trim();
                // Splits the trimmed name around its first and last space. Example "Ram Kumar
                // Singh": index1 = 3 gives firstName "Ram", index2 = 9 gives middleName "Kumar"
                // and lastName "Singh". For "Ram Singh" both indexes are 3, so middleName stays
                // empty and lastName is "Singh".
                int index1 = fullName.indexOf(' ');
                String firstName = "", middleName = "", lastName = "";
                // the last word is taken as surname; without a space there is none
                if (index1 >= 0) {
                    firstName = fullName.substring(0, index1);
                    int index2 = fullName.lastIndexOf(' ');
                    if (index2 > index1) {
                        middleName = fullName.substring(index1 + 1, index2);
                    }
                    lastName = fullName.substring(index2 + 1, fullName.length());
                }

                // Validation runs in order: name present, mobile of at least 10 characters, a
                // surname, a gender, then an email present and matching the pattern. The first
                // failure shows its message, and nothing is written until every check passes.
                if (TextUtils.isEmpty(fullName)) {
                    Toast.makeText(PaymentActivity.this, "Enter Name", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (mobile.isEmpty() || mobile.length() < 10) {
                    enterNumber.setError("Enter a valid mobile");
                    enterNumber.requestFocus();
                    return;
                }
                if (lastName.equals("")) {
                    Toast.makeText(PaymentActivity.this, "please enter full name ", Toast.LENGTH_SHORT).show();
                } else {if (!tvGender.getText().toString().equals(null) && !tvGender.getText().toString().equals("")) {
                    if (TextUtils.isEmpty(email)) {
                        Toast.makeText(PaymentActivity.this, "Enter Email", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!email.matches("[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+")) {
                        enterEmail.setError("Enter a valid email id");
                        enterEmail.requestFocus();
                        return;
                    }



                        // The toast appears as soon as the writes are issued. setValue completes
                        // asynchronously and no completion listener is attached. The email is
                        // validated but only name, mobile and gender are stored; the writes
                        // refresh the main screen through the profile listener.
                        Toast.makeText(PaymentActivity.this, "Account updated!!", Toast.LENGTH_SHORT).show();
                        databaseReference.child("fullname").setValue(fullName);
                        databaseReference.child("mobile_number").setValue(mobile);
                        databaseReference.child("gender").setValue(tvGender.getText().toString());

                        alertDialog.dismiss();

                } else {
                    Toast.makeText(PaymentActivity.this, "please select your gneder", Toast.LENGTH_SHORT).show();
                }}


            }
        });
        alertDialog.show();
    }

    /**
     * Handles a purchase from the entry form: it saves the typed details to preferences, validates
     * them, creates an auth account for the email, records the order fields and opens Checksum
     * with the typed mobile and email.
     */
    private void eBookUserSignUp() {
        CurrentTime();
        final String email = etEmail.getText().toString().trim();
        final String mobile = etMobileNumber.getText().toString().trim();
        if (email.length() > 6) {
            SharedPreferences.Editor editPrefs = preferences.edit();
            editPrefs.putString("UserEmail", email);
            editPrefs.putString("UserMobile", mobile);
            editPrefs.apply();

        } else {
            Toast.makeText(PaymentActivity.this, "User Ragister failed", Toast.LENGTH_SHORT).show();

        }
        if (mobile.equals("")) {
            Toast.makeText(getApplicationContext(), "please enter your mobile", Toast.LENGTH_SHORT).show();

        } else {
            if (email.equals("")) {
                Toast.makeText(getApplicationContext(), "please enter your email", Toast.LENGTH_SHORT).show();

            } else {
                if (!email.matches("[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+")) {
                    etEmail.setError("Enter a valid email");
                    etEmail.requestFocus();
                    return;
                }
                if (mobile.isEmpty() || mobile.length() < 10) {
                    etMobileNumber.setError("Enter a valid mobile");
                    etMobileNumber.requestFocus();
                    return;
                }

                progressBar1.setVisibility(View.VISIBLE);

                // Account creation uses a fixed password literal. Any failure, not only an
                // existing account, leads to the "Already Registered" message.
                mAuth.createUserWithEmailAndPassword(email, "1234567")
                        .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                            @Override
                            public void onComplete(@NonNull Task<AuthResult> task) {
                                if (task.isSuccessful()) {
                                    // databaseReference already ends at the uid from onCreate, so
                                    // these order fields land one level deeper, under that uid
                                    // again. They are written only after the account is created
                                    // successfully.
                                    currentUser = databaseReference.child(userId);
                                    currentUser.child("Email").setValue(email);
                                    currentUser.child("Customer_Mobile").setValue(mobile);
                                    currentUser.child("Date_Order").setValue(datefmt);

                                    // Unlike paymentProcess, this intent carries no "paymentMode"
                                    // extra and takes mobile and email from the typed fields
                                    // rather than the profile views.
                                    Intent i = new Intent(PaymentActivity.this, Checksum.class);
                                    i.putExtra("orderid", orderID);
                                    i.putExtra("custid", custID);
                                    i.putExtra("Amount", pays);
                                    i.putExtra("doo", datefmt);
                                    i.putExtra("mo", mobile);
                                    i.putExtra("emai", email);
                                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    i.putExtra("database", getApplicationContext().getResources().getString(R.string.book_implement));
                                    startActivity(i);
                                    PaymentActivity.this.finish();

                                } else {
                                    Toast.makeText(PaymentActivity.this
                                            , "Already Registered. \n Please Select Registered Email ID", Toast.LENGTH_SHORT).show();
                                }
                                // Runs on both outcomes, clearing the spinner shown before the
                                // request.
                                progressBar1.setVisibility(View.INVISIBLE);
                            }
                        });
            }
        }
    }

    /**
     * Example: "123e4567-e89b-12d3-a456-426614174000" becomes "123e4567e89b12d3a456426614174000".
     */
    private String generateString() {
        String uuid = UUID.randomUUID().toString();
        return uuid.replaceAll("-", "");
    }

    private void CurrentTime() {
        Calendar calendar = Calendar.getInstance();
        System.out.println("Current time =&gt; " + calendar.getTime());
        // The pattern produces a leading space, a two-digit day, the short month name, a
        // four-digit year and 24-hour time, using the device's default locale and time zone.
        SimpleDateFormat formatter = new SimpleDateFormat(" dd MMM yyyy HH:mm:ss");
        datefmt = formatter.format(calendar.getTime());


    }


}
