/*
 * Stores one string flag in the private "LoginSession" preferences file and returns it in a
 * one-entry map under KEY_NAME.
 */
package com.syratix.nhpccivilengineeringpbapp.other;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * Keeps whether the e-book is paid for: "1" paid, "0" not, under the key "name".
 */
public class SessionManager {

    private static final String PREF_NAME = "LoginSession";
    public static final String KEY_NAME = "name";

    SharedPreferences pref;

    public SessionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void createLoginSession(String name) {
        // apply() writes to disk in the background, but the in-memory preferences change at once,
        // so an immediate getUserDetails sees the new value.
        pref.edit().putString(KEY_NAME, name).apply();
    }

    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<>();
        // Before anything is stored, this value is null rather than "0".
        user.put(KEY_NAME, pref.getString(KEY_NAME, null));
        return user;
    }
}
