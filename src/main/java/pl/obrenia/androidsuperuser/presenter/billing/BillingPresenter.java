/*
 * Turns the billing DAO's stream of response-or-error values into the streams the billing screen
 * shows, and relays the screen's clicks. Progress, errors, emptiness and the item list are all
 * derived from the one billingErrorObservable, so each emission feeds every one of them. Three
 * PublishSubjects carry plan, coupon and footer clicks. The view pushes into them through the
 * Observer getters and subscribes through the matching Observable getters, so a subscriber sees
 * only clicks made after it subscribed.
 */
package pl.obrenia.androidsuperuser.presenter.billing;

import com.qualarel.detector.SimpleDetector;
import com.qualarel.rx.ResponseOrError;
import com.google.common.collect.ImmutableList;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import pl.obrenia.androidsuperuser.api.model.BillingPlan;
import pl.obrenia.androidsuperuser.api.model.BillingResponse;
import pl.obrenia.androidsuperuser.dao.BillingDao;
import pl.obrenia.androidsuperuser.stripe.CardsDao;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

public class BillingPresenter {

    @Nonnull
    private final PublishSubject<BillingPlan> billingClickSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Object> couponClickSubject = PublishSubject.create();
    @Nonnull
    private final PublishSubject<Object> footerClickSubject = PublishSubject.create();
    /**
     * Taken from the DAO, so values pushed here go to the DAO's own refresh subject, not to one
     * owned by this presenter.
     */
    @Nonnull
    private final PublishSubject<Object> refreshSubject;
    @Nonnull
    private final Observable<ResponseOrError<BillingResponse>> billingErrorObservable;

    @Inject
    public BillingPresenter(@Nonnull BillingDao billingDao, @Nonnull CardsDao cardsDao) {
        this.refreshSubject = billingDao.getRefreshSubject();
        this.billingErrorObservable = billingDao.getBillingErrorObservable();
    }

    @Nonnull
    public Observable<Boolean> emptyObservable() {
        // After onlySuccess, each response maps to true when its plan list is empty and false
        // otherwise.
        return billingErrorObservable.compose(ResponseOrError.<BillingResponse>onlySuccess())
                .map(new Func1<BillingResponse, Boolean>() {
                    @Override
                    public Boolean call(BillingResponse billingResponse) {
                        return billingResponse.getPlans().isEmpty();
                    }
                });
    }

    @Nonnull
    public Observable<ImmutableList<BillingBaseItem>> billingItemsObservable() {
        return billingErrorObservable.compose(ResponseOrError.<BillingResponse>onlySuccess())
                .map(new Func1<BillingResponse, ImmutableList<BillingBaseItem>>() {
                    @Override
                    public ImmutableList<BillingBaseItem> call(BillingResponse billingResponse) {
                        // Each successful response yields a new list: a header, then every plan in
                        // response order, then a coupon row and a footer row. For example, 2 plans
                        // give 5 rows, and 0 plans still give 3.
                        return new ImmutableList.Builder<BillingBaseItem>()
                                .add(new BillingHeaderItem())
                                .addAll(billingResponse.getPlans())
                                .add(new CouponItem())
                                .add(new BillingFooterItem())
                                .build();
                    }
                });
    }

    @Nonnull
    public Observable<Boolean> progressObservable() {
        //noinspection unchecked
        return ResponseOrError.combineProgressObservable(ImmutableList.of(
                ResponseOrError.transform(billingErrorObservable)));
    }

    @Nonnull
    public Observable<Throwable> errorObservable() {
        return billingErrorObservable
                .compose(ResponseOrError.<BillingResponse>onlyError())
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

    @Nonnull
    public Observer<BillingPlan> billingItemClickObserver() {
        return billingClickSubject;
    }

    @Nonnull
    public Observable<BillingPlan> billingItemClickObservable() {
        return billingClickSubject;
    }

    @Nonnull
    public Observer<Object> couponClickObserver() {
        return couponClickSubject;
    }

    @Nonnull
    public Observable<Object> couponClickObservable() {
        return couponClickSubject;
    }

    @Nonnull
    public Observer<Object> footerClickObserver() {
        return footerClickSubject;
    }

    @Nonnull
    public Observable<Object> footerClickObservable() {
        return footerClickSubject;
    }

    /**
     * Common type for every row in the list. Plans are added to the same typed list, so the plans
     * from the response must be BillingBaseItem values too.
     */
    public static abstract class BillingBaseItem implements SimpleDetector.Detectable<BillingBaseItem> {
    }

    public static class BillingHeaderItem extends BillingBaseItem {
        /**
         * Both methods answer false for any item, even another header, so a header is never
         * reported as matching or the same as anything.
         */
        @Override
        public boolean matches(@Nonnull BillingBaseItem object) {
            return false;
        }

        @Override
        public boolean same(@Nonnull BillingBaseItem object) {
            return false;
        }
    }

    public static class BillingFooterItem extends BillingBaseItem {
        /**
         * Like the header, a footer never matches and is never the same as any other item.
         */
        @Override
        public boolean matches(@Nonnull BillingBaseItem object) {
            return false;
        }

        @Override
        public boolean same(@Nonnull BillingBaseItem object) {
            return false;
        }
    }

    public static class CouponItem extends BillingBaseItem {
        /**
         * A coupon row likewise answers false to both checks for every item.
         */
        @Override
        public boolean matches(@Nonnull BillingBaseItem object) {
            return false;
        }

        @Override
        public boolean same(@Nonnull BillingBaseItem object) {
            return false;
        }
    }
}
