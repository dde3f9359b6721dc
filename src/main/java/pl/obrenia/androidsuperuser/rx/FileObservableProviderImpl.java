/*
 * Downloads the resource at a URL into a fixed folder and emits the saved file path once, then
 * completes. Nothing happens until subscription, and each subscription runs a new download, so
 * callers pick the thread with subscribeOn.
 */
package pl.obrenia.androidsuperuser.rx;

import android.net.Uri;

import com.garririx.api.timeline.presenter.TimelineGalleryPresenter;

import java.io.IOException;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import pl.obrenia.androidsuperuser.helper.FileHelper;

import rx.Observable;
import rx.Subscriber;

public class FileObservableProviderImpl implements TimelineGalleryPresenter.FileObservableProvider {

	private static final String SUPERUSER_FOLDER = "SuperUser";

	@Inject
	public FileObservableProviderImpl() {
	}

	@Override
	@Nonnull
	public Observable<String> createSaveToGalleryObservable(@Nonnull final String url) {
		return Observable.create(new Observable.OnSubscribe<String>() {
			@Override
			public void call(Subscriber<? super String> subscriber) {
				try {
					// The download runs synchronously on the subscribing thread and blocks it
					// until the file is written.
					String filePath = FileHelper.downloadDataWithoutScanning(Uri.parse(url), SUPERUSER_FOLDER);
					subscriber.onNext(filePath);
					subscriber.onCompleted();
				} catch (IOException e) {
					// Only IOException is routed to onError here.
					subscriber.onError(e);
				}
			}
		});
	}
}
