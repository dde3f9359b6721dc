/*
 * Shows the insights screen: a seven-page ViewPager with sliding tabs and a toolbar title that
 * reflects the time filter chosen from the options menu. inject builds the Dagger component that
 * fills pageAdapter and presenter, and the view fields come from view binding.
 * onFragmentViewCreated connects the pager and tabs. It then subscribes to
 * presenter.filterObservable(), while menu choices push filter codes 0 to 3 into
 * presenter.filterObserver(). FilterAction turns a code into the "Insights (...)" title. The
 * filter menu item and filtered title apply only while a page other than the first is selected,
 * which filterMenuIsVisible tracks.
 */
package pl.obrenia.androidsuperuser.presenter.insights;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.BindColor;

import dagger.Provides;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.dagger.FragmentModule;
import pl.obrenia.androidsuperuser.dagger.FragmentSingleton;
import pl.obrenia.androidsuperuser.helper.SpinnerAdapter;
import pl.obrenia.androidsuperuser.presenter.BaseNavigationFragment;
import pl.obrenia.androidsuperuser.presenter.main.MainActivity;
import pl.obrenia.androidsuperuser.view.SlidingTabLayout;

import rx.functions.Action1;
import rx.functions.Func1;

public class InsightsFragment extends BaseNavigationFragment {

  @Inject InsightsPageAdapter pageAdapter;
  @Inject InsightsPresenter presenter;

  @Nonnull
  public static Fragment newInstance() {
    return new InsightsFragment();
  }

  @Bind(R.id.tab_layout) SlidingTabLayout slidingTabLayout;
  @Bind(R.id.view_pager) ViewPager viewPager;
  @Bind(R.id.toolbar) Toolbar toolbar;

  @BindColor(R.color.insights_tab_indicator_stripe_color) int tabIndicatorStripeColor;

