package com.qualarel.permissions;

/**
 * Opens the system settings screen of this application, where the user can grant a permission
 * that was denied for good.
 */
public interface ApplicationSettingsOpener {

    void openApplicationSettings();
}
