/*
 * Keeps five groups of notification settings as reactive streams, writes their changes back to
 * storage, and keeps the server-side push registration in step with them. Each settings stream
 * reads its starting value from NotificationsDatabase when subscribed, then folds every
 * NotificationEvent published on its matching subject into a new value. The constructor subscribes
 * once to each stream to persist every value after the first. Message, group, timeline and user
 * settings are combined into registration flags. A flag change, or a new registration id pushed
 * through registerGcmObserver, triggers a registerGcm call for the current user on the network
 * scheduler.
 */
package com.garririx.api.notifications;

import com.qualarel.rx.ResponseOrError;
import com.qualarel.rx.dagger.NetworkScheduler;
import com.qualarel.rx.functions.BothParams;
import com.qualarel.rx.functions.Functions2;
import com.garririx.api.model.GcmRegistrationRequest;
import com.garririx.api.model.GcmRegistrationResponse;
import com.garririx.api.retrofit.KingschatService;
import com.garririx.model.CurrentUserDao;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.Func4;
import rx.subjects.PublishSubject;

/**
 * Scoped as a singleton so that, within its injection scope, the persisting and registering
 * subscriptions made in the constructor exist once and every caller shares the same event
 * subjects.
 */
@Singleton
public class NotificationsDao {
	/**
	 * Input for message settings changes; each event is applied to the previous value by the fold
	 * built in flatMap. As a PublishSubject it replays nothing, so an event is seen only by
	 * subscriptions already present when it is published.
	 */
	@Nonnull
	private final PublishSubject<NotificationEvent<MessageNotificationSettings>> messageNotificationSettingsEventSubject = PublishSubject.create();
	/**
	 * Same role as the message subject, for call settings; call settings reach the database but
	 * take no part in the registration flags.
	 */
	@Nonnull
	private final PublishSubject<NotificationEvent<CallNotificationSettings>> callNotificationSettingsEventSubject = PublishSubject.create();
	/**
	 * Same role for group settings; the group alert value also feeds the registration flags.
	 */
	@Nonnull
	private final PublishSubject<NotificationEvent<GroupNotificationSettings>> groupNotificationSettingsEventSubject = PublishSubject.create();
	/**
	 * Same role for timeline settings; likes, shares and comments all feed the registration flags.
	 */
	@Nonnull
	private final PublishSubject<NotificationEvent<TimelineNotificationSettings>> timelineNotificationSettingsEventSubject = PublishSubject.create();
	/**
	 * Same role for user settings; both of its switches feed the registration flags.
	 */
	@Nonnull
	private final PublishSubject<NotificationEvent<UserNotificationSettings>> userNotificationSettingsEventSubject = PublishSubject.create();
	/**
	 * Registration ids to send to the server; each id starts one registerGcm call, and gcmSaver
	 * receives it through the success path only.
	 */
	@Nonnull
	private final PublishSubject<String> registerGcmSubject = PublishSubject.create();
	/**
	 * Cold stream: each subscriber triggers its own database read and its own fold over later
	 * events, so the first emission is always the stored value.
	 */
	@Nonnull
	private final Observable<MessageNotificationSettings> messageNotificationSettingsObservable;
	@Nonnull
	private final Observable<CallNotificationSettings> callNotificationSettingsObservable;
	@Nonnull
	private final Observable<GroupNotificationSettings> groupNotificationSettingsObservable;
	@Nonnull
	private final Observable<TimelineNotificationSettings> timelineNotificationSettingsObservable;
	@Nonnull
	private final Observable<UserNotificationSettings> userNotificationSettingsObservable;
	/**
	 * Registration flags from the latest message, group, timeline and user settings, with
	 * consecutive equal values removed. Like its sources it is cold, so each subscription reads
	 * the database again.
	 */
	@Nonnull
	private final Observable<GcmRegistrationRequest.Flags> flagsObservable;

