/*
 * Caches the superuser token, avatar and account data in a private SharedPreferences file, with
 * structured data stored as Gson JSON. Account data is wrapped in a SuperUserResponse when saved
 * and unwrapped when read. Writers that change the account data emit on superUserDataRefresh, and
 * getSuperUserDataObservable composes its stream with that subject through MoreOperators.refresh.
 * Several editor setters commit on their own rather than waiting for commit().
 */
package pl.obrenia.androidsuperuser.content;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import com.qualarel.rx.operators.MoreOperators;
import com.google.gson.Gson;

import javax.annotation.Nonnull;
import javax.inject.Inject;
import javax.inject.Singleton;

import pl.obrenia.androidsuperuser.api.response_model.ImageUploadResponse;
import pl.obrenia.androidsuperuser.api.response_model.SuperUserData;
import pl.obrenia.androidsuperuser.api.response_model.SuperUserResponse;
import pl.obrenia.androidsuperuser.dagger.ForApplication;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.subjects.PublishSubject;

@Singleton
public class SuperUserPreferences {

	private static final String PREFERENCES_NAME = "user";
	public static final String PREFS_SUPER_TOKEN = "prefs_super_token";
	public static final String PREFS_AVATAR_DATA = "avatar_data";
	public static final String PREFS_COVER_DATA = "cover_data";
	public static final String PREFS_SUPERUSER_ACCOUNT_DATA = "super_user_account_data";
	private static final String AVATAR = "user_avatar";
	/**
	 * Refresh trigger for getSuperUserDataObservable; saveSuperUserDataResponse and
	 * decreaseCredits push null into it after their commit.
	 */
	private final PublishSubject<Object> superUserDataRefresh = PublishSubject.create();

	private SharedPreferences preferences;
	private Gson gson;

	@Inject
	public SuperUserPreferences(@ForApplication Context context, @Nonnull Gson gson) {
		preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		this.gson = gson;
	}

	public UserPreferencesEditor edit() {
		return new UserPreferencesEditor(preferences, gson);
	}

	public static class UserPreferencesEditor {

		private SharedPreferences.Editor mEditor;
		private Gson gson;

		@SuppressLint("CommitPrefEdits")
		UserPreferencesEditor(SharedPreferences preferences, @Nonnull Gson gson) {
			mEditor = preferences.edit();
			this.gson = gson;
		}

		public boolean commit() {
			return mEditor.commit();
		}

		public UserPreferencesEditor clear() {
			mEditor.clear();
			return this;
		}

		/**
		 * Commits at once and drops the result; a later commit() on this editor also writes
		 * anything else staged on it.
		 */
		public UserPreferencesEditor setSuperUserToken(@Nonnull String superUserToken) {
			mEditor.putString(PREFS_SUPER_TOKEN, superUserToken).commit();
			return this;
		}

		public UserPreferencesEditor setAvatar(String avatar) {
			mEditor.putString(AVATAR, avatar);
			return this;
		}

		public UserPreferencesEditor setAvatarData(ImageUploadResponse content) {
			final String avatarResponse = gson.toJson(content);
			mEditor.putString(PREFS_AVATAR_DATA, avatarResponse)
					.commit();
			return this;
		}

		public UserPreferencesEditor setCoverData(ImageUploadResponse content) {
			final String coverResponse = gson.toJson(content);
			mEditor.putString(PREFS_COVER_DATA, coverResponse)
					.commit();
			return this;
		}

		/**
		 * Wraps the data in a SuperUserResponse, the same stored shape the getters parse; it
		 * commits, but sends no refresh signal.
		 */
		public UserPreferencesEditor setSuperUserData(SuperUserData content) {
			final String superUserJson = gson.toJson(new SuperUserResponse(content));
			mEditor.putString(PREFS_SUPERUSER_ACCOUNT_DATA, superUserJson)
					.commit();
			return this;
		}
	}

	@Nullable
	public String getSuperUserToken() {
		return preferences.getString(PREFS_SUPER_TOKEN, null);
	}

	public String getAvatar() {
		return preferences.getString(AVATAR, null);
	}

	/**
	 * Returns null when nothing is stored, or when parsing or unwrapping throws, since every
	 * exception is swallowed.
	 */
	@Nullable
	public SuperUserData getSuperUserData() {
		final String superUserJson = preferences.getString(PREFS_SUPERUSER_ACCOUNT_DATA, null);
		if (superUserJson != null) {
			try {
				final SuperUserResponse response = gson.fromJson(superUserJson, SuperUserResponse.class);
				return response.getSuperuser();
			} catch (Exception ignore) {
			}
		}
		return null;
	}

	@Nullable
	public Observable<SuperUserData> getSuperUserDataObservable() {
		// defer reads preferences on each subscription, not when this method is called. A missing
		// value makes Gson return null, which is emitted as a null item; malformed JSON is not
		// caught and surfaces as an error.
		return Observable.defer(new Func0<Observable<SuperUserData>>() {
			@Override
			public Observable<SuperUserData> call() {
				final String superUserJson = preferences.getString(PREFS_SUPERUSER_ACCOUNT_DATA, null);
				final SuperUserResponse response = gson.fromJson(superUserJson, SuperUserResponse.class);
				SuperUserData superUserData = null;
				if (response != null) {
					 superUserData = response.getSuperuser();
				}
				return Observable.just(superUserData);
			}
		}).compose(MoreOperators.<SuperUserData>refresh(superUserDataRefresh));
	}

	@Nonnull
	public Action1<SuperUserResponse> saveSuperUserDataResponse() {
		return new Action1<SuperUserResponse>() {
			@Override
			public void call(SuperUserResponse content) {
				preferences.edit()
						.putString(PREFS_SUPERUSER_ACCOUNT_DATA, gson.toJson(content))
						.commit();
				superUserDataRefresh.onNext(null);
			}
		};
	}

	/**
	 * Subtracts the follower count from the stored credit string, e.g. "120" with 30 followers
	 * becomes "90". There is no floor, so "10" gives "-20". Non-numeric credits throw
	 * NumberFormatException, and nothing happens when no data is stored.
	 */
	public void decreaseCredits(){
		final SuperUserData superUserData = getSuperUserData();
		if(superUserData != null) {
			final int blastCost = superUserData.getFollowersCount();
			final int totalCredits = Integer.parseInt(superUserData.getCredits());
			final int newCredits = totalCredits - blastCost;
			final SuperUserData newSuperUserData = new SuperUserData(String.valueOf(newCredits), superUserData);
			final SuperUserResponse newSuperUserResponse = new SuperUserResponse(newSuperUserData);
			preferences.edit().putString(PREFS_SUPERUSER_ACCOUNT_DATA, gson.toJson(newSuperUserResponse)).commit();
			superUserDataRefresh.onNext(null);
		}
	}

}
