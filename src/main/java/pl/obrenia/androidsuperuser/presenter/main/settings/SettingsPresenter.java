/*
 * Connects a settings screen to its actions through RxJava subjects. The view pushes clicks and
 * confirmations into the observers, and matching observables hand them back out, some passing
 * straight through and some turned into results. Confirming deactivation or activation starts an
 * API call whose wrapped outcome is split into error and success streams, with successes saved to
 * preferences. A switch-account click is sampled against a count of eligible super-user accounts
 * and routed to one of two streams. Construction also wires the refresh observer into the
 * super-user accounts DAO and fires the account DAO's refresh once.
 */
package pl.obrenia.androidsuperuser.presenter.main.settings;

import com.qualarel.rx.ResponseOrError;
import com.qualarel.rx.dagger.NetworkScheduler;
import com.qualarel.rx.dagger.UiScheduler;
import com.qualarel.rx.functions.Functions1;
import com.qualarel.rx.operators.OperatorSampleWithLastWithObservable;
import com.google.common.base.Predicate;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import pl.obrenia.androidsuperuser.api.ApiService;
import pl.obrenia.androidsuperuser.api.response_model.SuperUserData;
import pl.obrenia.androidsuperuser.api.response_model.SuperUserResponse;
import pl.obrenia.androidsuperuser.api.response_model.SuperUsersListResponse;
import pl.obrenia.androidsuperuser.content.SuperUserPreferences;
import pl.obrenia.androidsuperuser.dao.AccountDao;
import pl.obrenia.androidsuperuser.dao.SuperUserAccountsDao;
import pl.obrenia.androidsuperuser.presenter.after_login.BaseCustomView;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

public class SettingsPresenter {

    /**
     * Each click subject is both the observer the view feeds and the observable its getter
     * returns; a PublishSubject drops any item sent while nothing is subscribed to it.
     */
    @Nonnull
    private final PublishSubject<Object> clickCreateNewPageSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Object> clickDeactivateYourPageSubject = PublishSubject.create();

    @Nonnull
    private final PublishSubject<Object> clickSwitchAccountSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Object> clickLogOutSubject = PublishSubject.create();

    @Nonnull
    private final PublishSubject<Object> clickViewHelpForumSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Object> clickContactSupportTeamSubject = PublishSubject.create();

    @Nonnull
    private final PublishSubject<Object> clickRateAppSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Object> deactivateAccountConfirmedSubject = PublishSubject.create();

    @Nonnull
    private final PublishSubject<Object> activateAccountConfirmedSubject = PublishSubject.create();

    @Nonnull
    private final PublishSubject<Object> logoutRequestSubject = PublishSubject.create();

    @Nonnull
    private final PublishSubject<Object> clickActivateYourPageSubject = PublishSubject.create();

    @Nonnull
    private final SuperUserPreferences superUserPreferences;

    /**
     * Built once in the constructor and read by both deactivation getters, so their error and
     * success streams come from the same results.
     */
    @Nonnull
    private final Observable<ResponseOrError<SuperUserResponse>> deactivateAccountResponseObservable;


    @Nonnull
    private final Scheduler uiScheduler;
    @Nonnull
    private final Observable<ResponseOrError<SuperUserResponse>> activateAccountResponseObservable;
    /**
     * Emits, for each switch-account click, whether more than one account is kept by the filter.
     * It starts as true, so a click before the first successful list load goes to the
     * switch-account stream. It is not shared, so each getter that reads it subscribes its own
     * copy of the DAO chain.
     */
    @Nonnull
    private final Observable<Boolean> checkUserListObservable;

    /**
     * Not final, but assigned only here; the constructor forwards it into the super-user accounts
     * DAO.
     */
    @Nonnull
    private PublishSubject<Object> refreshSubject = PublishSubject.create();

