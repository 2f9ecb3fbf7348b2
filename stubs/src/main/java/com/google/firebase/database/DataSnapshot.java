package com.google.firebase.database;

/** Stand-in for the Realtime Database's DataSnapshot: the value at a place when it was read. */
public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /** Null where nothing is stored, else nested maps, lists, strings, booleans, Longs and Doubles. */
    public Object getValue() { return value; }
}
