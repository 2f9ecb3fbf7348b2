package com.google.firebase.database;

/**
 * Stand-in for the Firebase Realtime Database, reaching no server: one database in memory in this
 * process.
 */
public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();

    /** Null or a tree of maps. A write puts a new tree here and changes none in place, so snapshots stay as taken. */
    Object root;

    public static FirebaseDatabase getInstance() { return instance; }

    public DatabaseReference getReference() { return new DatabaseReference(this, new java.util.ArrayList<>()); }

    public DatabaseReference getReference(String path) { return getReference().child(path); }
}
