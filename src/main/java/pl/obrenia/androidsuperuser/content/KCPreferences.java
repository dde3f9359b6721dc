/*
 * Keeps the signed-in user's token, profile fields and serialized current-user JSON in a private
 * SharedPreferences file. Getters read values directly, and writes go through a chained editor
 * whose changes reach storage only on commit(). The user JID and the current user's id are
 * normalized through JidRemover.toId on write, and stored values that still contain '@' are
 * repaired when read and written back.
 */
package pl.obrenia.androidsuperuser.content;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import com.garririx.model.CurrentUserDao;
import com.garririx.model.JidRemover;
import com.google.common.base.Strings;
import com.google.gson.Gson;

import javax.annotation.Nonnull;
import javax.inject.Inject;
import javax.inject.Singleton;

import pl.obrenia.androidsuperuser.dagger.ForApplication;

@Singleton
public class KCPreferences {

	private static final String PREFERENCES_NAME = "kings_chat";

	public static final String PREFS_KC_TOKEN = "prefs_kc_token";
	private static final String AVATAR = "user_avatar";
	private static final String USERNAME = "username";
	private static final String EMAIL = "email";
	private static final String CUSTOMER_ID = "customer_id";
	private static final String PREFS_KC_CURRENT_USER_JSON = "current_user_json";
	private static final String USER_JID = "user_jid";

	private SharedPreferences preferences;
	private Gson gson;

	@Inject
	public KCPreferences(@ForApplication Context context, Gson gson) {
		this.gson = gson;
		preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Each call returns a new editor with its own pending changes, so setters must be chained on
	 * one instance and finished with commit().
	 */
	public UserPreferencesEditor edit() {
		return new UserPreferencesEditor(preferences);
	}

	public static class UserPreferencesEditor {

		private SharedPreferences.Editor mEditor;

		@SuppressLint("CommitPrefEdits")
		UserPreferencesEditor(SharedPreferences preferences) {
			mEditor = preferences.edit();
		}

		public boolean commit() {
			return mEditor.commit();
		}

		/**
		 * The clear is staged like the setters; when SharedPreferences commits, it applies the
		 * clear before the puts from the same editor, whatever the call order.
		 */
		public UserPreferencesEditor clear() {
			mEditor.clear();
			return this;
		}

		public UserPreferencesEditor setCurrentUserJson(String currentUserJson) {
			mEditor.putString(PREFS_KC_CURRENT_USER_JSON, currentUserJson);
			return this;
		}

		public UserPreferencesEditor setKcToken(@Nonnull String kcToken) {
			mEditor.putString(PREFS_KC_TOKEN, kcToken);
			return this;
		}

		public UserPreferencesEditor setUsername(String username) {
			mEditor.putString(USERNAME, username);
			return this;
		}

		public UserPreferencesEditor setEmail(String email) {
			mEditor.putString(EMAIL, email);
			return this;
		}

		public UserPreferencesEditor setCustomerId(String customerId) {
			mEditor.putString(CUSTOMER_ID, customerId);
			return this;
		}

		public UserPreferencesEditor setAvatar(String avatar) {
			mEditor.putString(AVATAR, avatar);
			return this;
		}

		/**
		 * A null JID is skipped rather than stored, leaving any previous value in place; non-null
		 * input is stored after JidRemover.toId.
		 */
		public UserPreferencesEditor setUserJid(String userJid) {
			if (userJid != null) {
				mEditor.putString(USER_JID, JidRemover.toId(userJid));
			}
			return this;
		}
	}

	@Nullable
	public String getKCToken() {
		return preferences.getString(PREFS_KC_TOKEN, null);
	}

	public String getUsername() {
		return preferences.getString(USERNAME, null);
	}

	public String getAvatar() {
		return preferences.getString(AVATAR, null);
	}

	public String getCustomerId() {
		return preferences.getString(CUSTOMER_ID, null);
	}

	/**
	 * Returns null when nothing is stored. A value containing '@' is converted with toId,
	 * committed back through a new editor, and the converted value is returned.
	 */
	public String getUserJid() {
		String jid = preferences.getString(USER_JID, null);
		if (jid != null && jid.contains("@")) {
			jid = JidRemover.toId(jid);
			edit().setUserJid(jid).commit();
		}
		return jid;
	}

	/**
	 * Returns null when the JSON is missing, empty or parses to null. If the stored id contains
	 * '@', a copy is built with only the id passed through toId and every other field unchanged,
	 * then re-serialized and committed.
	 */
	public CurrentUserDao.CurrentUser getCurrentUser() {
		CurrentUserDao.CurrentUser currentUser = null;
		String currentUserJson = preferences.getString(PREFS_KC_CURRENT_USER_JSON, null);
		if (!Strings.isNullOrEmpty(currentUserJson)) {
			currentUser = gson.fromJson(currentUserJson, CurrentUserDao.CurrentUser.class);
			if (currentUser != null && currentUser.userId()
					.contains("@")) {
				currentUser = new CurrentUserDao.CurrentUser(JidRemover.toId(currentUser.userId()),
						currentUser.name(), currentUser.avatarUrl(), currentUser.privateAccount(),
						currentUser.rawContactId(), currentUser.email(), currentUser.gender(),
						currentUser.birthDateInMillis(), currentUser.barcodeId(), currentUser.barcodeColor(),
						currentUser.apiSendsSms(), currentUser.currency(), currentUser.stripToken());
				edit().setCurrentUserJson(gson.toJson(currentUser)).commit();
			}
		}
		return currentUser;
	}

}
