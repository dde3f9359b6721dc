/*
 * Lets code bind an Observable to a screen's lifecycle without knowing whether the screen is an
 * activity or a fragment. LifecycleMainObservable hands the call to an injected LifecycleProvider.
 * The two nested implementations each wrap an activity or fragment event stream and return the
 * matching RxLifecycle transformer. That transformer ends the bound stream when the paired
 * teardown event arrives. Callers apply the result with compose.
 */
package pl.obrenia.androidsuperuser.rx;

import com.google.common.base.Preconditions;
import com.trello.rxlifecycle.ActivityEvent;
import com.trello.rxlifecycle.FragmentEvent;
import com.trello.rxlifecycle.RxLifecycle;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import rx.Observable;

public class LifecycleMainObservable {

	@Nonnull
	private final LifecycleProvider lifecycleProvider;

	@Inject
	public LifecycleMainObservable(@Nonnull LifecycleProvider lifecycleProvider) {
		// Null is rejected here, so bindLifecycle never has to check for it.
		this.lifecycleProvider = Preconditions.checkNotNull(lifecycleProvider);
	}

	@Nonnull
	public <T> Observable.Transformer<T, T> bindLifecycle() {
		return lifecycleProvider.bindLifecycle();
	}

	public static class LifecycleProviderFragment implements LifecycleProvider {

		@Nonnull
		private final Observable<FragmentEvent> lifecycle;

		public LifecycleProviderFragment(@Nonnull Observable<FragmentEvent> lifecycle) {
			this.lifecycle = Preconditions.checkNotNull(lifecycle);
		}

		@Nonnull
		@Override
		public <T> Observable.Transformer<T, T> bindLifecycle() {
			return RxLifecycle.bindFragment(lifecycle);
		}
	}

	public static class LifecycleProviderActivity implements LifecycleProvider {

		@Nonnull
		private final Observable<ActivityEvent> lifecycle;

		public LifecycleProviderActivity(@Nonnull Observable<ActivityEvent> lifecycle) {
			this.lifecycle = Preconditions.checkNotNull(lifecycle);
		}

		@Nonnull
		@Override
		public <T> Observable.Transformer<T, T> bindLifecycle() {
			return RxLifecycle.bindActivity(lifecycle);
		}
	}

	public interface LifecycleProvider {
		@Nonnull
		<T> Observable.Transformer<T, T> bindLifecycle();
	}
}
