package com.example.an_billing;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {

  public static final class permission {

    /**
     * Compile-time constant, so callers inline the string and need recompiling if it changes.
     */
    public static final java.lang.String C2D_MESSAGE="com.evvolia.airpenguinpuzzle.permission.C2D_MESSAGE";
  }
}
