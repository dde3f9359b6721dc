/*
 * Translates between Android manifest permission strings and the library's Permission enum through
 * one immutable two-way map. permission() goes from enum to string and throws an unchecked
 * exception for an unmapped value. toJava goes from string to enum and throws the checked
 * UnsupportedPermission, so callers handling system results can skip strings not listed here.
 * PermissionTestImpl and PermissionsGrantImpl call permission() before calling the platform, and
 * PermissionsGrantImpl calls toJava when converting grant results.
 */
package pl.obrenia.androidsuperuser.permissions;

import android.Manifest;

import com.qualarel.permissions.Permission;
import com.google.common.collect.BiMap;
import com.google.common.collect.ImmutableBiMap;

import javax.annotation.Nonnull;

class PermissionConverter {
    /**
     * ImmutableBiMap's build throws if a key or a value appears twice, so each string maps to
     * exactly one Permission and back; adding a permission means adding one put pair here.
     */
    public static final BiMap<String, Permission> PERMISSIONS_MAP = ImmutableBiMap.<String, Permission>builder()
            .put(android.Manifest.permission.READ_CALENDAR,
                    Permission.READ_CALENDAR)
            .put(Manifest.permission.WRITE_CALENDAR,
                    Permission.WRITE_CALENDAR)
            .put(Manifest.permission.CAMERA,
                    Permission.CAMERA)
            .put(Manifest.permission.READ_CONTACTS,
                    Permission.READ_CONTACTS)
            .put(Manifest.permission.WRITE_CONTACTS,
                    Permission.WRITE_CONTACTS)
            .put(Manifest.permission.GET_ACCOUNTS,
                    Permission.GET_ACCOUNTS)
            .put(Manifest.permission.ACCESS_FINE_LOCATION,
                    Permission.ACCESS_FINE_LOCATION)
            .put(Manifest.permission.ACCESS_COARSE_LOCATION,
                    Permission.ACCESS_COARSE_LOCATION)
            .put(Manifest.permission.RECORD_AUDIO,
                    Permission.RECORD_AUDIO)
            .put(Manifest.permission.READ_PHONE_STATE,
                    Permission.READ_PHONE_STATE)
            .put(Manifest.permission.CALL_PHONE,
                    Permission.CALL_PHONE)
            .put(Manifest.permission.READ_CALL_LOG,
                    Permission.READ_CALL_LOG)
            .put(Manifest.permission.WRITE_CALL_LOG,
                    Permission.WRITE_CALL_LOG)
            .put(Manifest.permission.ADD_VOICEMAIL,
                    Permission.ADD_VOICEMAIL)
            .put(Manifest.permission.USE_SIP,
                    Permission.USE_SIP)
            .put(Manifest.permission.PROCESS_OUTGOING_CALLS,
                    Permission.PROCESS_OUTGOING_CALLS)
            .put(Manifest.permission.BODY_SENSORS,
                    Permission.BODY_SENSORS)
            .put(Manifest.permission.SEND_SMS,
                    Permission.SEND_SMS)
            .put(Manifest.permission.RECEIVE_SMS,
                    Permission.RECEIVE_SMS)
            .put(Manifest.permission.READ_SMS,
                    Permission.READ_SMS)
            .put(Manifest.permission.RECEIVE_WAP_PUSH,
                    Permission.RECEIVE_WAP_PUSH)
            .put(Manifest.permission.RECEIVE_MMS,
                    Permission.RECEIVE_MMS)
            .put(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Permission.READ_EXTERNAL_STORAGE)
            .put(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Permission.WRITE_EXTERNAL_STORAGE)
            .build();


    @Nonnull
    public static String permission(@Nonnull Permission permission) {
        // Looks up through the inverse view, e.g. Permission.CAMERA gives
        // Manifest.permission.CAMERA, "android.permission.CAMERA".
        final String ret = PERMISSIONS_MAP.inverse().get(permission);
        if (ret == null) {
            throw new RuntimeException("Unimplemented switch value for: " + permission);
        }
        return ret;
    }
    @Nonnull
    public static Permission toJava(@Nonnull String permission) throws UnsupportedPermission {
        // Exact string lookup: "android.permission.CAMERA" gives Permission.CAMERA, while an
        // unlisted or differently cased string throws.
        final Permission ret = PERMISSIONS_MAP.get(permission);
        if (ret == null) {
            throw new UnsupportedPermission(permission);
        }

        return ret;
    }


    /**
     * Because it is checked, every toJava caller must decide how to handle permissions outside the
     * map.
     */
    public static class UnsupportedPermission extends Exception {
        public UnsupportedPermission(String permission) {
            super("Unsupported permission: " + permission);
        }
    }
}
