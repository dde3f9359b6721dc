/*
 * Turns the DAO's rank responses into immutable lists of adapter items and offers these to a view,
 * along with progress, error, user-place and item-click streams. The constructor subscribes once
 * to the DAO's response-or-error stream. It maps each success into RankAdapterItems with 1-based
 * places, flagging the item whose place equals the reported user rank, and pushes the list into a
 * BehaviorSubject. The other getters build a new chain on the same source stream on each call.
 * Item clicks reach a shared PublishSubject through each item's clickObserver and come out as ids,
 * while refresh and load-more pass straight to the DAO.
 */
package pl.obrenia.androidsuperuser.presenter.insights.rank;

import com.qualarel.detector.SimpleDetector;
import com.qualarel.rx.ResponseOrError;
import com.qualarel.rx.functions.Functions1;
import com.google.common.base.Objects;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;

import pl.obrenia.androidsuperuser.api.model.RankResponse;
import pl.obrenia.androidsuperuser.api.response_model.SuperUserData;
import pl.obrenia.androidsuperuser.dao.SuperUserInsightsDao;

import rx.Observable;
import rx.Observer;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.observers.Observers;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

public class InsightsRankPresenter {

	/**
	 * A PublishSubject has no replay, so a subscriber sees only clicks made after it subscribed.
	 */
	@Nonnull
	private final PublishSubject<RankAdapterItem> openRankItemSubject = PublishSubject.create();
	/**
	 * Holds the latest mapped list and replays it to each new subscriber, so a view that
	 * subscribes after the first response still gets the current ranking.
	 */
	@Nonnull
	private final BehaviorSubject<ImmutableList<RankAdapterItem>> rankSubject = BehaviorSubject.create();

	@Nonnull
	private final SuperUserInsightsDao superUserInsightsDao;
	/**
	 * Every stream in this presenter starts here; ResponseOrError's onlySuccess and onlyError
	 * split it into responses and throwables.
	 */
	private final Observable<ResponseOrError<RankResponse>> rankErrorObservable;
	@Nonnull
	private final PublishSubject<Object> refreshSubject;

	@Inject
	public InsightsRankPresenter(@Nonnull final SuperUserInsightsDao superUserInsightsDao) {
		this.superUserInsightsDao = superUserInsightsDao;

		// Both are read once here, so every stream and getter in this presenter shares the DAO's
		// own instances.
		rankErrorObservable = superUserInsightsDao.getRankErrorObservable();
		refreshSubject = superUserInsightsDao.getRefreshSubject();
		// The subscription starts in the constructor, independent of any view, and its handle is
		// not stored.
		rankErrorObservable.compose(ResponseOrError.<RankResponse>onlySuccess())
				.map(new Func1<RankResponse, ImmutableList<RankAdapterItem>>() {
					@Override
					public ImmutableList<RankAdapterItem> call(RankResponse rankResponse) {
						final List<RankAdapterItem> rankAdapterItems = new ArrayList<>();
						// The place is index + 1. For example, three superusers with superuserRank
						// 2 give places 1, 2 and 3, and only the second item has isYou true. A
						// rank outside 1..size flags no item, and an empty list emits an empty
						// list.
						for (int i = 0; i < rankResponse.rank().superusers().size(); i++) {
							rankAdapterItems.add(new RankAdapterItem(
									rankResponse.rank().superusers().get(i), i + 1,
									i + 1 == rankResponse.rank().superuserRank()));
						}
						// Copying gives subscribers an immutable snapshot that the loop's working
						// list can't alter.
						return ImmutableList.copyOf(rankAdapterItems);
					}
				})
				.subscribe(rankSubject);
	}

	@Nonnull
	public Observable<ImmutableList<RankAdapterItem>> getListObservable() {
		return rankSubject;
	}

	/**
	 * distinctUntilChanged drops a response-or-error that equals the previous one before successes
	 * are kept. Each remaining success maps to false and errors map to nothing, so this stream can
	 * only signal "hide progress".
	 */
	@Nonnull
	public Observable<Boolean> getProgressObservable() {
		return rankErrorObservable
				.distinctUntilChanged()
				.compose(ResponseOrError.<RankResponse>onlySuccess())
				.map(Functions1.returnFalse());
	}

