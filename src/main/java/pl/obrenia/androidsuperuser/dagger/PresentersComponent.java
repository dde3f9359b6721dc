/*
 * Exposes two rx Schedulers, told apart only by their NetworkScheduler and UiScheduler qualifiers,
 * plus a NetworkObservableProvider.
 */
package pl.obrenia.androidsuperuser.dagger;

import com.qualarel.rx.dagger.NetworkScheduler;
import com.qualarel.rx.dagger.UiScheduler;
import com.qualarel.rx.observables.NetworkObservableProvider;

import rx.Scheduler;

public interface PresentersComponent {

    @NetworkScheduler
    Scheduler networkScheduler();

    @UiScheduler
    Scheduler uiScheduler();

    NetworkObservableProvider networkObservableProvider();
}
