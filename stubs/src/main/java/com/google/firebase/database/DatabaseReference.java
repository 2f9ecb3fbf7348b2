package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for the Realtime Database's DatabaseReference: a place in the in-memory tree. */
public class DatabaseReference {
    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    /** A "/"-separated path below this place; empty keys name the same place. */
    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        for (String key : pathString.split("/")) {
            if (!key.isEmpty()) {
                childPath.add(key);
            }
        }
        return new DatabaseReference(database, childPath);
    }

    /** Replaces what is at this place; null or an empty map removes it. */
    public void setValue(Object value) {
        database.root = put(database.root, 0, normalize(value));
    }

    /** Writes each key's value below this place and keeps the other children. */
    public void updateChildren(Map<String, Object> update) {
        for (Map.Entry<String, Object> entry : update.entrySet()) {
            child(entry.getKey()).setValue(entry.getValue());
        }
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Object node = database.root;
            for (String key : path) {
                node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
            }
            listener.onDataChange(new DataSnapshot(node));
        });
    }

    private Object put(Object node, int depth, Object value) {
        if (depth == path.size()) {
            return value;
        }
        Map<String, Object> copy = node instanceof Map ? new HashMap<>((Map<String, Object>) node) : new HashMap<>();
        Object child = put(copy.get(path.get(depth)), depth + 1, value);
        if (child == null) {
            copy.remove(path.get(depth));
        } else {
            copy.put(path.get(depth), child);
        }
        return copy.isEmpty() ? null : copy;
    }

    /** Copies a value as the database keeps it: no empty maps, whole numbers as Long. */
    private static Object normalize(Object value) {
        if (value instanceof Map) {
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object child = normalize(entry.getValue());
                if (child != null) {
                    map.put(String.valueOf(entry.getKey()), child);
                }
            }
            return map.isEmpty() ? null : map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) {
                list.add(normalize(item));
            }
            return list;
        }
        if (value instanceof Double && (Double) value % 1 == 0) {
            return ((Double) value).longValue();
        }
        return value;
    }
}
