package com.google.android.gms.common.api;

/** Stand-in for Play services' Status: a status code and its name. */
public class Status {
    public static final Status SUCCESS = new Status(0, "SUCCESS");

    private final int statusCode;
    private final String name;

    public Status(int statusCode, String name) {
        this.statusCode = statusCode;
        this.name = name;
    }

    public int getStatusCode() { return statusCode; }

    public Status getStatus() { return this; }

    @Override
    public String toString() { return "Status{statusCode=" + name + " (" + statusCode + ")}"; }
}
