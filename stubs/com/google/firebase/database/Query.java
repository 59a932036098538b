/*
 * Stand-in for the Firebase Realtime Database client (see FirebaseDatabase): a read of a path,
 * optionally narrowed to the children whose given child equals a value.
 */
package com.google.firebase.database;

import java.util.Map;
import java.util.TreeMap;

public class Query {

    final FirebaseDatabase database;
    final String path;
    private final String orderByChild;
    private final String equalTo;

    Query(FirebaseDatabase database, String path, String orderByChild, String equalTo) {
        this.database = database;
        this.path = path;
        this.orderByChild = orderByChild;
        this.equalTo = equalTo;
    }

    public Query orderByChild(String key) {
        return new Query(database, path, key, equalTo);
    }

    public Query equalTo(String value) {
        return new Query(database, path, orderByChild, value);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.register(new Registration(this, listener));
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        Registration registration = new Registration(this, listener);
        registration.once = true;
        database.register(registration);
    }

    public void removeEventListener(ValueEventListener listener) {
        database.unregister(listener);
    }

    DataSnapshot snapshot() {
        Object value = DataSnapshot.copy(new DataSnapshot(database.root).child(path).value);
        if (orderByChild != null && value instanceof Map) {
            // Matches are kept in key order, whereas real Firebase orders query results by the
            // chosen child's value.
            Map<String, Object> matching = new TreeMap<>();
            for (Map.Entry<?, ?> child : ((Map<?, ?>) value).entrySet()) {
                Object field = child.getValue() instanceof Map
                        ? ((Map<?, ?>) child.getValue()).get(orderByChild) : null;
                if (equalTo == null || equalTo.equals(field)) {
                    matching.put((String) child.getKey(), child.getValue());
                }
            }
            value = matching.isEmpty() ? null : matching;
        }
        return new DataSnapshot(value);
    }

    static class Registration {
        final Query query;
        final ValueEventListener listener;
        boolean delivered;
        boolean once;
        Object lastValue;

        Registration(Query query, ValueEventListener listener) {
            this.query = query;
            this.listener = listener;
        }
    }
}
