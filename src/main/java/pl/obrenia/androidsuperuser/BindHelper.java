/*
 * Looks up the login service by its action among installed services, keeping only one whose app
 * passes the signature check, and exposes it as a boolean or as a bound interface. Binding targets
 * the resolved component explicitly, so the intent reaches that service only.
 */
package pl.obrenia.androidsuperuser;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.IBinder;

import com.google.common.base.Optional;
import com.qualarel.garririx.services.loginservice.LoginServiceInterface;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

/**
 * Finds and binds the companion chat app's login service. The service answers the action named
 * after its interface, LoginServiceInterface's class name.
 */
public class BindHelper {

    /**
     * Intent action used both for the query and for the bind.
     */
    public static final String ACTION_LOGIN_SERVICE = LoginServiceInterface.class.getName();

    @Inject
    public BindHelper() {
    }

    public boolean doesLoginServiceExists(@Nonnull Context context) {
        // Only resolves and binds nothing, so the answer can change if apps are installed or
        // removed afterwards.
        return resolveLoginService(context) != null;
    }

    /**
     * Binds the service on subscription and emits its interface once connected, or absent when the
     * service is missing or refuses the binding. Unsubscribing unbinds.
     */
    @Nonnull
    public Observable<Optional<LoginServiceInterface>> bindService(@Nonnull final Context context) {
        // Observable.create makes this cold: each subscription resolves and binds again with its
        // own connection.
        return Observable.create(new Observable.OnSubscribe<Optional<LoginServiceInterface>>() {
            @Override
            public void call(final Subscriber<? super Optional<LoginServiceInterface>> subscriber) {
                final ComponentName service = resolveLoginService(context);
                if (service == null) {
                    subscriber.onNext(Optional.<LoginServiceInterface>absent());
                    subscriber.onCompleted();
                    return;
                }
                final ServiceConnection connection = new ServiceConnection() {
                    @Override
                    public void onServiceConnected(ComponentName name, IBinder binder) {
                        // Runs on each connection, so a subscriber may get several interfaces; the
                        // stream does not complete while bound, and a null binder gives absent.
                        subscriber.onNext(Optional.fromNullable(LoginServiceInterface.Stub.asInterface(binder)));
                    }

                    // Nothing is emitted on disconnection, so subscribers are not told the service
                    // went away.
                    @Override
                    public void onServiceDisconnected(ComponentName name) {
                    }
                };
                final boolean bound = context.bindService(new Intent(ACTION_LOGIN_SERVICE).setComponent(service),
                        connection, Context.BIND_AUTO_CREATE);
                if (!bound) {
                    subscriber.onNext(Optional.<LoginServiceInterface>absent());
                    subscriber.onCompleted();
                    return;
                }
                // Added after binding; if the subscriber has already unsubscribed, RxJava runs
                // this action at once, so the service is still unbound.
                subscriber.add(Subscriptions.create(new Action0() {
                    @Override
                    public void call() {
                        context.unbindService(connection);
                    }
                }));
            }
        });
    }

    /**
     * Only a service of an app signed with this app's own certificate is trusted with the login.
     */
    @Nullable
    private static ComponentName resolveLoginService(@Nonnull Context context) {
        final PackageManager packageManager = context.getPackageManager();
        // Flags of 0 query all matching services; the first with service info whose package
        // signature matches this app's is returned. For example, with two apps answering the
        // action where only the second shares the certificate, the second is picked.
        for (ResolveInfo info : packageManager.queryIntentServices(new Intent(ACTION_LOGIN_SERVICE), 0)) {
            if (info.serviceInfo != null && packageManager.checkSignatures(context.getPackageName(),
                    info.serviceInfo.packageName) == PackageManager.SIGNATURE_MATCH) {
                return new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
            }
        }
        return null;
    }
}
