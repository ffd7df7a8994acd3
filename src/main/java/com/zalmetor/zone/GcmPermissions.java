/*
 * Holds the app's custom C2D_MESSAGE permission name as a constant.
 */
package com.zalmetor.zone;

public final class GcmPermissions {
  public static final class GcmPermissionNames {
    public static final String C2D_MESSAGE_PERMISSION = "com.zalmetor.zone.permission.C2D_MESSAGE";
  }
}