	@Nonnull
	public Observable<String> getOpenRankItemObservable() {
		return openRankItemSubject.map(new Func1<RankAdapterItem, String>() {
			@Override
			public String call(RankAdapterItem rankAdapterItem) {
				return rankAdapterItem.getItemId();
			}
		});
	}

	/**
	 * Keeps only the error side, with null throwables filtered out, so subscribers always get a
	 * real Throwable.
	 */
	@Nonnull
	public Observable<Throwable> errorObservable() {
		return rankErrorObservable.compose(ResponseOrError.<RankResponse>onlyError())
				.filter(new Func1<Throwable, Boolean>() {
					@Override
					public Boolean call(Throwable throwable) {
						return throwable != null;
					}
				});
	}

	@Nonnull
	public PublishSubject<Object> getRefreshSubject() {
		return refreshSubject;
	}

	/**
	 * Emits the same superuserRank per success that the constructor uses to choose the isYou item.
	 */
	@Nonnull
	public Observable<Integer> getUserPlaceObservable() {
		return rankErrorObservable.compose(ResponseOrError.<RankResponse>onlySuccess())
				.map(new Func1<RankResponse, Integer>() {
					@Override
					public Integer call(RankResponse rankResponse) {
						return rankResponse.rank().superuserRank();
					}
				});
	}

	/**
	 * Events sent to the returned observer go directly to the DAO's load-more handling.
	 */
	@Nonnull
	public Observer<Object> ranksLoadMoreSubject() {
		return superUserInsightsDao.ranksLoadMore();
	}

	/**
	 * The returned observer ignores the value it receives and pushes the fixed object into the
	 * subject. This lets any event, such as a click, be turned into a specific item.
	 */
	public static <T>Observer<Object> objectToItem(final Subject<T, ?> subject, final T object) {
		return Observers.create(new Action1<Object>() {
			@Override
			public void call(final Object o) {
				subject.onNext(object);
			}
		});
	}

	/**
	 * An inner, non-static class, so each item keeps a reference to its presenter, which
	 * clickObserver needs to reach openRankItemSubject. All fields are copied from SuperUserData
	 * when the item is built.
	 */
	public class RankAdapterItem implements SimpleDetector.Detectable<RankAdapterItem> {
		private final int place;
		@Nonnull
		private final String name;
		@Nonnull
		private final int followers;
		private final boolean isYou;
		@Nullable
		private final String avatar;
		private final String id;

		public RankAdapterItem(final SuperUserData superuser, final int place, final boolean isYou) {
			this.id = superuser.getId();
			this.place = place;
			this.name = superuser.getName();
			this.followers = superuser.getFollowersCount();
			this.isYou = isYou;
			this.avatar = superuser.getAvatarUrl();
		}

		public int place() {
			return place;
		}

		@Nonnull
		public String name() {
			return name;
		}

		public int followers() {
			return followers;
		}

		@Nullable
		public String avatar() {
			return avatar;
		}

		public boolean isYou() {
			return isYou;
		}

		public String getItemId() {
			return id;
		}

		/**
		 * Both matches and same return true only when all six fields are equal. A change in any
		 * field, for example the follower count, makes both false.
		 */
		@Override
		public boolean matches(@Nonnull final RankAdapterItem item) {
			return equals(item);
		}

		@Override
		public boolean same(@Nonnull final RankAdapterItem item) {
			return equals(item);
		}

		/**
		 * Compares place, followers, isYou, id, name and avatar. Objects.equal tolerates a null
		 * id, name or avatar, and hashCode uses the same six fields so equal items hash alike.
		 */
		@Override
		public boolean equals(final Object o) {
			if (this == o) return true;
			if (!(o instanceof RankAdapterItem)) return false;
			final RankAdapterItem that = (RankAdapterItem) o;
			return Objects.equal(place, that.place) &&
					Objects.equal(followers, that.followers) &&
					Objects.equal(isYou, that.isYou) &&
					Objects.equal(id, that.id) &&
					Objects.equal(name, that.name) &&
					Objects.equal(avatar, that.avatar);
		}

		@Override
		public int hashCode() {
			return Objects.hashCode(id, place, name, followers, avatar, isYou);
		}

		/**
		 * Each call creates a new observer. Any event on it emits this item on the presenter's
		 * click subject, which getOpenRankItemObservable maps to the item's id.
		 */
		public Observer<Object> clickObserver() {
			return objectToItem(InsightsRankPresenter.this.openRankItemSubject, this);
		}
	}
}
