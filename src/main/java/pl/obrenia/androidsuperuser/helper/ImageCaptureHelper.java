/*
 * Builds intents that pick or capture a photo or video through MediaStore, and turns the returned
 * activity result into a single Uri. Capture and chooser intents first check that external storage
 * is mounted; if it is not, they show a dialog and return absent. Image capture also inserts an
 * empty MediaStore image row and remembers its Uri in mLastImageOrVideoUri as the camera's output
 * target. The caller launches the returned intent, then passes the result code and intent to
 * onResult, which settles the stored Uri or deletes the row on cancel. onSaveInstanceState and
 * onCreate carry that Uri across activity recreation, so the host must forward both.
 */
package pl.obrenia.androidsuperuser.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.dagger.ForActivity;

public class ImageCaptureHelper {

    private static final String STATE_IMAGE = "state_image";
    private static final String STATE_MEDIA_COLLECTION = "STATE_MEDIA_COLLECTION";

    private final Context mContext;
    /**
     * Uri of the pending or last chosen media. makeImageIntent sets it to the inserted row before
     * launch, and makeVideoIntent clears it. onResult then replaces or clears it, and it is
     * persisted under STATE_IMAGE.
     */
    private Uri mLastImageOrVideoUri;

    @Inject
    public ImageCaptureHelper(@ForActivity Context context) {
        mContext = context;
    }

    public Uri getLastImageOrVideoUri() {
        return mLastImageOrVideoUri;
    }


	public void setLastImageOrVideoUri(Uri lastImageOrVideoUri) {
		this.mLastImageOrVideoUri = lastImageOrVideoUri;
	}

