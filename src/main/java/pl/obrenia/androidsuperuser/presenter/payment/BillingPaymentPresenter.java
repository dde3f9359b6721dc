/*
 * Turns card entry and plan choice into a saved Stripe card and a paid transaction, all wired once
 * in the constructor. The view pushes field values, focus changes, next clicks, plan id and header
 * token through the exposed Observers, and reads results from the exposed Observables. A click
 * with a valid card creates a Stripe token, saves it on the customer and publishes it to CardsDao,
 * while a click with no entered card pays with the first stored card. Either path builds a
 * TransactionBody that is paired with the token, debounced and sent through TransactionService,
 * and the outcome comes back as ResponseOrError values.
 */
package pl.obrenia.androidsuperuser.presenter.payment;

import android.support.annotation.NonNull;
import android.util.Log;

import com.qualarel.rx.ResponseOrError;
import com.qualarel.rx.dagger.NetworkScheduler;
import com.qualarel.rx.dagger.UiScheduler;
import com.qualarel.rx.functions.Functions1;
import com.crashlytics.android.Crashlytics;
import com.google.common.base.Strings;
import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;
import com.stripe.exception.APIConnectionException;
import com.stripe.exception.APIException;
import com.stripe.exception.AuthenticationException;
import com.stripe.exception.CardException;
import com.stripe.exception.InvalidRequestException;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import pl.obrenia.androidsuperuser.api.TransactionBody;
import pl.obrenia.androidsuperuser.api.TransactionService;
import pl.obrenia.androidsuperuser.api.response_model.SuperUserResponse;
import pl.obrenia.androidsuperuser.content.KCPreferences;
import pl.obrenia.androidsuperuser.content.SuperUserPreferences;
import pl.obrenia.androidsuperuser.stripe.CardsDao;
import pl.obrenia.androidsuperuser.stripe.Customer;
import pl.obrenia.androidsuperuser.stripe.CustomerFactory;
import pl.obrenia.androidsuperuser.stripe.IconHelper;
import pl.obrenia.androidsuperuser.stripe.MyCard;
import pl.obrenia.androidsuperuser.stripe.Sources.CardData;
import pl.obrenia.androidsuperuser.stripe.StripeApi;
import pl.obrenia.androidsuperuser.stripe.StripeConstants;
import pl.obrenia.androidsuperuser.stripe.StripeFactory;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.Func4;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

import static com.google.gson.internal.$Gson$Preconditions.checkNotNull;

public class BillingPaymentPresenter {

    /**
     * Asked for a new Stripe instance on every subscription to getStripeObservable, so once per
     * token attempt.
     */
    @Nonnull
    private final StripeFactory stripeFactory;

    /**
     * A PublishSubject, so only clicks made after a chain subscribes reach it; cardObservable and
     * the stored-card payment chain both read it.
     */
    @Nonnull
    private final PublishSubject<Object> nextClickedSubject = PublishSubject.create();

    /**
     * The four field subjects are BehaviorSubjects so each fresh zip or take(1) replays the latest
     * entry; if a field was never set, a click's zip waits until it is.
     */
    @Nonnull
    private final BehaviorSubject<String> mCvc = BehaviorSubject.create();

    @Nonnull
    private final BehaviorSubject<String> mCardNumber = BehaviorSubject.create();

    @Nonnull
    private final BehaviorSubject<Integer> mExpirationMonth = BehaviorSubject.create();

    @Nonnull
    private final BehaviorSubject<Integer> mExpirationYear = BehaviorSubject.create();

    /**
     * Emits each card built on a click that fails Card.validateCard, so the view can show an
     * error.
     */
    @Nonnull
    private final Observable<Card> mCardInvalidObservable;

    /**
     * Focus events from the card number field; only false, meaning focus lost, triggers an icon
     * lookup.
     */
    @Nonnull
    private final PublishSubject<Boolean> mCardTextFocusChanged = PublishSubject.create();

    @Nonnull
    private final Observable<Integer> mIconObservable;

    @Nonnull
    private final Observable<Boolean> mEnableObservable;

