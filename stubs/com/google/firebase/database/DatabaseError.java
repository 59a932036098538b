/* Stand-in for the Firebase Realtime Database client (see FirebaseDatabase): never raised here. */
package com.google.firebase.database;

public class DatabaseError {
}
