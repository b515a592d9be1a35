package com.google.firebase.database;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

/** Stand-in for Firebase's reference to a path in FirebaseDatabase. */
public class DatabaseReference {
    private static long lastPushKey;
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(database, path + "/" + name);
    }

    /** A child with a new key that sorts after earlier ones. */
    public DatabaseReference push() {
        // Firebase push keys are 20 characters built from time and random letters; here a key is a
        // dash and 16 digits.
        lastPushKey = Math.max(System.currentTimeMillis() * 1000, lastPushKey + 1);
        return child(String.format("-%016d", lastPushKey));
    }

    /**
     * Returns nothing and writes at once; Firebase's setValue returns a Task.
     */
    public void setValue(Object value) {
        database.write(path, toData(value));
    }

    public void removeValue() {
        database.write(path, null);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(path, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.listeners.remove(listener);
    }

    /** Copies a value into nodes; any other object is stored as the properties of its getters. */
    private static Object toData(Object value) {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Collection) {
            ArrayList<Object> list = new ArrayList<>();
            for (Object item : (Collection<?>) value) {
                list.add(toData(item));
            }
            return list;
        }
        Map<String, Object> map = new TreeMap<>();
        for (Method m : value.getClass().getMethods()) {
            String n = m.getName();
            if (n.startsWith("get") && m.getParameterCount() == 0 && !n.equals("getClass")) {
                try {
                    Object data = toData(m.invoke(value));
                    if (data != null) {
                        map.put(Character.toLowerCase(n.charAt(3)) + n.substring(4), data);
                    }
                } catch (ReflectiveOperationException e) {
                    throw new IllegalArgumentException(e);
                }
            }
        }
        return map.isEmpty() ? null : map;
    }
}