    /**
     * Holds the first stored card from CardsDao and feeds the enable state, getCombinedCards and
     * the stored-card payment.
     */
    @Nonnull
    private final BehaviorSubject<CardData> combinedCardSubject = BehaviorSubject.create();

    /**
     * A BehaviorSubject, so a payment chain that subscribes later still sees the current plan.
     */
    @Nonnull
    private final BehaviorSubject<String> planIdSubject = BehaviorSubject.create();

    /**
     * Carries both successful and failed payment results; the two public getters split it by kind.
     */
    @Nonnull
    private final PublishSubject<ResponseOrError<SuperUserResponse>> paymentErrorObservable = PublishSubject.create();

    /**
     * Later header tokens replace the one read from SuperUserPreferences at construction.
     */
    @Nonnull
    private final PublishSubject<String> superUserTokenSubject = PublishSubject.create();

    /**
     * Results of saving a new card; successes drive a payment and errors go to
     * getCardSavedErrorObservable.
     */
    @Nonnull
    private final PublishSubject<ResponseOrError<MyCard>> cardSavedErrorSubject = PublishSubject.create();

    @Inject
    public BillingPaymentPresenter(@Nonnull final TransactionService transactionService,
                                   @Nonnull StripeFactory stripeFactory,
                                   @Nonnull final CustomerFactory customerFactory,
                                   @Nonnull final KCPreferences kcPreferences,
                                   @Nonnull SuperUserPreferences superUserPreferences,
                                   @NetworkScheduler @Nonnull final Scheduler networkScheduler,
                                   @UiScheduler @Nonnull final Scheduler uiScheduler,
                                   @Nonnull final CardsDao cardsDao) {
        this.stripeFactory = stripeFactory;

        // Each click opens a new zip over the replaying field subjects and take(1) ends it after
        // one Card, so one click yields at most one Card per subscriber.
        final Observable<Card> cardObservable = nextClickedSubject.flatMap(new Func1<Object, Observable<Card>>() {
            @Override
            public Observable<Card> call(Object o) {
                return Observable.zip(mCvc, mCardNumber, mExpirationMonth, mExpirationYear, new Func4<String, String, Integer, Integer, Card>() {
                    @Override
                    public Card call(String cvc, String cardNumber, Integer expirationMonth, Integer expirationYear) {
                        // two-digit years are taken as 20xx
                        return new Card(cardNumber, expirationMonth, expirationYear < 100 ? 2000 + expirationYear : expirationYear, cvc);
                    }
                }).take(1);
            }
        });

        // Each valid card runs Stripe instance, then token, then customer lookup and save, then
        // CardsDao notice, in that order, since each step needs the previous result.
        cardObservable
                .filter(validateCard())
                .flatMap(new Func1<Card, Observable<MyCard>>() {
                    @Override
                    public Observable<MyCard> call(final Card card) {
                        return getStripeObservable()
                                .flatMap(new Func1<Stripe, Observable<Token>>() {
                                    @Override
                                    public Observable<Token> call(Stripe stripe) {
                                        // Token creation is subscribed on the UI scheduler, where
                                        // the Stripe callback is started.
                                        return getCreateTokenObservable(card, stripe)
                                                .subscribeOn(uiScheduler);
                                    }
                                })
                                .flatMap(new Func1<Token, Observable<MyCard>>() {
                                    @Override
                                    public Observable<MyCard> call(final Token token) {
                                        // The customer lookup and card save run on the network
                                        // scheduler, and the saved card comes back on the UI
                                        // scheduler.
                                        return StripeApi.getCustomer(kcPreferences, customerFactory)
                                                .flatMap(new Func1<Customer, Observable<MyCard>>() {
                                                    @Override
                                                    public Observable<MyCard> call(final Customer customer) {
                                                        return saveCard(customer, token);
                                                    }
                                                })
                                                .subscribeOn(networkScheduler)
                                                .observeOn(uiScheduler);
                                    }
                                })
                                .doOnNext(new Action1<MyCard>() {
                                    @Override
                                    public void call(MyCard newCard) {
                                        // Tells CardsDao about the new card so card lists
                                        // elsewhere pick it up.
                                        cardsDao.getAddedCardSubject().onNext(CardData.fromCard(newCard));
                                    }
                                });
                    }
                })
                .compose(ResponseOrError.<MyCard>toResponseOrErrorObservable())
                .subscribe(cardSavedErrorSubject);

        // A separate subscription to cardObservable, so it rereads the fields on each click and
        // keeps only cards that fail validation.
        mCardInvalidObservable = cardObservable
                .filter(Functions1.neg(validateCard()));

        // On focus loss the current number is wrapped in a MyCard with zero expiry and no CVC just
        // to read its type, and a null type is looked up as an empty string.
        mIconObservable = mCardTextFocusChanged.filter(Functions1.isFalse())
                .flatMap(new Func1<Boolean, Observable<String>>() {
                    @Override
                    public Observable<String> call(Boolean aBoolean) {
                        return mCardNumber.take(1);
                    }
                }).map(new Func1<String, Integer>() {
                    @Override
                    public Integer call(String cardNumber) {
                        MyCard card = new MyCard(cardNumber, 0, 0, null);
                        String type = card.getType();
                        return IconHelper.getIconByType(Strings.nullToEmpty(type));
                    }
                });

        // Two sources feed the enable flag and the latest emission wins: the four fields, each
        // started with null so combineLatest emits false at once, and true whenever a stored card
        // is present.
        mEnableObservable = Observable.merge(
                Observable.combineLatest(
                        mCardNumber.startWith((String) null),
                        mCvc.startWith((String) null),
                        mExpirationMonth.map(mapToString()).startWith((String) null),
                        mExpirationYear.map(mapToString()).startWith((String) null),
                        new Func4<String, String, String, String, Boolean>() {
                            @Override
                            public Boolean call(String s, String s2, String s3, String s4) {
                                // Expiry values arrive as text from mapToString, so a null month
                                // or year becomes "null" and counts as filled.
                                return !Strings.isNullOrEmpty(s) && !Strings.isNullOrEmpty(s2) && !Strings.isNullOrEmpty(s3) && !Strings.isNullOrEmpty(s4);
                            }
                        }
                ),
                combinedCardSubject.map(new CardDataBooleanFunc1()));

        // Only non-empty lists pass, and their first card becomes the card used for a stored-card
        // payment.
        cardsDao.getCombinedCards()
                .filter(new Func1<List<CardData>, Boolean>() {
                    @Override
                    public Boolean call(List<CardData> cardDatas) {
                        return cardDatas != null && !cardDatas.isEmpty();
                    }
                })
                .map(new Func1<List<CardData>, CardData>() {
                    @Override
                    public CardData call(List<CardData> cardDatas) {
                        return cardDatas.get(0);
                    }
                })
                .subscribe(combinedCardSubject);

        // Builds a payment body for the stored card when the user clicks with no card entered; the
        // click is delayed 100 ms so a Card that the same click produces reaches this combine
        // first.
        Observable<TransactionBody> transactionBodyWithCombinedCardObservable = Observable
                .combineLatest(
                        combinedCardSubject,
                        nextClickedSubject.delay(100, TimeUnit.MILLISECONDS),
                        planIdSubject,
                        cardObservable.startWith((Card) null),
                        new Func4<CardData, Object, String, Card, TransactionBody>() {
                            @Override
                            public TransactionBody call(CardData cardData, Object o, String planId, Card card) {
                                // Once any click has produced a Card, the latest card stays
                                // non-null and this path yields null, so the new-card path pays
                                // instead.
                                return cardData != null && card == null ?
                                        new TransactionBody(kcPreferences.getCustomerId(), cardData.getId(), planId) : null;
                            }
                        }
                )
                .filter(new Func1<TransactionBody, Boolean>() {
                    @Override
                    public Boolean call(TransactionBody transactionBody) {
                        // Nulls from the case above are dropped, and distinctUntilChanged then
                        // suppresses a body equal to the previous one.
                        return transactionBody != null;
                    }
                })
                .distinctUntilChanged();

        // Only successfully saved cards are used to build a new-card payment.
        Observable<MyCard> myCardObservable = cardSavedErrorSubject.compose(ResponseOrError.<MyCard>onlySuccess());
        // Pairs each saved card with the current plan, and a later plan change with the last saved
        // card, to build the payment body.
        Observable<TransactionBody> transactionBodyObservable = Observable
                .combineLatest(
                        myCardObservable,
                        planIdSubject,
                        new Func2<MyCard, String, TransactionBody>() {
                            @Override
                            public TransactionBody call(MyCard myCard, String planId) {
                                return new TransactionBody(kcPreferences.getCustomerId(), myCard.getId(), planId);
                            }
                        }
                );

        // Pairs the current header token with the latest body from either path; debounce sends
        // only the last pair after 2 s without change, so a card save and a plan change close
        // together give one request.
        Observable.combineLatest(
                superUserTokenSubject.startWith(superUserPreferences.getSuperUserToken()),
                Observable.merge(
                        transactionBodyWithCombinedCardObservable,
                        transactionBodyObservable
                ),
                new Func2<String, TransactionBody, TransactionBodyWithToken>() {
                    @Override
                    public TransactionBodyWithToken call(String token, TransactionBody transactionBody) {
                        return new TransactionBodyWithToken(transactionBody, token);
                    }
                }
        )
                .debounce(2, TimeUnit.SECONDS)
                .flatMap(new Func1<TransactionBodyWithToken, Observable<ResponseOrError<SuperUserResponse>>>() {
                    @Override
                    public Observable<ResponseOrError<SuperUserResponse>> call(TransactionBodyWithToken transactionBodyWithToken) {
                        TransactionBody transactionBody = transactionBodyWithToken.transactionBody;
                        String token = transactionBodyWithToken.token;
                        // Logs the body before the call so a failed payment has its inputs in the
                        // crash log.
                        Crashlytics.log(Log.INFO, "Account payment", transactionBody.toString());
                        // Customer and source are checked before the request, and a null one
                        // throws here.
                        checkNotNull(transactionBody.getStripeCustomer());
                        checkNotNull(transactionBody.getStripeSource());
                        // The request runs on the network scheduler and its outcome is wrapped as
                        // a ResponseOrError value.
                        return transactionService.transactionWithHeader(transactionBody, token)
                                .subscribeOn(networkScheduler)
                                .observeOn(uiScheduler)
                                .compose(ResponseOrError.<SuperUserResponse>toResponseOrErrorObservable());
                    }
                })
                .observeOn(uiScheduler)
                .subscribe(paymentErrorObservable);
    }

