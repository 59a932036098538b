/*
 * Runs a sign-up form that checks the typed name, gender, email, password and mobile number, then
 * creates a Firebase email/password account and saves a profile record. onCreate binds the views,
 * starts a live listener on the "partner_m" node that keeps a child count in itemPartnerM, and
 * wires the click, radio and email-watcher handlers. A click on the register button passes a
 * connection check, then registerUser validates the form and calls createUserWithEmailAndPassword.
 * On success, the completion callback stamps the time, saves login details to preferences and
 * calls addUserDetails, which writes the User under "users_b_yct/<uid>" and moves on to
 * MainActivity. The date picker fills the birth-date field and the age string, and onDestroy
 * detaches the partner listener.
 */
package com.syratix.nhpccivilengineeringpbapp.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.syratix.nhpccivilengineeringpbapp.MainActivity;
import com.syratix.nhpccivilengineeringpbapp.R;
import com.syratix.nhpccivilengineeringpbapp.model.User;
import com.syratix.nhpccivilengineeringpbapp.other.ConnectionCheck;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class RagisterActivityUsers extends AppCompatActivity implements View.OnClickListener {
    private EditText etFullName;
    private EditText etEmail;
    private EditText etUserName;
    private EditText etPassword;
    private EditText etReEnterPass;
    TextView tvGender;
    private RadioGroup radioGroup;
    private RadioButton gender;
    private EditText etDOB;
    private EditText etMobileNum;
    private EditText etPincode;
    private Button btnRegister;
    private Button btnCancel;
    private Button btnLoginFinal;
    private Button buttonFacebook;
    private String roles_id_find;
    private String datefmt, age;
    ConnectionCheck check;
    String fullName,emailId,pass;
    ProgressDialog mDialog,pd;
    /**
     * Accepts a local part of letters, digits, dot, underscore or hyphen, and a lowercase domain
     * with at least one dot; a domain typed in capitals fails this pattern.
     */
    private String emailPattern = "[a-zA-Z0-9._-]+@[a-z0-9-]+(\\.[a-z0-9-]+)*\\.[a-z]+";
    long itemPartnerM=0;
    long itemPartnerRoleLinkM=0;
    long itemPartnerAddrM=0;
    long itemAddrLinkM=0;
    /**
     * The name parts are reset and re-split from the full name on every registerUser call, so an
     * earlier attempt leaves nothing behind.
     */
    private String firstName = "";
    private String middleName = "";
    private String lastName = "";
    /**
     * Holds the last chosen birth date; it starts at today and seeds each new date picker.
     */
    private Calendar pickDOB;

    private FirebaseAuth mAuth;
    private DatabaseReference mdatabase;
    private DatabaseReference mdatabasePartnerM;
    private FirebaseUser user;
    private ValueEventListener partnerCountListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ragister_users);
        initialvalue();
        mAuth = FirebaseAuth.getInstance();
        mdatabase = FirebaseDatabase.getInstance().getReference().child("users_b_yct");
        mdatabasePartnerM = FirebaseDatabase.getInstance().getReference().child("partner_m");
        check =new ConnectionCheck(this);

        // The listener is kept in a field so onDestroy can detach it. Until then, every change
        // under "partner_m" refreshes itemPartnerM with the current number of children.
        partnerCountListener = mdatabasePartnerM.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                itemPartnerM=(snapshot.getChildrenCount());
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });



        pickDOB = Calendar.getInstance();
        mDialog = new ProgressDialog(this);
        pd = new ProgressDialog(this);
        pd.setMessage("please wait...");
        pd.setCancelable(false);
        new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).
                requestIdToken(getString(R.string.default_web_client_id)).requestEmail().build();
        btnCancel.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        btnLoginFinal.setOnClickListener(this);
        etDOB.setOnClickListener(this);
        // Copies the label of the checked radio button into tvGender. registerUser only checks
        // that text, so a gender counts as chosen once this handler has run.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(@NonNull RadioGroup group, int checkedId) {
                int radioID = group.getCheckedRadioButtonId();
                gender = findViewById(radioID);
                tvGender.setText(gender.getText().toString());
            }

        });

        // Fill the user name with the part of a valid email before '@'
        etEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Once the whole email matches the pattern, the user-name field is overwritten with
            // the part before '@'. Any hand edit to the user name is lost the next time the email
            // changes to a valid value.
            @Override
            public void afterTextChanged(Editable s) {
                String email = s.toString();
                if(email.matches(emailPattern)){
                    int atindex = email.indexOf('@');
                    email = email.substring(0,atindex);
                    etUserName.setText(email);
                }
            }
        });
    }

    private void initialvalue() {
        radioGroup = findViewById(R.id.radioGroup);
        tvGender = findViewById(R.id.tvgender);
        btnRegister = findViewById(R.id.btnLogin);
        btnLoginFinal = findViewById(R.id.btnLoginFinal);
        btnCancel = findViewById(R.id.btn_cancel);

        etFullName = findViewById(R.id.etFullNameUser);
        etUserName = findViewById(R.id.etUserNameUser);
        etDOB = findViewById(R.id.etDOBUser);
        etEmail = findViewById(R.id.etEmailUser);
        etMobileNum = findViewById(R.id.etMOBNoUser);
        etPassword = findViewById(R.id.etpass);
        etReEnterPass = findViewById(R.id.etRePass);


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLogin:
                // Registration is only attempted when ConnectionCheck reports a connection;
                // otherwise a toast is shown and nothing is sent.
                if(check.checkConnection())
                {
                    registerUser(v);

                }
                else
                {
                    Toast.makeText(this, "internet issue..", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btnLoginFinal: {
                pd.show();
            }
            break;
            case R.id.btn_cancel: {
                finish();
            }
            break;
            case R.id.btngoogleSingIn: {
                pd.show();
            }
            break;
            case R.id.etDOBUser:
                // The picker opens on the date held in pickDOB, so a second tap starts from the
                // last chosen date.
                new DatePickerDialog(RagisterActivityUsers.this, date, pickDOB
                        .get(Calendar.YEAR), pickDOB.get(Calendar.MONTH),
                        pickDOB.get(Calendar.DAY_OF_MONTH)).show();
                break;
        }
    }
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            pickDOB.set(Calendar.YEAR, year);
            pickDOB.set(Calendar.MONTH, monthOfYear);
            pickDOB.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel();
            // The picker gives a zero-based month, the same numbering Calendar uses, so getAge can
            // pass it straight to Calendar.set.
            age = getAge(year, monthOfYear, dayOfMonth);

        }
    };

    private void registerUser(View v) {

        fullName = etFullName.getText().toString().trim();
        emailId = etEmail.getText().toString().trim();
        pass = etPassword.getText().toString().trim();
        firstName = middleName = lastName = "";
        // The first word becomes firstName, the last word lastName, and everything between the
        // outer spaces middleName. "Ann Marie Lee" gives indexes 3 and 9, which yield "Ann",
        // "Marie" and "Lee". "Ann Lee" has both indexes at 3, so middleName stays empty. "Ann" has
        // no space, which leaves lastName empty and fails the full-name check below.
        int index1 = fullName.indexOf(' ');
        int index2 = fullName.lastIndexOf(' ');
        if (index1 >= 0) {
            firstName = fullName.substring(0, index1);
            if (index2 > index1) {
                middleName = fullName.substring(index1 + 1, index2);
            }
            lastName = fullName.substring(index2 + 1, fullName.length());
        }
        if (TextUtils.isEmpty(fullName)) {
            Toast.makeText(this, "Enter Name", Toast.LENGTH_SHORT).show();
            return;
        }
        if (lastName.equals("")) {
            Toast.makeText(this, "please enter full name ", Toast.LENGTH_SHORT).show();
            return;
        }
        if (tvGender.getText().toString().equals(null) || tvGender.getText().toString().equals("")) {
            Toast.makeText(this, "please select your gneder", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(emailId)) {
            Toast.makeText(this, "Enter Email", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(pass)) {
            Toast.makeText(this, "Enter Password", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!emailId.matches(emailPattern)) {
            etEmail.setError("Enter a valid email id");
            etEmail.requestFocus();
            return;
        }
        // The length check uses the trimmed password, so surrounding spaces do not count toward
        // the six characters.
        if (pass.length() < 6) {
            etPassword.setError("Enter a valid password, not less than six digit");
            etPassword.requestFocus();
            return;
        }
        // The trimmed password is compared with the untrimmed re-entry, so a trailing space typed
        // only in the second field causes a mismatch.
        if(!pass.equals(etReEnterPass.getText().toString())){
         Toast.makeText(this, "password not match!!", Toast.LENGTH_SHORT).show();
            return;
        }

        // Only the length of the mobile number is checked, at ten characters or more; the
        // characters themselves are not validated.
        if (etMobileNum.getText().toString().length() < 10) {
            etMobileNum.setError("Enter a valid mobile number");
            etMobileNum.requestFocus();
            return;
        }

        mDialog.setMessage("Creating User please wait...");
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
        // The account is created asynchronously. Everything after a successful sign-up, including
        // the profile write, happens inside this callback, once Firebase Auth has a current user.
        mAuth.createUserWithEmailAndPassword(emailId, pass)
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            mDialog.dismiss();
                            // CurrentTime has to run before addUserDetails, because it sets
                            // datefmt, the timestamp the User record is built with.
                            CurrentTime();
                            String userId = mAuth.getCurrentUser().getUid();
                            // Saves the email, the new uid and a logged-in flag in the "ok"
                            // preferences so these details can be read back later from that file.
                            SharedPreferences sharedPreferences = getSharedPreferences("ok", MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("text", "oo");
                            editor.putString("username", emailId);
                            editor.putString("userId", userId);
                            editor.putBoolean("isLoggedIn", true);
                            editor.apply();
                            addUserDetails(userId);
                        } else {
                            pd.dismiss();
                            mDialog.dismiss();
                            if(!emailId.equals("")){
                                // On failure, the exception message from Firebase Auth is shown in
                                // a Snackbar anchored to the register button.
                                Snackbar.make(v, task.getException().getMessage(), Snackbar.LENGTH_LONG).setAction("Action", null).show();
                                 }else{
                                Toast.makeText(RagisterActivityUsers.this, "Already this user is registered.",Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    /**
     * Builds the profile from the current form fields, the email checked by registerUser, the
     * chosen gender label and datefmt. It stores the profile under the uid and then opens
     * MainActivity. setValue is asynchronous, so the navigation does not wait for the write to
     * finish, and finish() keeps the back button from returning to this form.
     */
    private void addUserDetails(String userId) {

        User user = new User(userId,etMobileNum.getText().toString(),
                etFullName.getText().toString(),emailId,"email",
                "","",etUserName.getText().toString(),"",
                tvGender.getText().toString(),datefmt,"","","","");
        mdatabase.child(userId).setValue(user);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * Sends a verification email to the currently signed-in user and reports the result in a
     * Snackbar or a toast; when nobody is signed in it does nothing.
     */
    private void sendEmailVerification(View view) {
        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        user = mAuth.getCurrentUser();
        if (user != null) {
            user.sendEmailVerification()
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {

                            if (task.isSuccessful()) {
                                Snackbar.make(view, "verification email sent to \n" + user.getEmail(), Snackbar.LENGTH_LONG)
                                        .setAction("Action", null).show();
                            } else {
                                Toast.makeText(RagisterActivityUsers.this, "Failed to send verification email ", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    private void updateLabel() {

        String myFormat = "dd-MMM-yyyy";
        // Locale.US keeps the month abbreviation in English, whatever the device language, in a
        // day-month-year form with a four-digit year.
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        etDOB.setText(sdf.format(pickDOB.getTime()));
    }

    /**
     * Formats the current moment with the device's default locale into datefmt, which becomes the
     * timestamp stored with the new user.
     */
    private void CurrentTime() {
        Calendar cal = Calendar.getInstance();
        System.out.println("Current time =&gt; " + cal.getTime());

        SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
        datefmt = df.format(cal.getTime());
    }

    /**
     * Subtracts the birth year from the current year, then subtracts one more when today's
     * day-of-year comes before the birthday's, because the birthday has not yet come this year.
     */
    private String getAge(int year, int month, int day) {

        Calendar dob = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        dob.set(year, month, day);
        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
        if (today.get(Calendar.DAY_OF_YEAR) < dob.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        return String.valueOf(age);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the "partner_m" listener so its callbacks stop after the activity is gone.
        mdatabasePartnerM.removeEventListener(partnerCountListener);
    }

}