	@Inject
	public NotificationsDao(@NetworkScheduler @Nonnull final Scheduler networkScheduler,
							@Nonnull final NotificationsDatabase notificationsDatabase,
							@Nonnull final KingschatService kingschatService,
							@Nonnull final CurrentUserDao currentUserDao,
							@Nonnull final NotificationIdsProvider notificationIdsProvider,
							@Nonnull final GcmSaver gcmSaver) {

		// defer postpones the database read until subscription, so a later subscriber starts from
		// whatever was last stored rather than from the value present at construction.
		messageNotificationSettingsObservable = Observable
				.defer(new Func0<Observable<MessageNotificationSettings>>() {
					@Override
					public Observable<MessageNotificationSettings> call() {
						return Observable.just(notificationsDatabase.messageNotificationSettings());
					}
				})
				.flatMap(this.<MessageNotificationSettings>flatMap(messageNotificationSettingsEventSubject));

		// Persists every value after the first; skip(1) avoids writing back the value that was
		// just read. Example: stored alert is true and an event turns it off, so the stream emits
		// true then false, and only the false value reaches setMessageNotificationSettings.
		messageNotificationSettingsObservable.skip(1)
				.subscribe(new Action1<MessageNotificationSettings>() {
					@Override
					public void call(MessageNotificationSettings settings) {
						notificationsDatabase.setMessageNotificationSettings(settings);
					}
				});

		// Built the same way as the message stream. Because call settings are not part of
		// flagsObservable, their changes only reach the database.
		callNotificationSettingsObservable = Observable
				.defer(new Func0<Observable<CallNotificationSettings>>() {
					@Override
					public Observable<CallNotificationSettings> call() {
						return Observable.just(notificationsDatabase.callNotificationSettings());
					}
				})
				.flatMap(this.<CallNotificationSettings>flatMap(callNotificationSettingsEventSubject));

		callNotificationSettingsObservable.skip(1)
				.subscribe(new Action1<CallNotificationSettings>() {
					@Override
					public void call(CallNotificationSettings settings) {
						notificationsDatabase.setCallNotificationSettings(settings);
					}
				});

		// Built the same way; its alert value is one of the registration flags, so a group alert
		// change also triggers a server registration.
		groupNotificationSettingsObservable = Observable
				.defer(new Func0<Observable<GroupNotificationSettings>>() {
					@Override
					public Observable<GroupNotificationSettings> call() {
						return Observable.just(notificationsDatabase.groupNotificationSettings());
					}
				})
				.flatMap(this.<GroupNotificationSettings>flatMap(groupNotificationSettingsEventSubject));

		groupNotificationSettingsObservable.skip(1)
				.subscribe(new Action1<GroupNotificationSettings>() {
					@Override
					public void call(GroupNotificationSettings settings) {
						notificationsDatabase.setGroupNotificationSettings(settings);
					}
				});

		// Built the same way; its three switches map directly onto registration flags.
		timelineNotificationSettingsObservable = Observable
				.defer(new Func0<Observable<TimelineNotificationSettings>>() {
					@Override
					public Observable<TimelineNotificationSettings> call() {
						return Observable.just(notificationsDatabase.timelineNotificationSettings());
					}
				})
				.flatMap(this.<TimelineNotificationSettings>flatMap(timelineNotificationSettingsEventSubject));

		timelineNotificationSettingsObservable.skip(1)
				.subscribe(new Action1<TimelineNotificationSettings>() {
					@Override
					public void call(TimelineNotificationSettings settings) {
						notificationsDatabase.setTimelineNotificationSettings(settings);
					}
				});

		// Built the same way; friendJoined and someoneAddedYou map directly onto registration
		// flags.
		userNotificationSettingsObservable = Observable
				.defer(new Func0<Observable<UserNotificationSettings>>() {
					@Override
					public Observable<UserNotificationSettings> call() {
						return Observable.just(notificationsDatabase.userNotificationSettings());
					}
				})
				.flatMap(this.<UserNotificationSettings>flatMap(userNotificationSettingsEventSubject));

		userNotificationSettingsObservable.skip(1)
				.subscribe(new Action1<UserNotificationSettings>() {
					@Override
					public void call(UserNotificationSettings settings) {
						notificationsDatabase.setUserNotificationSettings(settings);
					}
				});

		// combineLatest emits only after all four sources have emitted. Since each source starts
		// with its stored value, a subscriber gets Flags at once and a new one after any event on
		// the four subjects. Only the alert switch is taken from the message and group sound
		// settings. distinctUntilChanged drops a Flags equal to the previous one.
		flagsObservable = Observable.combineLatest(
				messageNotificationSettingsObservable,
				groupNotificationSettingsObservable,
				timelineNotificationSettingsObservable,
				userNotificationSettingsObservable,
				new Func4<MessageNotificationSettings, GroupNotificationSettings, TimelineNotificationSettings, UserNotificationSettings, GcmRegistrationRequest.Flags>() {
					@Override
					public GcmRegistrationRequest.Flags call(MessageNotificationSettings messageNotificationSettings, GroupNotificationSettings groupNotificationSettings, TimelineNotificationSettings timelineNOtificationSettings, UserNotificationSettings userNotificationSettings) {
						// Arguments are positional: message alert, group alert, friend joined,
						// someone added you, then timeline likes, shares and comments; keep this
						// order in step with the Flags constructor.
						return new GcmRegistrationRequest.Flags(
								messageNotificationSettings.settings().alert(),
								groupNotificationSettings.settings().alert(),
								userNotificationSettings.friendJoined(),
								userNotificationSettings.someoneAddedYou(),
								timelineNOtificationSettings.likes(),
								timelineNOtificationSettings.shares(),
								timelineNOtificationSettings.comments());
					}
				}).distinctUntilChanged();

		// Pushes flag changes to the server. skip(1) drops the value read here, so construction
		// itself sends nothing. withLatestFrom pairs each change with the latest current user and
		// drops changes made before any user data has been emitted. Example: turning timeline
		// likes off emits new Flags, which sends one registration with the stored registration id
		// and the new flags. The outcomes are subscribed to but not read.
		flagsObservable.skip(1)
				.withLatestFrom(
						currentUserDao.userDataObservable(),
						Functions2.<GcmRegistrationRequest.Flags, CurrentUserDao.CurrentUser>bothParams())
				.flatMap(new Func1<BothParams<GcmRegistrationRequest.Flags, CurrentUserDao.CurrentUser>, Observable<?>>() {
					@Override
					public Observable<?> call(final BothParams<GcmRegistrationRequest.Flags, CurrentUserDao.CurrentUser> bothParams) {
						// Reuses the stored registration id from notificationIdsProvider because
						// only the flags change on this path. The request runs on the network
						// scheduler, and its outcome is passed through ResponseOrError.
						return kingschatService.registerGcm(bothParams.param2().userId(),
								new GcmRegistrationRequest(
										notificationIdsProvider.uniqueDeviceId(),
										"",
										"android",
										notificationIdsProvider.serverVersion(),
										notificationIdsProvider.gcmRegisterId(),
										bothParams.param1()))
								.subscribeOn(networkScheduler)
								.compose(ResponseOrError.toResponseOrErrorObservable());
					}
				})
				.subscribe();

		// For each pushed id: pair it with the latest user, dropping ids pushed before any user
		// data exists. Then take the current flags and register that id with them.
		final Observable<ResponseOrError<String>> registerGcmObservable = registerGcmSubject
				.withLatestFrom(
						currentUserDao.userDataObservable(),
						Functions2.<String, CurrentUserDao.CurrentUser>bothParams())
				.flatMap(new Func1<BothParams<String, CurrentUserDao.CurrentUser>, Observable<ResponseOrError<String>>>() {
					@Override
					public Observable<ResponseOrError<String>> call(final BothParams<String, CurrentUserDao.CurrentUser> bothParams) {
						// first() takes one Flags value and completes, so each pushed id yields at
						// most one request. This fresh subscription rereads the settings from the
						// database at that moment.
						return flagsObservable.first()
								.flatMap(new Func1<GcmRegistrationRequest.Flags, Observable<ResponseOrError<String>>>() {
									@Override
									public Observable<ResponseOrError<String>> call(final GcmRegistrationRequest.Flags flags) {
										// The pushed id is sent here in place of
										// notificationIdsProvider.gcmRegisterId(). The response is
										// mapped back to that id so the success path carries the
										// value to save.
										return kingschatService.registerGcm(bothParams.param2().userId(),
												new GcmRegistrationRequest(
														notificationIdsProvider.uniqueDeviceId(),
														"",
														"android",
														notificationIdsProvider.serverVersion(),
														bothParams.param1(),
														flags))
												.map(new Func1<GcmRegistrationResponse, String>() {
													@Override
													public String call(GcmRegistrationResponse gcmRegistrationResponse) {
														return bothParams.param1();
													}
												})
												.subscribeOn(networkScheduler)
												.compose(ResponseOrError.<String>toResponseOrErrorObservable());
									}
								});
					}
				});

		// onlySuccess turns the wrapped results into plain ids, and each id that arrives is stored
		// through gcmSaver.
		registerGcmObservable
				.compose(ResponseOrError.<String>onlySuccess())
				.subscribe(new Action1<String>() {
					@Override
					public void call(String registerId) {
						gcmSaver.saveRegistrationId(registerId);
					}
				});
	}

