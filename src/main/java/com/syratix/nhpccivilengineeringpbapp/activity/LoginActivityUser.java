/*
 * Signs a user in with e-mail and password through Firebase Authentication, then opens
 * MainActivity and finishes itself. onCreate first checks for an existing session and, if there is
 * one, skips the form entirely. Otherwise both buttons go to onClick: the login button checks
 * connectivity and then calls signIn, and the register button opens the registration screen.
 * signIn validates the fields locally before the asynchronous Firebase call, whose result chooses
 * between openMain and a failure toast.
 */
package com.syratix.nhpccivilengineeringpbapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.syratix.nhpccivilengineeringpbapp.MainActivity;
import com.syratix.nhpccivilengineeringpbapp.R;
import com.syratix.nhpccivilengineeringpbapp.other.ConnectionCheck;

/**
 * The launcher: signs a user in with e-mail and password, or leads to the registration screen.
 * A user who is already signed in goes straight to the main screen.
 */
public class LoginActivityUser extends AppCompatActivity implements View.OnClickListener {

    private EditText etEmail;
    private EditText etPassword;
    private FirebaseAuth mAuth;
    ConnectionCheck check;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAuth = FirebaseAuth.getInstance();
        // With a user already signed in, the layout is never inflated and check stays null, so
        // this early return must stay ahead of every view lookup.
        if (mAuth.getCurrentUser() != null) {
            openMain();
            return;
        }
        setContentView(R.layout.activity_login_user);
        check = new ConnectionCheck(this);
        etEmail = findViewById(R.id.etEmailUser);
        etPassword = findViewById(R.id.etpass);
        Button btnLogin = findViewById(R.id.btnLogin);
        Button btnRegister = findViewById(R.id.btnRegister);
        btnLogin.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLogin:
                // Connectivity is tested before any field validation, so an offline tap shows
                // "internet issue.." even when both fields are empty.
                if (check.checkConnection()) {
                    signIn();
                } else {
                    Toast.makeText(this, "internet issue..", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btnRegister:
                startActivity(new Intent(this, RagisterActivityUsers.class));
                break;
        }
    }

    private void signIn() {
        String email = etEmail.getText().toString().trim();
        // Both values are trimmed, so surrounding spaces are never sent, and an entry of only
        // spaces counts as empty below.
        String pass = etPassword.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            Toast.makeText(this, "Enter Email", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(pass)) {
            Toast.makeText(this, "Enter Password", Toast.LENGTH_SHORT).show();
            return;
        }
        mAuth.signInWithEmailAndPassword(email, pass)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            openMain();
                        } else {
                            Toast.makeText(LoginActivityUser.this, "Login failed, check email and password",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * finish() takes the login screen off the back stack, so Back from MainActivity does not
     * return here. This runs both for an existing session and after a successful sign-in.
     */
    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
