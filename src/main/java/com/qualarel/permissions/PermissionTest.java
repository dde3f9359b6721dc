/*
 * Checks whether a permission is held at this moment and streams the outcomes of permission
 * requests. Each outcome pairs one Permission with GRANTED or DENIED in a value object with final
 * fields.
 */
package com.qualarel.permissions;

import java.util.List;

import javax.annotation.Nonnull;

import rx.Observable;

public interface PermissionTest {

    boolean checkHasPermission(@Nonnull Permission permission);

    /**
     * One list per answered permission request.
     */
    @Nonnull
    Observable<List<PermissionGrantResult>> permissionGrantResultObservable();

    enum PermissionGrantStatus {
        GRANTED,
        DENIED
    }

    class PermissionGrantResult {
        @Nonnull
        private final Permission permission;
        @Nonnull
        private final PermissionGrantStatus status;

        public PermissionGrantResult(@Nonnull Permission permission, @Nonnull PermissionGrantStatus status) {
            this.permission = permission;
            this.status = status;
        }

        @Nonnull
        public Permission permission() {
            return permission;
        }

        @Nonnull
        public PermissionGrantStatus status() {
            return status;
        }

        @Override
        public String toString() {
            // Joins the two enum names, so a denied camera request prints as CAMERA: DENIED.
            return permission + ": " + status;
        }
    }
}