    @Inject
    public SettingsPresenter(@Nonnull final ApiService service,
                             @Nonnull final AccountDao accountDao,
                             @Nonnull final SuperUserAccountsDao superAccountsDao,
                             @Nonnull final SuperUserPreferences superUserPreferences,
                             @NetworkScheduler @Nonnull final Scheduler networkScheduler,
                             @UiScheduler @Nonnull final Scheduler uiScheduler) {
        this.superUserPreferences = superUserPreferences;
        this.uiScheduler = uiScheduler;

        // Subscribing the DAO's subject as an observer forwards every item from refreshObserver(),
        // and also any completion or error, into that DAO.
        refreshSubject.subscribe(superAccountsDao.getRefreshSubject());
        // Emits null once into the account DAO's refresh subject, so creating a presenter kicks
        // that subject straight away.
        accountDao.getRefreshSubject().onNext(null);


        // flatMap starts a new request on every confirmation and does not cancel earlier ones, so
        // two quick confirmations send two calls. The chain is shared: the error and success
        // getters subscribe to the same chain, so each confirmation runs a single request.
        deactivateAccountResponseObservable = deactivateAccountConfirmedSubject
                .flatMap(new Func1<Object, Observable<ResponseOrError<SuperUserResponse>>>() {
                    @Override
                    public Observable<ResponseOrError<SuperUserResponse>> call(Object o) {
                        // Runs the call and its unsubscription on the network scheduler and
                        // delivers on the UI scheduler. The outcome is wrapped so that a failure
                        // arrives as an item the error getter can pick out, instead of ending the
                        // flatMap and with it every later confirmation.
                        return service.deactivatePage()
                                .subscribeOn(networkScheduler)
                                .unsubscribeOn(networkScheduler)
                                .observeOn(uiScheduler)
                                .compose(ResponseOrError.<SuperUserResponse>toResponseOrErrorObservable());
                    }
                })
                .share();

        // Same rules as deactivation: a new request per confirmation, shared between
        // subscribers.
        activateAccountResponseObservable = activateAccountConfirmedSubject
                .flatMap(new Func1<Object, Observable<ResponseOrError<SuperUserResponse>>>() {
                    @Override
                    public Observable<ResponseOrError<SuperUserResponse>> call(Object o) {
                        return service.activatePage()
                                .subscribeOn(networkScheduler)
                                .unsubscribeOn(networkScheduler)
                                .observeOn(uiScheduler)
                                .compose(ResponseOrError.<SuperUserResponse>toResponseOrErrorObservable());
                    }
                })
                .share();

        // onlySuccess drops failed list loads, so no new flag is emitted until a load succeeds and
        // the last sampled value stays in use.
        final Observable<Boolean> superAccountsResponseObservable = superAccountsDao
                .getSuperUserAccountsObservable()
                .compose(ResponseOrError.<SuperUsersListResponse>onlySuccess())
                .map(new Func1<SuperUsersListResponse, ImmutableList<BaseCustomView>>() {
                    @Override
                    public ImmutableList<BaseCustomView> call(final SuperUsersListResponse superUsersListResponse) {
                        // Copies the list into an ImmutableList, which throws if any element is
                        // null.
                        return new ImmutableList.Builder<BaseCustomView>()
                                .addAll(superUsersListResponse.getSuperusers())
                                .build();
                    }
                })
                .map(new Func1<ImmutableList<BaseCustomView>, ImmutableList<BaseCustomView>>() {
                    @Override
                    public ImmutableList<BaseCustomView> call(final ImmutableList<BaseCustomView> baseCustomViews) {
                        // Keep paid accounts and the account currently signed in
                        return ImmutableList.copyOf(Iterables.filter(baseCustomViews, new Predicate<BaseCustomView>() {
                            @Override
                            public boolean apply(final BaseCustomView input) {
                                return (input instanceof SuperUserData
                                        && ((SuperUserData) input).getPaidAccount()
                                        || superUserPreferences.getSuperUserToken().equals(((SuperUserData) input).getAuthToken()));
                            }
                        }));
                    }
                })
                .map(new Func1<ImmutableList<BaseCustomView>, Boolean>() {
                    @Override
                    public Boolean call(final ImmutableList<BaseCustomView> baseCustomViews) {
                        // Two kept entries give true; one kept entry, or none, gives false.
                        return baseCustomViews.size() > 1;
                    }
                });

        // On each switch-account click, emit whether there is more than one account to switch to
        checkUserListObservable = superAccountsResponseObservable
                .startWith(true)
                .lift(new OperatorSampleWithLastWithObservable<Boolean, Object>(clickSwitchAccountSubject
                        .map(Functions1.toObject())));
    }

    /**
     * The view pushes each create-page click here; getCreateNewPageObservable() returns the same
     * subject, so the click passes straight through.
     */
    @Nonnull
    public Observer<Object> clickCreateNewPageObserver() {
        return clickCreateNewPageSubject;
    }

    @Nonnull
    public Observer<Object> clickDeactivateYourPageObserver() {
        return clickDeactivateYourPageSubject;
    }

    @Nonnull
    public Observer<Object> clickSwitchAccountObserver() {
        return clickSwitchAccountSubject;
    }

    @Nonnull
    public Observer<Object> clickLogOutObserver() {
        return clickLogOutSubject;
    }

    @Nonnull
    public Observer<Object> clickViewHelpForumObserver() {
        return clickViewHelpForumSubject;
    }

