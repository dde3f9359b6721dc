/*
 * Shows a screen with three tappable images, and each tap toggles that item between its title and
 * an info panel with a close icon. Clicks on an image are pushed into the matching presenter
 * subject, and the fragment subscribes to that same subject with an AnimationAction that
 * cross-fades the title and the info. The presenter is therefore the only link between a click and
 * its animation. onFragmentViewCreated dereferences both the bound views and the injected
 * presenter, so both must be set by then, and every subscription is composed with the lifecycle
 * transformer.
 */
package pl.obrenia.androidsuperuser.presenter.coming_soon;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxView;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.dagger.FragmentModule;
import pl.obrenia.androidsuperuser.dagger.FragmentSingleton;
import pl.obrenia.androidsuperuser.presenter.BaseNavigationFragment;
import pl.obrenia.androidsuperuser.presenter.main.MainActivity;

import rx.functions.Action1;

public class ComingSoonFragment extends BaseNavigationFragment {

    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.first_item) ImageView firstItem;
    @Bind(R.id.second_item) ImageView secondItem;
    @Bind(R.id.third_item) ImageView thirdItem;
    @Bind(R.id.first_item_gone) LinearLayout firstItemGone;
    @Bind(R.id.second_item_gone) LinearLayout secondItemGone;
    @Bind(R.id.third_item_gone) LinearLayout thirdItemGone;
    @Bind(R.id.first_title) TextView firstTitle;
    @Bind(R.id.second_title) TextView secondTitle;
    @Bind(R.id.third_title) TextView thirdTitle;
    @Bind(R.id.first_close) View firstClose;
    @Bind(R.id.second_close) View secondClose;
    @Bind(R.id.third_close) View thirdClose;
    /**
     * Set by the component built in inject, and read by onFragmentViewCreated for both the click
     * inputs and the animation outputs.
     */
    @Inject ComingSoonPresenter presenter;

    public static Fragment newInstance() {
        return new ComingSoonFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_coming_soon, container, false);
    }

    @Override
    public void onFragmentViewCreated(View view, Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);
        // Each image's clicks feed its own presenter subject. bindLifecycle from the base class's
        // lifecycleMainObservable limits the subscription to the fragment's lifecycle.
        RxView.clicks(firstItem).compose(this.<Void>lifecycleMainObservable().bindLifecycle())
                .subscribe(presenter.firstItemObserver());
        RxView.clicks(secondItem).compose(this.<Void>lifecycleMainObservable().bindLifecycle())
                .subscribe(presenter.secondItemObserver());
        RxView.clicks(thirdItem).compose(this.<Void>lifecycleMainObservable().bindLifecycle())
                .subscribe(presenter.thirdItemObserver());

        // Each item gets its own AnimationAction, so its hideTitle flag and animation instances
        // stay separate and toggling one item never touches another's state.
        presenter.getFirstItemObservable().compose(this.lifecycleMainObservable().bindLifecycle())
                .subscribe(new AnimationAction(firstTitle, firstItemGone, firstClose));
        presenter.getSecondItemObservable().compose(this.lifecycleMainObservable().bindLifecycle())
                .subscribe(new AnimationAction(secondTitle, secondItemGone, secondClose));
        presenter.getThirdItemObservable().compose(this.lifecycleMainObservable().bindLifecycle())
                .subscribe(new AnimationAction(thirdTitle, thirdItemGone, thirdClose));
    }

    @Nonnull
    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    @Nonnull
    @Override
    public String getTitle() {
        return getString(R.string.coming_soon_title);
    }

    @Override
    protected void inject(@Nonnull FragmentActivity activity) {
        // The fragment component depends on the activity's component and receives a FragmentModule
        // wrapping this fragment. build throws if either is left out, and inject then sets the
        // presenter field.
        ComingSoonFragment.Component component = DaggerComingSoonFragment_Component.builder()
                .component(MainActivity.component(activity))
                .fragmentModule(new FragmentModule(this)).build();
        component.inject(this);
    }

    /**
     * Dagger component that fills ComingSoonFragment's injected field, drawing on
     * MainActivity.Component and FragmentModule. DaggerComingSoonFragment_Component is its
     * implementation.
     */
    @FragmentSingleton
    @dagger.Component(
            dependencies = MainActivity.Component.class,
            modules = FragmentModule.class
    )
    interface Component {
        public void inject(@Nonnull ComingSoonFragment fragment);
    }

    /**
     * Toggles one item between its title and its info panel with close icon. Each instance loads
     * its own fade animations from the fragment's activity, so it must be created while the
     * fragment has an activity. Hiding happens in the fade-out's end listener, so the views stay
     * visible until the fade finishes.
     */
    private class AnimationAction implements Action1<Object> {
        final Animation animationFadeIn = AnimationUtils.loadAnimation(getActivity(), R.anim.fadein);
        final Animation animationFadeOut = AnimationUtils.loadAnimation(getActivity(), R.anim.fadeout);
        private final TextView title;
        private final LinearLayout info;
        private final View closeIcon;
        /**
         * Direction of the last toggle, read when the fade-out ends: true means the title was
         * faded out, false means the info and close icon were.
         */
        private boolean hideTitle;

        public AnimationAction(TextView title, LinearLayout info, View closeIcon) {
            this.title = title;
            this.info = info;
            this.closeIcon = closeIcon;
            this.hideTitle = false;
            animationFadeOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // One fade-out animation serves both directions, so this flag alone decides
                    // which views become GONE when it ends.
                    if (hideTitle) {
                        title.setVisibility(View.GONE);
                    } else {
                        info.setVisibility(View.GONE);

                        closeIcon.setVisibility(View.GONE);

                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

        @Override
        public void call(Object o) {
            // A visible title means the item is collapsed. The title fades out while the info and
            // close icon fade in and become VISIBLE at once. The title stays visible until the end
            // listener hides it.
            if(title.getVisibility() == View.VISIBLE) {
                title.startAnimation(animationFadeOut);
                info.startAnimation(animationFadeIn);
                info.setVisibility(View.VISIBLE);
                closeIcon.startAnimation(animationFadeIn);
                closeIcon.setVisibility(View.VISIBLE);
                hideTitle = true;
            } else{
                // This is the reverse toggle. The title becomes VISIBLE immediately, while the
                // info and close icon keep showing until the fade-out ends and the listener sets
                // them GONE.
                title.startAnimation(animationFadeIn);
                info.startAnimation(animationFadeOut);
                closeIcon.startAnimation(animationFadeOut);
                title.setVisibility(View.VISIBLE);
                hideTitle = false;
            }
        }

    }
}
