package com.example.an_social;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {

  public static final class permission {

    /**
     * Matches the value in the application package's own Manifest class.
     */
    public static final java.lang.String C2D_MESSAGE="com.evvolia.airpenguinpuzzle.permission.C2D_MESSAGE";
  }
}
