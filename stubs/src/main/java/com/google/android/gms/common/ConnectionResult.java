package com.google.android.gms.common;

/**
 * Stand-in for Play services' ConnectionResult. The stand-in client never fails to connect, so
 * none is made; the library only logs it.
 */
public class ConnectionResult {
}
