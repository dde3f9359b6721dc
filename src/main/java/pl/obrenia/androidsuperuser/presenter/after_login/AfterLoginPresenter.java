/*
 * Turns the DAO's response-or-error accounts stream and the bootstrap stream into the list the
 * adapter shows, and derives error and progress streams from that same source. combineLatest pairs
 * the newest successful account list with the newest bootstrap response and builds the rows. The
 * result is pushed into a BehaviorSubject, so late subscribers still get the last list. Row clicks
 * come in through accountClickAction and are split into paid and unpaid token streams; the paid
 * path saves the account to preferences first.
 */
package pl.obrenia.androidsuperuser.presenter.after_login;

import com.qualarel.rx.ResponseOrError;
import com.google.common.collect.ImmutableList;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import pl.obrenia.androidsuperuser.api.model.BootstrapResponse;
import pl.obrenia.androidsuperuser.api.response_model.SuperUserData;
import pl.obrenia.androidsuperuser.api.response_model.SuperUserResponse;
import pl.obrenia.androidsuperuser.api.response_model.SuperUsersListResponse;
import pl.obrenia.androidsuperuser.content.SuperUserPreferences;
import pl.obrenia.androidsuperuser.dao.SuperUserAccountsDao;
import pl.obrenia.androidsuperuser.presenter.BootstrapPresenter;
import pl.obrenia.androidsuperuser.rx.FilterThrowableFunc;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

public class AfterLoginPresenter {

    /**
     * Clicks enter through the Observer views from accountClickAction and newAccountClickAction
     * and leave through the Observable getters. A PublishSubject delivers only to those subscribed
     * at the moment of the click.
     */
    @Nonnull
    private final PublishSubject<SuperUserData> accountClickSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Object> newAccountCLickSubject = PublishSubject.create();

    /**
     * Holds the latest built list and replays it to each new subscriber, such as an adapter that
     * attaches after the data has arrived.
     */
    @Nonnull
    private final BehaviorSubject<ImmutableList<BaseCustomView>> accountsSubject = BehaviorSubject.create();
    @Nonnull
    private SuperUserPreferences superUserPreferences;
    @Nonnull
    private final PublishSubject<Object> refreshSubject;
    @Nonnull
    private final Observable<ResponseOrError<SuperUsersListResponse>> accountErrorObservable;

    @Inject
    public AfterLoginPresenter(@Nonnull SuperUserAccountsDao accountsDao,
                               @Nonnull SuperUserPreferences superUserPreferences,
                               @Nonnull BootstrapPresenter bootstrapPresenter) {
        this.superUserPreferences = superUserPreferences;
        this.refreshSubject = accountsDao.getRefreshSubject();
        // Shared source for the list, the error stream and the progress stream, each built from it
        // with its own compose.
        this.accountErrorObservable = accountsDao.getSuperUserAccountsObservable();

        // Errors are removed first. Each successful accounts response is paired with the latest
        // bootstrap emission, so every refresh yields a new list.
        final Observable<ImmutableList<BaseCustomView>> accountItemsObservable = Observable.combineLatest(accountErrorObservable
                        .compose(ResponseOrError.<SuperUsersListResponse>onlySuccess()),
                bootstrapPresenter.bootstrapObservable(),
                new Func2<SuperUsersListResponse,
                        BootstrapResponse, ImmutableList<BaseCustomView>>() {
                    @Override
                    public ImmutableList<BaseCustomView> call(SuperUsersListResponse superUsersListResponse,
                                                              BootstrapResponse bootstrapResponse) {

                        final ImmutableList<SuperUserData> superusers = superUsersListResponse.getSuperusers();
                        final ImmutableList.Builder<BaseCustomView> builder = new ImmutableList.Builder<>();

                        // The header always comes first and carries the bootstrap payment value,
                        // which the header row shows divided by 100.
                        builder.add(new HeaderListElement(bootstrapResponse.getSuAccountPayment()));

                        // Example: two accounts give header, NotEmptyListElement, account,
                        // account; a null or empty list gives header, EmptyListElement.
                        if (superusers != null && !superusers.isEmpty()) {
                            builder.add(new NotEmptyListElement());
                            builder.addAll(superusers);
                        } else {
                            builder.add(new EmptyListElement());
                        }
                        return builder.build();
                    }
                });

        // Subscribing in the constructor starts the chain as soon as the presenter is built, so
        // the subject may already hold a list before anyone reads it.
        accountItemsObservable
                .subscribe(this.accountsSubject);
    }

