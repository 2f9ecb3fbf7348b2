package com.google.firebase.auth.common;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {

  public static final class permission {

    /**
     * A constant string, so it is copied into every class that reads it.
     */
    public static final java.lang.String C2D_MESSAGE="com.evvolia.airpenguinpuzzle.permission.C2D_MESSAGE";
  }
}