    /**
     * Adapts Stripe's callback-based token creation into an Observable that emits one token and
     * completes, or errors.
     */
    @NonNull
    private Observable<Token> getCreateTokenObservable(final Card card, final Stripe stripe) {
        return Observable.create(new Observable.OnSubscribe<Token>() {
            @Override
            public void call(final Subscriber<? super Token> subscriber) {
                try {
                    stripe.createToken(card, new TokenCallback() {
                        @Override
                        public void onSuccess(Token token) {
                            subscriber.onNext(token);
                            subscriber.onCompleted();
                        }

                        @Override
                        public void onError(Exception error) {
                            // Callback errors and exceptions thrown by createToken itself are both
                            // logged and passed on as onError.
                            Crashlytics.log(Log.INFO, "Stripe issue", error.getMessage());
                            subscriber.onError(error);
                        }
                    });
                } catch (Exception e) {
                    Crashlytics.log(Log.INFO, "Stripe issue", e.getMessage());
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * Builds a Stripe client with the publishable key on each subscription, and an
     * AuthenticationException becomes onError.
     */
    @NonNull
    private Observable<Stripe> getStripeObservable() {
        return Observable.create(new Observable.OnSubscribe<Stripe>() {
            @Override
            public void call(Subscriber<? super Stripe> subscriber) {
                try {
                    Stripe stripe = stripeFactory.getStripe(StripeConstants.getApiKey());
                    subscriber.onNext(stripe);
                    subscriber.onCompleted();
                } catch (AuthenticationException e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * Saves the token as a card on the customer with the secret key; the call blocks, and it runs
     * on the network scheduler set up in the constructor.
     */
    private Observable<MyCard> saveCard(final Customer customer, final Token token) {
        return Observable.create(new Observable.OnSubscribe<MyCard>() {
            @Override
            public void call(Subscriber<? super MyCard> subscriber) {
                try {
                    // Any of the five Stripe exception types listed below becomes onError instead
                    // of escaping the Observable.
                    MyCard myCard = customer.createCard(token.getId(), StripeConstants.getSecretApiKey());
                    subscriber.onNext(myCard);
                    subscriber.onCompleted();
                } catch (AuthenticationException | InvalidRequestException | CardException | APIException | APIConnectionException e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * Turns expiry integers into text so they can share the null-or-empty check with the text
     * fields.
     */
    @NonNull
    private Func1<Integer, String> mapToString() {
        return new Func1<Integer, String>() {
            @Override
            public String call(Integer integer) {
                return String.valueOf(integer);
            }
        };
    }

    public Observable<Card> getCardInvalidObservable() {
        return mCardInvalidObservable;
    }

    /**
     * The view feeds clicks and field values into these subjects through the Observer getters that
     * follow.
     */
    public Observer<Object> getNextClickedObserver() {
        return nextClickedSubject;
    }

    public Observer<Integer> getExpirationYearObserver() {
        return mExpirationYear;
    }

    public Observer<Integer> getExpirationMonthObserver() {
        return mExpirationMonth;
    }

    public Observer<String> getCardNumberObserver() {
        return mCardNumber;
    }

    public Observer<String> getCvcObserver() {
        return mCvc;
    }

    public Observable<Integer> getIconObservable() {
        return mIconObservable;
    }

    public Observer<Boolean> getCardTextFocusChanged() {
        return mCardTextFocusChanged;
    }

    public Observable<Boolean> getEnableObservable() {
        return mEnableObservable;
    }

    /**
     * Delegates to Card.validateCard; the same predicate, negated, drives mCardInvalidObservable.
     */
    @NonNull
    private Func1<Card, Boolean> validateCard() {
        return new Func1<Card, Boolean>() {
            @Override
            public Boolean call(Card card) {
                return card.validateCard();
            }
        };
    }

    /**
     * Replays the latest stored card to new subscribers and skips nulls.
     */
    @Nonnull
    public Observable<CardData> getCombinedCards() {
        return combinedCardSubject.filter(new CardDataBooleanFunc1());
    }

    /**
     * Only failed payment outcomes, taken from the shared result subject.
     */
    @Nonnull
    public Observable<Throwable> paymentErrorObservable() {
        return paymentErrorObservable.compose(ResponseOrError.<SuperUserResponse>onlyError());
    }

    /**
     * Only successful payment outcomes, from the same subject as the error stream.
     */
    @Nonnull
    public Observable<SuperUserResponse> paymentSuccessObservable() {
        return paymentErrorObservable.compose(ResponseOrError.<SuperUserResponse>onlySuccess());
    }

    /**
     * Only card-save failures, each logged to Crashlytics once per subscriber as it passes.
     */
    @Nonnull
    public Observable<Throwable> getCardSavedErrorObservable() {
        return cardSavedErrorSubject.compose(ResponseOrError.<MyCard>onlyError())
                .doOnNext(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Crashlytics.log(Log.INFO, "Account Payment", throwable.getMessage());
                    }
                });
    }

    /**
     * Returns the subject itself, so the caller can both set the plan and read the current one.
     */
    @Nonnull
    public BehaviorSubject<String> getPlanIdSubject() {
        return planIdSubject;
    }

    /**
     * A token pushed here replaces the stored one in the next payment request.
     */
    @Nonnull
    public Observer<String> getSuperUserToken() {
        return superUserTokenSubject;
    }

    /**
     * A non-null check used as a filter and as a map, where it turns each card into true and a
     * null into false.
     */
    private static class CardDataBooleanFunc1 implements Func1<CardData, Boolean> {
        @Override
        public Boolean call(CardData cardData) {
            return cardData != null;
        }
    }

    /**
     * Keeps a body and its header token together through debounce so the request uses the pair
     * that was current.
     */
    private class TransactionBodyWithToken {
        private final TransactionBody transactionBody;
        private final String token;

        private TransactionBodyWithToken(TransactionBody transactionBody, String token) {
            this.transactionBody = transactionBody;
            this.token = token;
        }
    }
}