  private String menuTitle;
  /**
   * Starts false because the pager opens on page 0, the rank page, which has no filter. It is set
   * only by onPageSelected.
   */
  private boolean filterMenuIsVisible = false;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.insights_fragment, container, false);
  }

  @Override
  public void onFragmentViewCreated(View view, Bundle savedInstanceState) {
    super.onFragmentViewCreated(view, savedInstanceState);
    // Without this call onCreateOptionsMenu and onOptionsItemSelected would not be invoked for
    // this fragment.
    setHasOptionsMenu(true);

    // The adapter is set before slidingTabLayout.setViewPager, so the pager already has its pages
    // when the tab layout is attached.
    viewPager.setAdapter(pageAdapter);
    slidingTabLayout.setDistributeEvenly(true);
    slidingTabLayout.setCustomTabView(R.layout.tab_indicator_item, R.id.tab_indicator_text);
    // Every tab gets the same stripe colour whatever its position.
    slidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
      @Override
      public int getIndicatorColor(int position) {
        return tabIndicatorStripeColor;
      }
    });
    slidingTabLayout.setViewPager(viewPager);

    // Only on a first creation is the filter seeded with 1, which FilterAction maps to the
    // past-day title. When state is being restored, no value is pushed.
    if (savedInstanceState == null) {
      presenter.filterObserver().onNext(1);
    }

    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        // Any page except 0 shows the filter. invalidateOptionsMenu makes onCreateOptionsMenu run
        // again, so the item's visibility follows the new flag.
        filterMenuIsVisible = position != 0;
        getActivity().invalidateOptionsMenu();

        // Page 0 gets the plain insights title. Other pages read one filter value through take(1)
        // to rebuild the title. For example, moving from page 0 to page 2 while the filter is 2
        // sets "Insights (" plus the past-week string plus ")".
        if (!filterMenuIsVisible) {
          ((MainActivity) getActivity()).getSupportActionBar().setTitle(R.string.insights_title);
        } else {
          presenter.filterObservable().take(1).subscribe(new FilterAction());
        }
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    });

    // Long-lived subscription bound to the fragment lifecycle. It drops filter values while page 0
    // is shown, so choosing a filter cannot overwrite the plain title on the rank page.
    presenter.filterObservable()
        .compose(lifecycleMainObservable().<Integer>bindLifecycle())
        .filter(new Func1<Integer, Boolean>() {
          @Override
          public Boolean call(Integer integer) {
            return filterMenuIsVisible;
          }
        })
        .subscribe(new FilterAction());
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.menu_insights, menu);
    // Visibility comes from the flag; onPageSelected refreshes it through invalidateOptionsMenu.
    menu.findItem(R.id.menu_insight_filter).setVisible(filterMenuIsVisible);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Menu items map to filter codes: 0 lifetime, 1 past day, 2 past week, 3 past month. After
    // codes 0 and 1 the event also goes to super.onOptionsItemSelected; codes 2 and 3 return true
    // at once.
    switch (item.getItemId()) {
      case R.id.menu_insights_lifetime:
        presenter.filterObserver().onNext(0);
        break;
      case R.id.menu_insights_past_day:
        presenter.filterObserver().onNext(1);
        break;
      case R.id.menu_insights_past_week:
        presenter.filterObserver().onNext(2);
        return true;
      case R.id.menu_insights_past_month:
        presenter.filterObserver().onNext(3);
        return true;
      default:
        break;
    }

    return super.onOptionsItemSelected(item);
  }

  @Nonnull
  @Override
  public Toolbar getToolbar() {
    return toolbar;
  }

  @Nonnull
  @Override
  public String getTitle() {
    return getString(R.string.insights_title);
  }

  /**
   * Builds a component from the activity's MainActivity.Component and a Module holding this
   * fragment, then fills pageAdapter and presenter. Both stay null until this runs.
   */
  @Override
  protected void inject(@Nonnull FragmentActivity activity) {
    DaggerInsightsFragment_Component.builder()
        .component(MainActivity.component(activity))
        .fragmentModule(new FragmentModule(this))
        .module(new Module(this))
        .build()
        .inject(this);
  }

  /**
   * Maps a filter code to its string and sets the action bar title. A code outside 0 to 3 leaves
   * menuTitle unchanged, so the previous label is reused, or null if none was ever set. For
   * example, code 3 gives "Insights (" plus the past-month string plus ")".
   */
  private class FilterAction implements Action1<Integer> {
    @Override
    public void call(Integer t) {
      switch (t) {
        case 0:
          menuTitle = getString(R.string.insights_lifetime);
          break;
        case 1:
          menuTitle = getString(R.string.insights_past_day);
          break;
        case 2:
          menuTitle = getString(R.string.insights_past_week);
          break;
        case 3:
          menuTitle = getString(R.string.insights_past_month);
          break;
        default:
          break;
      }
      ((MainActivity) getActivity()).getSupportActionBar().setTitle("Insights (" + menuTitle + ")");
    }
  }

  /**
   * Depends on MainActivity.Component for the Resources and SuperUserInsightsDao that this
   * fragment's bindings need.
   */
  @dagger.Component(dependencies = MainActivity.Component.class,
      modules = {FragmentModule.class, Module.class})
  @FragmentSingleton
  interface Component {
    void inject(@Nonnull InsightsFragment insightsFragment);
  }


  /**
   * Keeps the fragment so its provider methods can reach the fragment's FragmentManager and
   * Context at the time they are called.
   */
  @dagger.Module
  class Module {
    private InsightsFragment fragment;

    public Module(InsightsFragment fragment) {
      this.fragment = fragment;
    }

    @Provides
    InsightsPageAdapter providePageAdapter(Resources resources) {
      // Uses fragment.getFragmentManager(), the manager that holds this fragment, to host the
      // pager pages.
      return new InsightsPageAdapter(fragment.getFragmentManager(), resources);
    }

    @Provides
    SpinnerAdapter provideSpinnerAdapter(Resources resources) {
      // Builds the spinner adapter from the fragment's context, the filter hint string, the accent
      // colour for both colour arguments and a size of 14.0F.
      return new SpinnerAdapter(fragment.getContext(),
          resources.getString(R.string.insights_filter_hint),
          resources.getColor(R.color.accent),
          resources.getColor(R.color.accent), 14.0F);
    }
  }
}
