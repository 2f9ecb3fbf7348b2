package com.example.an_googleplay;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {

  public static final class permission {

    /**
     * Must match every other module's copy; all copies use the application's package prefix.
     */
    public static final java.lang.String C2D_MESSAGE="com.evvolia.airpenguinpuzzle.permission.C2D_MESSAGE";
  }
}
