/*
 * Builds implicit Intents named only by action strings, so any component that declares a matching
 * action can receive them.
 */
package pl.obrenia.androidsuperuser.content;

import android.content.Intent;

public class KingsChatIntentHelper {

	private static final String EXTRA_PHOTO_LIMIT = "extra_photo_limit";
	private static final String ACTION_SETTINGS = "com.qualarel.garririx.ACTION_PRIVACY";
	public static final String ACTION_GALLERY = "com.qualarel.garririx.ACTION_GALLERY";
	public static final String SELECTED_IMAGES = "selected_images";
	private static final String LOGIN_KINGSCHAT = "com.qualarel.garririx.ACTION_LOGIN";


	/**
	 * The limit travels as an int extra under EXTRA_PHOTO_LIMIT with no range check, so zero or
	 * negative values pass through unchanged.
	 */
	public static Intent openGalleryActivityWithLimit(int limitSize) {
		return new Intent(ACTION_GALLERY)
				.putExtra(EXTRA_PHOTO_LIMIT, limitSize);
	}

	public static Intent openKingsChatLoginService(){
		return new Intent(LOGIN_KINGSCHAT);
	}

	public static Intent openKingsChatSettings(){
		return new Intent(ACTION_SETTINGS);
	}
}
