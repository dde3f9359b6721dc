/*
 * Asks the system for permissions on behalf of one Activity and hands the answers back as library
 * types. requestPermission converts the enums to manifest strings and issues a request with a
 * fresh request code. The Activity must forward its onRequestPermissionsResult callback here. That
 * method converts the answer and pushes it to the subject shared through PermissionTestImpl.
 */
package pl.obrenia.androidsuperuser.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.CheckResult;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.qualarel.garririx.dagger.ActivitySingleton;
import com.qualarel.permissions.Permission;
import com.qualarel.permissions.PermissionTest;
import com.qualarel.permissions.PermissionsGrant;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

@ActivitySingleton
public class PermissionsGrantImpl implements PermissionsGrant {
	public static final String TAG = "PermissionsGrantImpl";
	@Nonnull
	private final Activity activity;
	/**
	 * Request codes run 0, 1, 2 and so on, one per requestPermission call; nothing here matches
	 * them against results.
	 */
	private int maxRequestCode = 0;

	public PermissionsGrantImpl(@Nonnull Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldShowRequestPermissionRationale(@Nonnull Permission permission) {
		return ActivityCompat.shouldShowRequestPermissionRationale(this.activity,
				PermissionConverter.permission(permission));
	}

	@Override
	public void requestPermission(@Nonnull List<Permission> permissions) {

		final String[] stockPermissions = convertPermissions(permissions);
		// The value is read before the increment, so the first request carries code 0.
		final int requestNumber = maxRequestCode;

		ActivityCompat.requestPermissions(activity, stockPermissions, requestNumber);

		maxRequestCode += 1;
	}

	@Nonnull
	protected String[] convertPermissions(@Nonnull List<Permission> permissions) {
		final String[] ret = new String[permissions.size()];
		for (int i = 0; i < permissions.size(); i++) {
			ret[i] = PermissionConverter.permission(permissions.get(i));
		}
		return ret;
	}

	@CheckResult
	public boolean onRequestPermissionsResult(int requestCode, @Nonnull String[] permissions,
			@Nonnull int[] grantResults) {
		// Throws IllegalStateException when the arrays differ in length, before anything is
		// emitted.
		Preconditions.checkState(permissions.length == grantResults.length);
		List<PermissionTest.PermissionGrantResult> results = new ArrayList<>(
				permissions.length);
		for (int i = 0; i < permissions.length; i++) {
			try {
				PermissionTest.PermissionGrantStatus grantStatus = (grantResults[i] == PackageManager.PERMISSION_GRANTED)
						? PermissionTest.PermissionGrantStatus.GRANTED : PermissionTest.PermissionGrantStatus.DENIED;
				Permission javaPermission = PermissionConverter.toJava(permissions[i]);
				results.add(new PermissionTest.PermissionGrantResult(javaPermission,
						grantStatus));
			} catch (PermissionConverter.UnsupportedPermission unsupportedPermission) {
				// Strings missing from PermissionConverter's map are logged and dropped, so the
				// emitted list can be shorter than the arrays; empty arrays emit an empty list.
				Log.e(TAG, "Unsupported permission", unsupportedPermission);
			}
		}

		PermissionTestImpl.permissionGrantResultObserver().onNext(results);
		// Always true, and requestCode is never read.
		return true;
	}
}