    @Nonnull
    public Observer<Object> clickContactSupportTeamObserver() {
        return clickContactSupportTeamSubject;
    }

    /**
     * Paired with getRateAppObservabe(), which returns this same subject.
     */
    @Nonnull
    public Observer<Object> rateAppObserver() {
        return clickRateAppSubject;
    }

    @Nonnull
    public Observable<Object> getCreateNewPageObservable() {
        return clickCreateNewPageSubject;
    }

    @Nonnull
    public Observable<Object> getDeactivateYourPageObservable() {
        return clickDeactivateYourPageSubject;
    }

    /**
     * Passes only true samples, meaning the click found more than one kept account.
     */
    @Nonnull
    public Observable<Boolean> getSwitchAccountObservable() {
        return checkUserListObservable
                .filter(Functions1.isTrue());
    }

    /**
     * Passes only false samples, so each click comes out of this getter or
     * getSwitchAccountObservable(), never both; each call subscribes its own copy of the sampled
     * chain.
     */
    @Nonnull
    public Observable<Boolean> openAfterLoginActivityObservable() {
        return checkUserListObservable
                .filter(Functions1.isFalse());
    }

    @Nonnull
    public Observable<Object> getLogOutObservable() {
        return clickLogOutSubject;
    }

    @Nonnull
    public Observable<String> getViewHelpForumObservable() {
        // Maps every help-forum click to the same fixed address string.
        return clickViewHelpForumSubject.map(new Func1<Object, String>() {
            @Override
            public String call(Object o) {
                return "https://helpforum.example/t/superuser";
            }
        });
    }

    @Nonnull
    public Observable<Object> getContactSupportTeamObservable() {
        return clickContactSupportTeamSubject;
    }

    @Nonnull
    public Observable<Object> getRateAppObservabe() {
        return clickRateAppSubject;
    }

    /**
     * Each item sent here starts a deactivation request, but only while the error or success
     * getter has a subscriber; confirmations sent before that are dropped by the subject.
     */
    @Nonnull
    public Observer<Object> deactivateAccountConfirmed() {

        return deactivateAccountConfirmedSubject;
    }

    @Nonnull
    public Observable<Throwable> getDeactivateAccountErrorObservable() {
        return deactivateAccountResponseObservable
                .compose(ResponseOrError.<SuperUserResponse>onlyError());
    }

    /**
     * The save runs inside this per-call chain, so every subscriber to this getter saves each
     * response once more. The final observeOn hands delivery to the UI scheduler after the save.
     */
    @Nonnull
    public Observable<SuperUserResponse> getDeactivateAccountSuccessObservable() {
        return deactivateAccountResponseObservable
                .compose(ResponseOrError.<SuperUserResponse>onlySuccess())
                .doOnNext(superUserPreferences.saveSuperUserDataResponse())
                .observeOn(uiScheduler);
    }

    /**
     * Separate from the log-out click: items pushed here come out of logoutRequestObservable()
     * unchanged.
     */
    @Nonnull
    public Observer<Object> logoutRequestObserver() {
        return logoutRequestSubject;
    }

    @Nonnull
    public Observable<Object> logoutRequestObservable() {
        return logoutRequestSubject;
    }

    @Nonnull
    public Observer<Object> clickActivateYourPageObserver() {
        return clickActivateYourPageSubject;
    }

    @Nonnull
    public Observable<Object> getActivateYourPageObservable() {
        return clickActivateYourPageSubject;
    }

    /**
     * Follows the same rules as deactivateAccountConfirmed(): requests start only while an
     * activation getter is subscribed.
     */
    @Nonnull
    public Observer<Object> activateAccountConfirmed() {
        return activateAccountConfirmedSubject;
    }

    @Nonnull
    public Observable<Throwable> getActivateAccountErrorObservable() {
        return activateAccountResponseObservable
                .compose(ResponseOrError.<SuperUserResponse>onlyError());
    }

    /**
     * Saves each successful activation response to preferences before delivery, once per
     * subscriber.
     */
    @Nonnull
    public Observable<SuperUserResponse> getActivateAccountSuccessObservable() {
        return activateAccountResponseObservable
                .compose(ResponseOrError.<SuperUserResponse>onlySuccess())
                .doOnNext(superUserPreferences.saveSuperUserDataResponse())
                .observeOn(uiScheduler);
    }

    /**
     * Items sent here reach the super-user accounts DAO's refresh subject through the subscription
     * made in the constructor.
     */
    @Nonnull
    public Observer<Object> refreshObserver() {
        return refreshSubject;
    }
}