	/**
	 * Entry point for new registration ids; each onNext starts one registration. Calling
	 * onCompleted or onError on this subject ends that path for the life of this object, since a
	 * terminated PublishSubject ignores later values.
	 */
	@Nonnull
	public Observer<String> registerGcmObserver() {
		return registerGcmSubject;
	}

	/**
	 * Each subscription rereads the stored message settings and then follows events published
	 * after it subscribed.
	 */
	@Nonnull
	public Observable<MessageNotificationSettings> messageNotificationSettingsObservable() {
		return messageNotificationSettingsObservable;
	}

	@Nonnull
	public Observable<CallNotificationSettings> callNotificationSettingsObservable() {
		return callNotificationSettingsObservable;
	}

	@Nonnull
	public Observable<GroupNotificationSettings> groupNotificationSettingsObservable() {
		return groupNotificationSettingsObservable;
	}

	@Nonnull
	public Observable<TimelineNotificationSettings> timelineNotificationSettingsObservable() {
		return timelineNotificationSettingsObservable;
	}

	@Nonnull
	public Observable<UserNotificationSettings> userNotificationSettingsObservable() {
		return userNotificationSettingsObservable;
	}

	/**
	 * Events pushed here update message settings for every current subscriber and are persisted by
	 * the constructor's subscription.
	 */
	@Nonnull
	public Observer<NotificationEvent<MessageNotificationSettings>> messageNotificationSettingsEventObserver() {
		return messageNotificationSettingsEventSubject;
	}

