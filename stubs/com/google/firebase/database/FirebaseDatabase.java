package com.google.firebase.database;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the Firebase Realtime Database: one tree in memory. A listener hears the data at
 * its path at once and after every write at, above or below it.
 */
public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();
    private Object root;
    final Map<ValueEventListener, String> listeners = new LinkedHashMap<>();

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    void listen(String path, ValueEventListener listener) {
        listeners.put(listener, path);
        // This calls back synchronously inside addValueEventListener, whereas Firebase delivers
        // the first snapshot later on the main thread.
        listener.onDataChange(read(path));
    }

    void write(String path, Object data) {
        root = with(root, path.split("/"), 0, data);
        for (Map.Entry<ValueEventListener, String> e : new ArrayList<>(listeners.entrySet())) {
            if ((e.getValue() + "/").startsWith(path + "/") || (path + "/").startsWith(e.getValue() + "/")) {
                // Listeners run inside the write itself, unlike Firebase, which posts events to
                // the main thread.
                e.getKey().onDataChange(read(e.getValue()));
            }
        }
    }

    private DataSnapshot read(String path) {
        DataSnapshot snapshot = new DataSnapshot(null, root);
        for (String name : path.split("/")) {
            snapshot = snapshot.child(name);
        }
        return snapshot;
    }

    /** A copy of node with data at names[i..]; a map left empty goes, as in Firebase. */
    @SuppressWarnings("unchecked")
    private static Object with(Object node, String[] names, int i, Object data) {
        if (i == names.length) {
            return data;
        }
        Map<String, Object> copy = node instanceof Map ? new TreeMap<>((Map<String, Object>) node) : new TreeMap<>();
        Object child = with(copy.get(names[i]), names, i + 1, data);
        if (child == null) {
            copy.remove(names[i]);
        } else {
            copy.put(names[i], child);
        }
        return copy.isEmpty() ? null : copy;
    }
}
