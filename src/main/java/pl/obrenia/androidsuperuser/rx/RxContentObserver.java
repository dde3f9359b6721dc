/*
 * Turns ContentResolver change notifications for one or more URIs into an Observable that emits
 * null on each change and never completes on its own. Each subscription creates its own
 * ContentObserver and registers it for all URIs. That observer is unregistered when the subscriber
 * unsubscribes.
 */
package pl.obrenia.androidsuperuser.rx;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.google.common.collect.ImmutableList;

import java.util.List;

import javax.annotation.Nonnull;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

public class RxContentObserver {

	private RxContentObserver() {
		throw new AssertionError("No instances");
	}

	@Nonnull
	public static Observable<Object> fromUri(@Nonnull final ContentResolver contentResolver,
												 @Nonnull final Uri... uri) {
		return Observable.create(new OnContentObserver(contentResolver, uri));
	}

	static class OnContentObserver implements Observable.OnSubscribe<Object> {

		@Nonnull
		private final ContentResolver contentResolver;
		@Nonnull
		private final List<Uri> uriList;
		@Nonnull
		private final Handler handler;

		public OnContentObserver(@Nonnull ContentResolver contentResolver, @Nonnull Uri... uri) {
			this.contentResolver = contentResolver;
			this.uriList = ImmutableList.copyOf(uri);
			// new Handler() binds to the Looper of the thread calling fromUri, so that thread must
			// have a Looper, and change callbacks run on it.
			this.handler = new Handler();
		}

		@Override
		public void call(final Subscriber<? super Object> subscriber) {
			final ContentObserver contentObserver = new ContentObserver(handler) {
				@Override
				public void onChange(boolean selfChange) {
					// Routes the older callback into the two-argument one, so both paths emit the
					// same way.
					this.onChange(selfChange, null);
				}

				@Override
				public void onChange(boolean selfChange, final Uri uri) {
					subscriber.onNext(null);
				}
			};

			final Subscription subscription = Subscriptions.create(new Action0() {
				@Override
				public void call() {
					contentResolver.unregisterContentObserver(contentObserver);
				}
			});

			subscriber.add(subscription);

			for (Uri anUri : uriList) {
				// With false, changes to descendant URIs do not trigger this observer.
				contentResolver.registerContentObserver(anUri, false, contentObserver);
			}
		}
	}
}