	@Nonnull
	public Observer<NotificationEvent<CallNotificationSettings>> callNotificationSettingsEventObserver() {
		return callNotificationSettingsEventSubject;
	}

	@Nonnull
	public Observer<NotificationEvent<GroupNotificationSettings>> groupNotificationSettingsEventObserver() {
		return groupNotificationSettingsEventSubject;
	}

	/**
	 * Unlike the first three event getters, this returns the subject type itself, so callers can
	 * also subscribe to the raw events.
	 */
	@Nonnull
	public PublishSubject<NotificationEvent<TimelineNotificationSettings>> timelineNotificationSettingsEventObserver() {
		return timelineNotificationSettingsEventSubject;
	}

	@Nonnull
	public PublishSubject<NotificationEvent<UserNotificationSettings>> userNotificationSettingsEventObserver() {
		return userNotificationSettingsEventSubject;
	}

	/**
	 * Builds the fold used by every settings stream: starting from the stored value, each event's
	 * convert turns the running value into the next. skip(1) removes scan's own emission of the
	 * seed, and startWith emits the seed first at subscription. Example: start with likes on,
	 * event A turns likes off, event B turns comments off; the emissions are the start value, then
	 * likes off, then likes and comments off.
	 */
	@Nonnull
	private <T> Func1<T, Observable<T>> flatMap(@Nonnull final PublishSubject<NotificationEvent<T>> events) {
		return new Func1<T, Observable<T>>() {
			@Override
			public Observable<T> call(final T initialValue) {
				return events
						.scan(initialValue, new Func2<T, NotificationEvent<T>, T>() {
							@Override
							public T call(T accumulator, NotificationEvent<T> event) {
								// convert is annotated @Nonnull; its result becomes the next
								// accumulator, is emitted to subscribers and is persisted.
								return event.convert(accumulator);
							}
						})
						.skip(1) // skip initialValue
						.startWith(initialValue);
			}
		};
	}

	/**
	 * Receives a registration id whose registerGcm call went through the success path.
	 */
	public interface GcmSaver {
		void saveRegistrationId(@Nonnull String registerId);
	}

	/**
	 * Supplies the device id, server version and stored registration id sent with every
	 * registration. The id-triggered path replaces the stored registration id with the pushed one.
	 */
	public interface NotificationIdsProvider {
		@Nonnull
		String uniqueDeviceId();

		@Nonnull
		String gcmRegisterId();

		int serverVersion();
	}

