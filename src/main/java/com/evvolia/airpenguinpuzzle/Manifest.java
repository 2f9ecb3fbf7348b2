package com.evvolia.airpenguinpuzzle;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {

  public static final class permission {

    /**
     * The other modules' Manifest classes hold this same permission string.
     */
    public static final java.lang.String C2D_MESSAGE="com.evvolia.airpenguinpuzzle.permission.C2D_MESSAGE";
  }
}
