/*
 * Stand-in for the Firebase Realtime Database client (see FirebaseDatabase): a copy of the data
 * at a path when it was read. Beans are filled field by field from the child of the same name.
 */
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DataSnapshot {

    final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    static Object copy(Object value) {
        if (!(value instanceof Map)) {
            return value;
        }
        Map<String, Object> copy = new TreeMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
            copy.put((String) entry.getKey(), copy(entry.getValue()));
        }
        return copy;
    }

    public DataSnapshot child(String path) {
        Object node = value;
        for (String key : DatabaseReference.keys(path)) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return new DataSnapshot(node);
    }

    public boolean exists() {
        return value != null;
    }

    public boolean hasChildren() {
        return value instanceof Map;
    }

    public long getChildrenCount() {
        return value instanceof Map ? ((Map<?, ?>) value).size() : 0;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Object child : ((Map<?, ?>) value).values()) {
                children.add(new DataSnapshot(child));
            }
        }
        return children;
    }

    public <T> T getValue(Class<T> valueType) {
        if (value == null) {
            return null;
        }
        if (valueType == String.class) {
            // Here a number read as String comes back as its text, and a map comes back as null.
            // Firebase throws a DatabaseException for either.
            return valueType.cast(value instanceof Map ? null : String.valueOf(value));
        }
        try {
            T bean = valueType.getDeclaredConstructor().newInstance();
            if (value instanceof Map) {
                for (Field field : valueType.getDeclaredFields()) {
                    Object child = ((Map<?, ?>) value).get(field.getName());
                    // Only String fields are filled, and they are set directly. Firebase also
                    // fills other types and uses public setters.
                    if (child != null && field.getType() == String.class) {
                        field.setAccessible(true);
                        field.set(bean, String.valueOf(child));
                    }
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Can't make a " + valueType.getName(), e);
        }
    }
}
