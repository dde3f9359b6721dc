/*
 * Runs location tasks for chat messages. A LocationTask is matched by applyTo, stored as an empty
 * payload and rebuilt from any bytes. beginTask subscribes to a Google Play services client stream
 * and, for each connected client, streams the last known position followed by periodic
 * high-accuracy fixes, turning each into a BodyTypes message with a Location body. A client is
 * built and connected when the upstream is subscribed and is disconnected when that subscription
 * ends. Location updates are registered per subscription and removed on unsubscribe, and missing
 * permission or a failed connection reaches subscribers as an error.
 */
package pl.obrenia.androidsuperuser.presenter.blast.chat.task;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.qualarel.chat.dao.MessagesTasksDao;
import com.qualarel.chat.model.messages.BodyTypes;
import com.qualarel.rx.ObservableExtensions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.protobuf.ByteString;

import java.util.concurrent.atomic.AtomicReference;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;

import pl.obrenia.androidsuperuser.dagger.ForApplication;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.subscriptions.Subscriptions;

import static com.google.android.gms.location.LocationServices.FusedLocationApi;

public class LocationTaskManager implements MessagesTasksDao.TasksManager {

    public static final int TIME_THAT_LOCATION_IS_UPDATED_SECONDS = 30;
    /**
     * Used as the location update interval, in milliseconds.
     */
    public static final int TIME_FREQUENCY_THAT_NEW_LOCATION_IS_UPDATED_MILLIS = 4000;

    @Nonnull
    private final Context context;
    @Nonnull
    private final Observable<GoogleApiClient> clientObservable;

    @Inject
    public LocationTaskManager(@Nonnull @ForApplication Context context) {
        this.context = context;
        // Each upstream subscription builds and connects its own client. The raw stream goes
        // through ObservableExtensions.behaviorRefCount() before being stored, so every beginTask
        // call starts from this one field.
        this.clientObservable = Observable
                .create(new Observable.OnSubscribe<GoogleApiClient>() {
                    @Override
                    public void call(final Subscriber<? super GoogleApiClient> subscriber) {
                        // The callbacks are created before build() returns, so they cannot capture
                        // client directly. They read it from this reference, which is filled right
                        // after build().
                        final AtomicReference<GoogleApiClient> clientRef = new AtomicReference<>();
                        final GoogleApiClient client = new GoogleApiClient.Builder(context)
                                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                                    @Override
                                    public void onConnected(@Nullable Bundle bundle) {
                                        final GoogleApiClient client = clientRef.get();
                                        // onConnected should run only after connect() below, when
                                        // clientRef is already set; a null here is raised as an
                                        // exception.
                                        if (client == null) {
                                            throw new RuntimeException();
                                        }
                                        subscriber.onNext(client);
                                    }

                                    // A suspension sends nothing to the subscriber, so the stream
                                    // stays open with no signal.
                                    @Override
                                    public void onConnectionSuspended(int i) {

                                    }
                                })
                                .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                                    @Override
                                    public void onConnectionFailed(@Nonnull ConnectionResult connectionResult) {
                                        subscriber.onError(new CanNotInitiateApiClientException(connectionResult));
                                    }
                                })
                                .addApi(LocationServices.API)
                                .build();
                        // Must come before connect(), because the connected callback reads this
                        // reference.
                        clientRef.set(client);

                        client.connect();

                        // Disconnects this client once its subscriber unsubscribes.
                        subscriber.add(Subscriptions.create(new Action0() {
                            @Override
                            public void call() {
                                client.disconnect();
                            }
                        }));
                    }
                })
                .compose(ObservableExtensions.<GoogleApiClient>behaviorRefCount());
    }

    @Override
    public boolean applyTo(@Nonnull TaskParams taskParams) {
        // instanceof is false for null, so only LocationTask instances are accepted.
        return taskParams instanceof LocationTask;
    }

    @Nonnull
    @Override
    public ByteString name() {
        return ByteString.copyFromUtf8("location_task_manager");
    }

    @Override
    @Nonnull
    public ByteString serialize(@Nonnull TaskParams taskParam) {
        return ByteString.copyFromUtf8(""); // empty location task can became location task
    }

    @Override
    @Nonnull
    public TaskParams deserialize(@Nonnull ByteString o) {
        // The bytes are ignored. Since all LocationTask instances are equal, this still returns a
        // value equal to whatever was serialized.
        return new LocationTask();
    }

    @Override
    @Nonnull
    public Observable<BodyTypes> beginTask(@Nonnull TaskParams taskParams) {
        // taskParams is not read, so every location task produces the same stream. If the client
        // stream emits again, flatMap keeps the earlier location stream running alongside the new
        // one.
        return clientObservable
                .flatMap(new Func1<GoogleApiClient, Observable<Location>>() {
                    @Override
                    public Observable<Location> call(GoogleApiClient googleApiClient) {
                        return locationObservable(googleApiClient);
                    }
                })
                .map(new Func1<Location, BodyTypes>() {

                    @Override
                    public BodyTypes call(@Nonnull Location location) {
                        // Coordinates are narrowed from double to float. Near a latitude of 52 the
                        // float step is 2^-18, about 0.0000038 degrees, so finer digits are
                        // rounded away.
                        return BodyTypes.newBuilder()
                                .setLocation(BodyTypes.Location.newBuilder()
                                        .setLatitude((float) location.getLatitude())
                                        .setLongitude((float) location.getLongitude())
                                        .build())
                                .build();
                    }
                });
    }

    @Nonnull
    private Observable<Location> locationObservable(@Nonnull final GoogleApiClient client) {
        return Observable.create(new Observable.OnSubscribe<Location>() {
            @Override
            public void call(final Subscriber<? super Location> subscriber) {

                // Without permission the subscriber gets DoNotHavePermissionsException, and no
                // updates are requested.
                if (!hasPermissions()) {
                    subscriber.onError(new DoNotHavePermissionsException());
                } else {
                    final Location lastLocation = FusedLocationApi.getLastLocation(
                            client);
                    // getLastLocation can return null when no fix is cached; the first item then
                    // comes from the update listener.
                    if (lastLocation != null) {
                        subscriber.onNext(lastLocation);
                    }

                    // Updates are requested every 4000 ms at high accuracy. The stream never
                    // completes on its own and ends only on unsubscribe or error.
                    final LocationRequest locationRequest = LocationRequest.create()
                            .setInterval(TIME_FREQUENCY_THAT_NEW_LOCATION_IS_UPDATED_MILLIS)
                            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

                    final LocationListener locationListener = new LocationListener() {
                        @Override
                        public void onLocationChanged(Location location) {
                            subscriber.onNext(location);
                        }
                    };

                    FusedLocationApi.requestLocationUpdates(client,
                            locationRequest,
                            locationListener);

                    subscriber.add(Subscriptions.create(new Action0() {
                        @Override
                        public void call() {
                            // Removal is skipped once the client is no longer connected, for
                            // instance when the client subscription ended first.
                            if (client.isConnected()) {
                                FusedLocationApi.removeLocationUpdates(client,
                                        locationListener);
                            }
                        }
                    }));
                }
            }
        });
    }

    private boolean hasPermissions() {
        // True when fine or coarse location permission is granted, so coarse alone is enough.
        return ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(context,
                        Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static class CanNotInitiateApiClientException extends Exception {
        /**
         * The exception message is taken from the failed ConnectionResult.
         */
        public CanNotInitiateApiClientException(@Nonnull ConnectionResult connectionResult) {
            super(connectionResult.getErrorMessage());
        }
    }

    public static class DoNotHavePermissionsException extends Exception {

    }
}
