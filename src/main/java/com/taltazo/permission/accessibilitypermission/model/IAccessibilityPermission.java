/*
 * Contract for one permission entry: id, titles, done icon, grant state and shown text.
 */
package com.taltazo.permission.accessibilitypermission.model;

public interface IAccessibilityPermission {
    int getId();

    String getTitle();

    String getDialogTitle();

    int getPermissionDoneBigIconRes();

    boolean isPermissionAck();

    String getShownText();
}