	/**
	 * One change to a settings value: convert takes the current value and returns the replacement.
	 */
	public interface NotificationEvent<T> {
		@Nonnull
		T convert(@Nonnull T accumulator);
	}

	/**
	 * Immutable timeline switches; all three are sent as registration flags. The string constants
	 * are plain keys, and nothing in this class reads them.
	 */
	public static class TimelineNotificationSettings {
		public static final String LIKES = "timeline_likes";
		public static final String SHARES = "timeline_shares";
		public static final String COMMENTS = "timeline_comments";

		private final boolean likes;
		private final boolean shares;
		private final boolean comments;

		public TimelineNotificationSettings(boolean likes, boolean shares, boolean comments) {
			this.likes = likes;
			this.shares = shares;
			this.comments = comments;
		}

		public boolean likes() {
			return likes;
		}

		public boolean shares() {
			return shares;
		}

		public boolean comments() {
			return comments;
		}

		/**
		 * Equal when all three switches match; hashCode hashes the same three fields, so equal
		 * values also hash alike.
		 */
		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (!(o instanceof TimelineNotificationSettings)) return false;

			TimelineNotificationSettings that = (TimelineNotificationSettings) o;

			return likes == that.likes
					&& shares == that.shares
					&& comments == that.comments;
		}

		@Override
		public int hashCode() {
			return Objects.hashCode(likes, shares, comments);
		}

