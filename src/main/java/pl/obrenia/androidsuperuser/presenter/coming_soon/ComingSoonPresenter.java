/*
 * Relays each item's clicks to that item's animation handler through three PublishSubjects. The
 * fragment feeds clicks in through the Observer getters and subscribes through the Observable
 * getters, and each pair returns the same subject. A PublishSubject delivers only events that
 * arrive after a subscription, so a click emitted before the fragment subscribes is not replayed.
 */
package pl.obrenia.androidsuperuser.presenter.coming_soon;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.subjects.PublishSubject;

public class ComingSoonPresenter {

    @Nonnull
    private final PublishSubject<Object> firstItemSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Object> secondItemSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Object> thirdItemSubject = PublishSubject.create();

    /**
     * Constructor injection with no dependencies; ComingSoonPresenter_Factory calls this
     * constructor.
     */
    @Inject
    public ComingSoonPresenter() {
    }

    @Nonnull
    public Observer<Object> firstItemObserver() {
        return firstItemSubject;
    }

    @Nonnull
    public Observable<Object> getFirstItemObservable() {
        return firstItemSubject;
    }

    @Nonnull
    public Observer<Object> secondItemObserver() {
        return secondItemSubject;
    }

    @Nonnull
    public Observable<Object> getSecondItemObservable() {
        return secondItemSubject;
    }

    @Nonnull
    public Observer<Object> thirdItemObserver() {
        return thirdItemSubject;
    }

    @Nonnull
    public Observable<Object> getThirdItemObservable() {
        return thirdItemSubject;
    }
}
