/*
 * Mirrors BaseFragment's lifecycle publishing and injection order for dialogs; unlike it, there is
 * no view binding and no CREATE_VIEW event.
 */
package pl.obrenia.androidsuperuser;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.trello.rxlifecycle.FragmentEvent;

import javax.annotation.Nonnull;

import pl.obrenia.androidsuperuser.rx.LifecycleMainObservable;

import rx.subjects.BehaviorSubject;

/**
 * BaseFragment's contract for dialogs: injected at the start of onCreate, lifecycle published for
 * lifecycleMainObservable().
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * A BehaviorSubject hands a late subscriber the latest event, so binding to the lifecycle
     * after onStart still sees START.
     */
    @Nonnull
    private final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();

    protected abstract void inject(@Nonnull FragmentActivity activity);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        lifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // getActivity() already returns the host here, since onAttach runs before onCreate;
        // subclass fields are injected before super.onCreate and before any subclass code that
        // follows it.
        inject(getActivity());
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE);
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(FragmentEvent.START);
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(FragmentEvent.RESUME);
    }

    @Override
    public void onPause() {
        // From pause onward the event is sent before super, the reverse of the starting side, so
        // subscriptions ending at an event are cut while the dialog is still in its prior state.
        lifecycleSubject.onNext(FragmentEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onStop() {
        lifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        lifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }

    @Nonnull
    public LifecycleMainObservable lifecycleMainObservable() {
        return new LifecycleMainObservable(new LifecycleMainObservable.LifecycleProviderFragment(lifecycleSubject));
    }
}
