/* Stand-in for Firebase Auth (see FirebaseAuth): the result of a sign-in, read by no caller. */
package com.google.firebase.auth;

public class AuthResult {
}
