/*
 * Declares two custom permission name strings, each prefixed with the application ID.
 */
package com.brisano.en;

public final class Manifest {
  public static final class permission {
    public static final java.lang.String JPUSH_MESSAGE="com.brisano.en.permission.JPUSH_MESSAGE";
    public static final java.lang.String permissions_MY_PERMISSION="com.brisano.en.permissions_MY_PERMISSION";
  }
}