    @Nonnull
    public Observer<Object> refreshObserver() {
        return refreshSubject;
    }

    @Nonnull
    public Observable<Throwable> errorObservable() {
        // Only error responses pass, and FilterThrowableFunc then decides which throwables reach
        // subscribers.
        return accountErrorObservable
                .compose(ResponseOrError.<SuperUsersListResponse>onlyError())
                .filter(new FilterThrowableFunc());
    }

    @Nonnull
    public Observable<ImmutableList<BaseCustomView>> getAccountObservable() {
        return accountsSubject;
    }

    @Nonnull
    public Observable<Boolean> progressObservable() {
        // Progress is derived from the single accounts stream, wrapped in a one-element list.
        return ResponseOrError.combineProgressObservable(ImmutableList.of(
                ResponseOrError.transform(accountErrorObservable)));
    }

    @Nonnull
    public Observer<SuperUserData> accountClickAction() {
        return accountClickSubject;
    }

    @Nonnull
    public Observable<String> getAccountClickObservable() {
        // Only paid accounts pass. Each is wrapped in a SuperUserResponse and saved through
        // superUserPreferences before its auth token is emitted; because doOnNext runs per
        // subscription, each subscriber triggers its own save.
        return accountClickSubject
                .filter(new Func1<SuperUserData, Boolean>() {
                    @Override
                    public Boolean call(SuperUserData accountItem) {
                        return accountItem.getPaidAccount();
                    }
                })
                .map(new Func1<SuperUserData, SuperUserResponse>() {
                    @Override
                    public SuperUserResponse call(SuperUserData accountItem) {
                        return new SuperUserResponse(accountItem);
                    }
                })
                .doOnNext(superUserPreferences.saveSuperUserDataResponse())
                .map(new Func1<SuperUserResponse, String>() {
                    @Override
                    public String call(SuperUserResponse superUserResponse) {
                        return superUserResponse.getSuperuser().getAuthToken();
                    }
                });
    }

    @Nonnull
    public Observable<String> getNotActiveAccountClickObservable() {
        // Counterpart of getAccountClickObservable: unpaid accounts emit their auth token directly
        // and nothing is saved. The two filters are complements, so each click reaches exactly one
        // of the two streams.
        return accountClickSubject
                .filter(new Func1<SuperUserData, Boolean>() {
                    @Override
                    public Boolean call(SuperUserData accountItem) {
                        return !accountItem.getPaidAccount();
                    }
                })
                .map(new Func1<SuperUserData, String>() {
                    @Override
                    public String call(SuperUserData accountItem) {
                        return accountItem.getAuthToken();
                    }
                });
    }


    @Nonnull
    public Observer<Object> newAccountClickAction() {
        return newAccountCLickSubject;
    }

    /**
     * Returns the same subject as newAccountClickAction, typed as an Observable for subscribers.
     */
    @Nonnull
    public Observable<Object> getNewAccountClickAction() {
        return newAccountCLickSubject;
    }

    /**
     * This marker carries no data and does not override equals, so each rebuilt list's fresh
     * instance never equals the previous one in the detector.
     */
    public class EmptyListElement extends BaseCustomView {
    }

    public class NotEmptyListElement extends BaseCustomView {

    }

    /**
     * Also relies on identity equals, so the header counts as a new item on every rebuild, even
     * when the price is unchanged.
     */
    public class HeaderListElement extends BaseCustomView {
        private final int accountPrice;

        public HeaderListElement(int accountPrice) {
            this.accountPrice = accountPrice;
        }

        public int getAccountPrice() {
            return accountPrice;
        }
    }
}