		@Override
		public String toString() {
			return MoreObjects.toStringHelper(this).add("likes", likes).add("shares", shares)
					.add("comments", comments).toString();
		}
	}

	/**
	 * Immutable user switches; both are sent as registration flags.
	 */
	public static class UserNotificationSettings {
		public static final String FRIEND_JOINED = "user_friend_joined";
		public static final String SOMEONE_ADDED_YOU = "user_someone_added_you";

		private final boolean friendJoined;
		private final boolean someoneAddedYou;

		public UserNotificationSettings(boolean friendJoined, boolean someoneAddedYou) {
			this.friendJoined = friendJoined;
			this.someoneAddedYou = someoneAddedYou;
		}

		public boolean friendJoined() {
			return friendJoined;
		}

		public boolean someoneAddedYou() {
			return someoneAddedYou;
		}

		/**
		 * Equal when both switches match, consistent with hashCode over the same two fields.
		 */
		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (!(o instanceof UserNotificationSettings)) return false;

			UserNotificationSettings that = (UserNotificationSettings) o;

			return friendJoined == that.friendJoined
					&& someoneAddedYou == that.someoneAddedYou;
		}

		@Override
		public int hashCode() {
			return Objects.hashCode(friendJoined, someoneAddedYou);
		}

		@Override
		public String toString() {
			return MoreObjects.toStringHelper(this).add("friendJoined", friendJoined)
					.add("someoneAddedYou", someoneAddedYou).toString();
		}
	}

	/**
	 * Sound, alert and vibrate settings shared by message, call and group settings. Only alert
	 * reaches the registration flags, and sound may be null.
	 */
	public static class BaseSoundNotificationSettings {
		@Nullable
		private final String sound;
		private final boolean alert;
		private final boolean vibrate;

		public BaseSoundNotificationSettings(@Nullable String sound, boolean alert, boolean vibrate) {
			this.sound = sound;
			this.alert = alert;
			this.vibrate = vibrate;
		}

		@Nullable
		public String sound() {
			return sound;
		}

		public boolean alert() {
			return alert;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (!(o instanceof BaseSoundNotificationSettings)) return false;

			BaseSoundNotificationSettings that = (BaseSoundNotificationSettings) o;

			// sound is compared with Objects.equal, so two null sounds count as equal while null
			// and non-null do not.
			return alert == that.alert
					&& vibrate == that.vibrate
					&& Objects.equal(sound, that.sound);
		}

		@Override
		public int hashCode() {
			return Objects.hashCode(sound, alert, vibrate);
		}

		@Override
		public String toString() {
			return MoreObjects.toStringHelper(this).add("sound", sound)
					.add("alert", alert).add("vibrate", vibrate).toString();
		}

		public boolean vibrate() {
			return vibrate;
		}
	}

	/**
	 * Message settings: the shared sound settings plus three nullable tone names and a
	 * conversation-tones switch. Only the nested alert reaches the registration flags.
	 */
	public static class MessageNotificationSettings {
		public static final String SOUND = "message_sound";
		public static final String ALERT = "message_alert";
		public static final String VIBRATE = "message_vibrate";
		public static final String CONVERSATION_TONES = "message_conversation_tones";
		public static final String INCOMING_SOUND = "incoming_sound";
		public static final String OUTGOING_SOUND = "outgoing_sound";
		public static final String PING_SOUND = "ping_sound";

		@Nonnull
		private final BaseSoundNotificationSettings soundNotificationSettings;
		@Nullable
		private final String incomingSound;
		@Nullable
		private final String outgoingSound;
		@Nullable
		private final String pingSound;
		private final boolean conversationTones;

		public MessageNotificationSettings(@Nonnull BaseSoundNotificationSettings soundNotificationSettings,
										   @Nullable String incomingSound,
										   @Nullable String outgoingSound,
										   @Nullable String pingSound,
										   boolean conversationTones) {
			// The nested settings are stored without a null check, unlike in the call and group
			// classes.
			this.soundNotificationSettings = soundNotificationSettings;
			this.incomingSound = incomingSound;
			this.outgoingSound = outgoingSound;
			this.pingSound = pingSound;
			this.conversationTones = conversationTones;
		}

		@Nonnull
		public BaseSoundNotificationSettings settings() {
			return soundNotificationSettings;
		}

		@Nullable
		public String incomingSound() {
			return incomingSound;
		}

		@Nullable
		public String outgoingSound() {
			return outgoingSound;
		}

		@Nullable
		public String pingSound() {
			return pingSound;
		}

		public boolean conversationTones() {
			return conversationTones;
		}
	}

	public static class CallNotificationSettings {
		public static final String SOUND = "call_sound";
		public static final String VIBRATE = "call_vibrate";
		public static final String ALERT = "call_alert";

		@Nonnull
		private final BaseSoundNotificationSettings soundNotificationSettings;

		public CallNotificationSettings(@Nonnull BaseSoundNotificationSettings soundNotificationSettings) {
			// checkNotNull makes a null argument fail here with a NullPointerException instead of
			// later, when the settings are read.
			this.soundNotificationSettings = Preconditions.checkNotNull(soundNotificationSettings);
		}

		@Nonnull
		public BaseSoundNotificationSettings settings() {
			return soundNotificationSettings;
		}

		@Override
		public String toString() {
			return MoreObjects.toStringHelper(this).add("settings", soundNotificationSettings).toString();
		}
	}

		public static class GroupNotificationSettings {
		public static final String SOUND = "group_sound";
		public static final String VIBRATE = "group_vibrate";
		public static final String ALERT = "group_alert";

		@Nonnull
		private final BaseSoundNotificationSettings soundNotificationSettings;

		public GroupNotificationSettings(@Nonnull BaseSoundNotificationSettings soundNotificationSettings) {
			// Same null check as in CallNotificationSettings.
			this.soundNotificationSettings = Preconditions.checkNotNull(soundNotificationSettings);
		}

		@Nonnull
		public BaseSoundNotificationSettings settings() {
			return soundNotificationSettings;
		}

		@Override
		public String toString() {
			return MoreObjects.toStringHelper(this).add("settings", soundNotificationSettings).toString();
		}
	}

	/**
	 * Storage behind the settings streams. Getters are read at every subscription, including the
	 * fresh ones made for each pushed registration id. Setters are called by the constructor's
	 * subscriptions with each value after the first.
	 */
	public interface NotificationsDatabase {
		@Nonnull
		CallNotificationSettings callNotificationSettings();

		@Nonnull
		GroupNotificationSettings groupNotificationSettings();

		void setCallNotificationSettings(@Nonnull CallNotificationSettings settings);

		void setGroupNotificationSettings(@Nonnull GroupNotificationSettings settings);

		void setMessageNotificationSettings(@Nonnull MessageNotificationSettings settings);

		void setTimelineNotificationSettings(@Nonnull TimelineNotificationSettings settings);

		void setUserNotificationSettings(@Nonnull UserNotificationSettings settings);

		@Nonnull
		MessageNotificationSettings messageNotificationSettings();

		@Nonnull
		TimelineNotificationSettings timelineNotificationSettings();

		@Nonnull
		UserNotificationSettings userNotificationSettings();
	}
}
