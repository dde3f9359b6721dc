/*
 * Subclasses supply inject, given the host activity, and onFragmentViewCreated, which runs in
 * place of overriding onViewCreated once the views are bound; lifecycle events feed one
 * BehaviorSubject.
 */
package pl.obrenia.androidsuperuser;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.trello.rxlifecycle.FragmentEvent;

import butterknife.ButterKnife;

import javax.annotation.Nonnull;

import pl.obrenia.androidsuperuser.rx.LifecycleMainObservable;

import rx.subjects.BehaviorSubject;

/**
 * Base of the app's fragments: injects before any subclass code of onCreate runs (child
 * fragments restored in super.onCreate already find this one's component), binds the views of
 * the created view and then calls onFragmentViewCreated, and publishes the lifecycle for
 * lifecycleMainObservable().
 */
public abstract class BaseFragment extends Fragment {

    @Nonnull
    private final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();

    protected abstract void inject(@Nonnull FragmentActivity activity);

    public abstract void onFragmentViewCreated(View rootView, Bundle savedInstanceState);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        lifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // onAttach has already run, so getActivity() is the host rather than null.
        inject(getActivity());
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound first, so both CREATE_VIEW subscribers and onFragmentViewCreated see
        // bound fields; a subclass overriding onViewCreated without calling super gets neither.
        ButterKnife.bind(this, view);
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
        onFragmentViewCreated(view, savedInstanceState);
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
        // Ending events are sent before super, the reverse of the starting ones, so a subscription
        // ending at PAUSE or STOP stops while the fragment is still resumed or started.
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
        // DESTROY_VIEW goes out before unbinding, so subscriptions ending at that event stop while
        // the bound views are still set.
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        ButterKnife.unbind(this);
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

    /**
     * Every call makes a new wrapper over the same subject, so wrappers made at different times
     * share one latest event.
     */
    @Nonnull
    public LifecycleMainObservable lifecycleMainObservable() {
        return new LifecycleMainObservable(new LifecycleMainObservable.LifecycleProviderFragment(lifecycleSubject));
    }
}