	/**
	 * Inserts a new row into external MediaStore images, titled with the current time in millis,
	 * and returns its content Uri for the camera to write into. The row exists before any capture
	 * happens, which is why onResult deletes it when the capture is cancelled.
	 */
	private Uri createImageUri() {
        ContentValues cv = new ContentValues();
        cv.put(MediaStore.Images.Media.TITLE, System.currentTimeMillis());
        ContentResolver contentResolver = mContext.getContentResolver();
        return contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv);
    }

    private Uri createVideoUri() {
        ContentValues cv = new ContentValues();
        cv.put(MediaStore.Video.Media.TITLE, System.currentTimeMillis());
        ContentResolver contentResolver = mContext.getContentResolver();
        return contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cv);
    }

    /**
     * Side effect: replaces mLastImageOrVideoUri with a fresh row on every call, so each call
     * leaves a new row that onResult either returns or deletes. EXTRA_OUTPUT hands that Uri to the
     * camera as its write target.
     */
    private Intent makeImageIntent() {
        mLastImageOrVideoUri = createImageUri();
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, mLastImageOrVideoUri);
    }

    /**
     * No EXTRA_OUTPUT here and the stored URI is cleared, so a captured video's URI only comes from
     * the result intent's data.
     */
    private Intent makeVideoIntent() {
        mLastImageOrVideoUri = null;
        return new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
    }

    /**
     * Gallery pick from external images, with no storage check and no stored state, so onResult
     * takes the Uri from the result data.
     */
    public Optional<Intent> createSelectImageIntent() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*");
        return Optional.of(galleryIntent);
    }

    public Optional<Intent> createSelectVideoIntent() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI).setType("video/*");
        return Optional.of(galleryIntent);
    }

    /**
     * Returns absent, after the storage check has shown its dialog, when external storage is not
     * mounted. Otherwise returns an image capture intent whose output Uri is already stored.
     */
    public Optional<Intent> createCaptureImageIntent() {
        if (displayErrorIfExternalSotrageNotMounted()) {
            return Optional.absent();
        }

        Intent captureIntent = makeImageIntent();
        return Optional.of(captureIntent);
    }

    public Optional<Intent> createCaptureVideoIntent() {
        if (displayErrorIfExternalSotrageNotMounted()) {
            return Optional.absent();
        }

        Intent captureIntent = makeVideoIntent();
        return Optional.of(captureIntent);
    }

    /**
     * Builds a chooser whose main target is the image gallery picker, plus one explicit capture
     * intent per activity that can handle the capture intent. makeImageIntent runs even if the
     * user then picks from the gallery, so a row is inserted either way. onResult prefers the
     * picked Uri from the result data over that row, and a cancel deletes the row.
     */
    public Optional<Intent> createSelectOrCaptureImageIntent(Uri avatarUri) {
        if (displayErrorIfExternalSotrageNotMounted()) {
            return Optional.absent();
        }

        Intent captureIntent = makeImageIntent();

        // Each camera activity gets its own copy of captureIntent, so all of them share the same
        // EXTRA_OUTPUT Uri.
        List<Intent> additionalIntents = getIntents(captureIntent);

        Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.INTERNAL_CONTENT_URI).setType("image/*");

        String title = mContext.getString(R.string
                .image_video_capture_helper_select_image_source);

        Intent chooserIntent = Intent.createChooser(galleryIntent, title);

        // Camera apps are offered alongside the gallery picker
        Intent[] intentArray = additionalIntents.toArray(new Intent[additionalIntents.size()]);
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

        return Optional.of(chooserIntent);
    }

    public Optional<Intent> createSelectOrCaptureImageIntent() {
        return createSelectOrCaptureImageIntent(null);
    }

    /**
     * Same chooser layout as the image variant, but for video. Camera intents are expanded inline
     * the same way getIntents does it. Because makeVideoIntent clears the stored Uri, a cancel
     * here deletes nothing.
     */
    public Optional<Intent> createSelectOrCaptureVideoIntent() {
        if (displayErrorIfExternalSotrageNotMounted()) {
            return Optional.absent();
        }

        Intent captureIntent = makeVideoIntent();

        PackageManager packageManager = Preconditions.checkNotNull(mContext.getPackageManager());
        List<ResolveInfo> listCameraApps = packageManager.queryIntentActivities(captureIntent, PackageManager
                .MATCH_DEFAULT_ONLY);

        List<Intent> cameraIntents = new ArrayList<>();
        for (ResolveInfo res : listCameraApps) {
            final ActivityInfo activityInfo = res.activityInfo;
            if (activityInfo != null) {
                final String packageName = activityInfo.packageName;
                final String className = activityInfo.name;
                final Intent intent = new Intent(captureIntent);
                intent.setClassName(packageName, className);
                cameraIntents.add(intent);
            }
        }
        Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Video.Media.INTERNAL_CONTENT_URI).setType("video/*");

        String title = mContext.getString(R.string
                .image_video_capture_helper_select_video_source);
        Intent chooserIntent = Intent.createChooser(galleryIntent, title);

        // Camera apps are offered alongside the gallery picker
        Intent[] intentArray = cameraIntents.toArray(new Intent[cameraIntents.size()]);
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

        return Optional.of(chooserIntent);
    }

    /**
     * Returns true when the external storage state is anything other than mounted, after showing a
     * one-button dialog; callers treat true as abort. mContext must be able to host an
     * AlertDialog.
     */
    private boolean displayErrorIfExternalSotrageNotMounted() {
        boolean error = false;

        String state = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT)
                    .setMessage(R.string.image_video_capture_helper_sd_unmounted)
                    .setTitle(R.string.image_video_capture_helper_sd_unmounted_title)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();

            error = true;
        }

        return error;
    }

    /**
     * Resolves a finished pick or capture to a Uri. On RESULT_OK, a data Uri in the intent wins.
     * Otherwise the extra under the key data is written out as a JPEG and that file's Uri is used.
     * If the write fails, the stored Uri is returned unchanged. A null intent also returns the
     * stored Uri, which is the image capture path that wrote to EXTRA_OUTPUT. Any other result
     * code deletes the stored row, if there is one, and returns absent.
     */
    public Optional<Uri> onResult(int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                if( intent.getData() != null) {
                    mLastImageOrVideoUri = intent.getData();
                } else {
                    // A null extra makes getUriFromBitmap return null, so this falls back to the
                    // stored Uri.
                    String uri = getUriFromBitmap((Bitmap) intent.getParcelableExtra("data"));
                    if (uri == null) {
                        return Optional.fromNullable(mLastImageOrVideoUri);
                    }
                    mLastImageOrVideoUri = Uri.fromFile(new File(uri));
                }
            }
        } else {
            // Without this delete, the row inserted for image capture would stay behind as an
            // empty entry.
            if (mLastImageOrVideoUri != null) {
                mContext.getContentResolver().delete(mLastImageOrVideoUri, null, null);
            }
            mLastImageOrVideoUri = null;
            return Optional.absent();
        }

        return Optional.fromNullable(mLastImageOrVideoUri);
    }

    /**
     * Queries activities matching intent with MATCH_DEFAULT_ONLY and returns one explicit copy per
     * result, with package and class set. Results without activityInfo are skipped, and an empty
     * query gives an empty list.
     */
    @Nonnull
    private ImmutableList<Intent> getIntents(@Nonnull Intent intent) {

        PackageManager packageManager = Preconditions.checkNotNull(mContext.getPackageManager());
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, PackageManager
                .MATCH_DEFAULT_ONLY);

        List<Intent> intents = new ArrayList<>();
        for (ResolveInfo res : resolveInfos) {
            ActivityInfo activityInfo = res.activityInfo;
            if (activityInfo != null) {
                intents.add(new Intent(intent).setClassName(activityInfo.packageName, activityInfo.name));
            }
        }
        return ImmutableList.copyOf(intents);
    }

    /**
     * Compresses the bitmap as JPEG at quality 40 into memory, then writes it under the external
     * storage root to a file named by the current time in millis. Returns that file's path string.
     * Any exception, including one from a null bitmap, makes it return null.
     */
    private String getUriFromBitmap(Bitmap bitmap) {
        String uri = null;

        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 40, bytes);
            File file = new File(Environment.getExternalStorageDirectory() + File.separator
                    + System.currentTimeMillis() + ".jpg");
            FileOutputStream fileOS = new FileOutputStream(file);
            try {
                fileOS.write(bytes.toByteArray());
            } finally {
                // Closing in finally releases the stream even when write throws; that exception
                // still reaches the outer catch.
                fileOS.close();
            }
            uri = file.toString();
        } catch (Exception ignored) {
        }

        return uri;
    }

    /**
     * Restores the Uri saved by onSaveInstanceState, and a null bundle clears it. This must run
     * before an onResult that follows recreation; otherwise a capture written to EXTRA_OUTPUT
     * comes back absent when the result intent is null.
     */
    public void onCreate(Bundle savedInstanceState) {
        if(savedInstanceState != null) {
            mLastImageOrVideoUri = savedInstanceState.getParcelable(STATE_IMAGE);
        } else {
            mLastImageOrVideoUri = null;
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(STATE_IMAGE, mLastImageOrVideoUri);
    }
}
