/*
 * Stand-in for the Firebase Realtime Database client (see FirebaseDatabase): a path in the tree
 * that can be written. Beans are stored through their public getters, getUser_id() as user_id.
 */
package com.google.firebase.database;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, String path) {
        super(database, path, null, null);
    }

    public DatabaseReference child(String pathString) {
        List<String> all = keys(path);
        all.addAll(keys(pathString));
        return new DatabaseReference(database, String.join("/", all));
    }

    public void setValue(Object value) {
        // Here setValue returns nothing and the write lands in memory at once. Firebase returns a
        // Task<Void> that completes when the server has the write.
        database.write(path, toTree(value));
    }

    /** Everything is held locally already. */
    public void keepSynced(boolean keepSynced) {
    }

    static List<String> keys(String path) {
        List<String> keys = new ArrayList<>();
        for (String key : path.split("/")) {
            if (!key.isEmpty()) {
                keys.add(key);
            }
        }
        return keys;
    }

    private static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        Map<String, Object> tree = new TreeMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                putIfPresent(tree, String.valueOf(entry.getKey()), toTree(entry.getValue()));
            }
        } else {
            // Only public getters are read. Firebase also stores public fields and skips members
            // marked @Exclude.
            for (Method getter : value.getClass().getMethods()) {
                String name = getter.getName();
                if (name.startsWith("get") && name.length() > 3 && getter.getParameterTypes().length == 0
                        && !Modifier.isStatic(getter.getModifiers()) && getter.getDeclaringClass() != Object.class) {
                    try {
                        putIfPresent(tree, propertyName(name.substring(3)), toTree(getter.invoke(value)));
                    } catch (Exception e) {
                        throw new IllegalArgumentException("Can't read " + name, e);
                    }
                }
            }
        }
        return tree.isEmpty() ? null : tree;
    }

    private static void putIfPresent(Map<String, Object> tree, String key, Object value) {
        if (value != null) {
            tree.put(key, value);
        }
    }

    /** "User_id" to "user_id", "URL" to "url": the leading capitals are lowered. */
    private static String propertyName(String name) {
        int upper = 0;
        while (upper < name.length() && Character.isUpperCase(name.charAt(upper))) {
            upper++;
        }
        return name.substring(0, upper).toLowerCase() + name.substring(upper);
    }
}
