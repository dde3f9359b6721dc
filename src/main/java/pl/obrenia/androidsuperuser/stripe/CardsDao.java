/*
 * Keeps the payment cards of the user's Stripe customer together with cards that callers push into
 * getAddedCardSubject. Pushed cards are folded into an immutable list held by a BehaviorSubject.
 * combineLatest joins that list with the saved cards, read on the network scheduler, and delivers
 * the merged list on the UI scheduler. The added list lives as long as this singleton, while every
 * subscriber to getCombinedCards reads the saved cards again.
 */
package pl.obrenia.androidsuperuser.stripe;

import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;
import com.qualarel.rx.dagger.NetworkScheduler;
import com.qualarel.rx.dagger.UiScheduler;
import com.stripe.exception.StripeException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.inject.Inject;
import javax.inject.Singleton;

import pl.obrenia.androidsuperuser.content.KCPreferences;
import pl.obrenia.androidsuperuser.stripe.Sources.CardData;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.Subscriber;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

/**
 * The cards of the user's Stripe customer together with the cards added in this session, newest
 * added first.
 */
@Singleton
public class CardsDao {

    @Nonnull
    private final PublishSubject<CardData> addedCardSubject = PublishSubject.create();
    /**
     * Starts as an empty list, so combineLatest can emit as soon as the saved cards are read,
     * before any card is added.
     */
    @Nonnull
    private final BehaviorSubject<ImmutableList<CardData>> addedCards =
            BehaviorSubject.create(ImmutableList.<CardData>of());
    @Nonnull
    private final Observable<List<CardData>> combinedCards;

    @Inject
    public CardsDao(@Nonnull final KCPreferences kcPreferences,
                    @Nonnull final CustomerFactory customerFactory,
                    @UiScheduler @Nonnull Scheduler uiScheduler,
                    @NetworkScheduler @Nonnull Scheduler networkScheduler) {
        addedCardSubject
                .scan(ImmutableList.<CardData>of(), new Func2<ImmutableList<CardData>, CardData, ImmutableList<CardData>>() {
                    @Override
                    public ImmutableList<CardData> call(ImmutableList<CardData> cards, CardData card) {
                        // Newest first: pushing A then B gives [A], then [B, A].
                        return ImmutableList.<CardData>builder().add(card).addAll(cards).build();
                    }
                })
                .subscribe(addedCards);

        // Read again for each subscriber. Without a customer, or when Stripe fails, there are
        // no saved cards.
        final Observable<ImmutableList<CardData>> savedCards = Observable
                .create(new Observable.OnSubscribe<ImmutableList<CardData>>() {
                    @Override
                    public void call(Subscriber<? super ImmutableList<CardData>> subscriber) {
                        try {
                            final String customerId = kcPreferences.getCustomerId();
                            // With a null or empty customer id the list is empty and Stripe is not
                            // called.
                            subscriber.onNext(Strings.isNullOrEmpty(customerId)
                                    ? ImmutableList.<CardData>of()
                                    : customerFactory.retrieveCustomer(customerId).getSources().getData());
                            subscriber.onCompleted();
                        } catch (StripeException e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .subscribeOn(networkScheduler)
                .onErrorReturn(new Func1<Throwable, ImmutableList<CardData>>() {
                    @Override
                    public ImmutableList<CardData> call(Throwable throwable) {
                        return ImmutableList.of();
                    }
                });

        // Emits only after both sources have emitted once; each new added list re-runs the merge
        // against the last saved list.
        combinedCards = Observable
                .combineLatest(savedCards, addedCards, new Func2<ImmutableList<CardData>, ImmutableList<CardData>, List<CardData>>() {
                    @Override
                    public List<CardData> call(ImmutableList<CardData> saved, ImmutableList<CardData> added) {
                        // A card added in this session is also saved once the list is read again.
                        final Set<String> savedIds = new HashSet<>();
                        for (CardData card : saved) {
                            savedIds.add(card.getId());
                        }
                        final List<CardData> cards = new ArrayList<>();
                        for (CardData card : added) {
                            if (!savedIds.contains(card.getId())) {
                                cards.add(card);
                            }
                        }
                        // Added cards come before all saved ones, and the saved list keeps its own
                        // order.
                        cards.addAll(saved);
                        return cards;
                    }
                })
                .observeOn(uiScheduler);
    }

    @Nonnull
    public Observer<CardData> getAddedCardSubject() {
        // Typed as Observer so callers can push cards but cannot subscribe to the subject.
        return addedCardSubject;
    }

    @Nonnull
    public Observable<List<CardData>> getCombinedCards() {
        // The same Observable each time, but not shared: each subscription starts its own read of
        // the saved cards.
        return combinedCards;
    }
}
