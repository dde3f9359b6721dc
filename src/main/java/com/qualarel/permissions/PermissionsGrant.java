/*
 * Lets callers ask whether a permission rationale should be shown, and request several permissions
 * at once; requesting returns nothing.
 */
package com.qualarel.permissions;

import java.util.List;

import javax.annotation.Nonnull;

public interface PermissionsGrant {

    boolean shouldShowRequestPermissionRationale(@Nonnull Permission permission);

    /**
     * Answers arrive through PermissionTest.permissionGrantResultObservable().
     */
    void requestPermission(@Nonnull List<Permission> permissions);
}
