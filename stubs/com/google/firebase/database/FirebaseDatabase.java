/*
 * Stand-in for the Firebase Realtime Database client, which no registry here serves: one tree,
 * in memory and process-wide, loaded from firebase-database.json (beside the stubs) when it starts.
 * Listeners get the data at their path, later on the main looper, and again whenever it changes;
 * a single-value listener gets it once.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Scanner;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    final Map<String, Object> root = new TreeMap<>();
    private final List<Query.Registration> registrations = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    private FirebaseDatabase() {
        // The tree starts from firebase-database.json on the classpath. A Firebase client has no
        // such file and gets its data from the server.
        try (InputStream in = FirebaseDatabase.class.getResourceAsStream("/firebase-database.json")) {
            String json = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            root.putAll(fromJson(new JSONObject(json)));
        } catch (Exception e) {
            throw new IllegalStateException("firebase-database.json can't be read", e);
        }
    }

    private static Map<String, Object> fromJson(JSONObject object) throws Exception {
        Map<String, Object> map = new TreeMap<>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = object.get(key);
            map.put(key, value instanceof JSONObject ? fromJson((JSONObject) value) : value);
        }
        return map;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    /** Writes below the root; the app never replaces the whole tree. */
    @SuppressWarnings("unchecked")
    synchronized void write(String path, Object value) {
        List<String> keys = DatabaseReference.keys(path);
        List<Map<String, Object>> parents = new ArrayList<>();
        Map<String, Object> node = root;
        for (String key : keys.subList(0, keys.size() - 1)) {
            parents.add(node);
            Object next = node.get(key);
            if (!(next instanceof Map)) {
                next = new TreeMap<String, Object>();
                node.put(key, next);
            }
            node = (Map<String, Object>) next;
        }
        parents.add(node);
        String last = keys.get(keys.size() - 1);
        if (value == null) {
            node.remove(last);
        } else {
            node.put(last, value);
        }
        // an empty node does not exist: drop emptied parents
        for (int i = parents.size() - 1; i > 0 && parents.get(i).isEmpty(); i--) {
            parents.get(i - 1).remove(keys.get(i - 1));
        }
        for (Query.Registration registration : new ArrayList<>(registrations)) {
            deliverIfChanged(registration);
        }
    }

    synchronized void register(Query.Registration registration) {
        registrations.add(registration);
        deliverIfChanged(registration);
    }

    synchronized void unregister(ValueEventListener listener) {
        for (Iterator<Query.Registration> it = registrations.iterator(); it.hasNext(); ) {
            if (it.next().listener == listener) {
                it.remove();
            }
        }
    }

    private void deliverIfChanged(final Query.Registration registration) {
        final DataSnapshot snapshot = registration.query.snapshot();
        if (registration.delivered && Objects.equals(registration.lastValue, snapshot.value)) {
            return;
        }
        registration.delivered = true;
        registration.lastValue = snapshot.value;
        // Deliveries are posted to the main looper, as Firebase does, but onCancelled is never
        // called. Firebase calls it when the server refuses a read.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (registrations.contains(registration)) {
                    if (registration.once) {
                        registrations.remove(registration);
                    }
                    registration.listener.onDataChange(snapshot);
                }
            }
        });
    }
}
