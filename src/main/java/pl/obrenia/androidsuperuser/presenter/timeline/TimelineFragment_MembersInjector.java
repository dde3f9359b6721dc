/*
 * Fills seventeen fields of TimelineFragment from seventeen providers, after first running the
 * injector for its BaseNavigationFragment part. The constructor stores one provider per field.
 * injectMembers calls get() on each provider in a fixed order and assigns the result directly to
 * the matching field. create is a static shortcut to the constructor taking the same eighteen
 * arguments. Because every field is filled by a fresh get() on each injection, whether two
 * injections share objects depends on the providers passed in.
 */
package pl.obrenia.androidsuperuser.presenter.timeline;

import android.content.Context;
import android.content.res.Resources;

import com.garririx.api.timeline.presenter.CreateFeedPresenter;
import com.garririx.api.timeline.presenter.DraftPresenter;
import com.qualarel.garririx.timeline.TimelineSharePresenter;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.content.SuperUserPreferences;
import pl.obrenia.androidsuperuser.dao.AccountPresenter;
import pl.obrenia.androidsuperuser.presenter.BaseNavigationFragment;
import pl.obrenia.androidsuperuser.presenter.timeline.itemManagers.FakeHeaderHolderManager;
import pl.obrenia.androidsuperuser.presenter.timeline.itemManagers.FakeItemHolderManager;
import pl.obrenia.androidsuperuser.presenter.timeline.itemManagers.FooterProgressManager;
import pl.obrenia.androidsuperuser.presenter.timeline.itemManagers.HeaderProgressManager;
import pl.obrenia.androidsuperuser.presenter.timeline.itemManagers.HeaderSuperuserManager;
import pl.obrenia.androidsuperuser.presenter.timeline.itemManagers.ItemFeedEntryManager;
import pl.obrenia.androidsuperuser.presenter.timeline.itemManagers.ItemVideoFeedEntryManager;
import pl.obrenia.androidsuperuser.rx.LifecycleMainObservable;

/**
 * Parameter order as DaggerTimelineFragment_Component passes them.
 */
public final class TimelineFragment_MembersInjector implements MembersInjector<TimelineFragment> {
  /**
   * Runs before any field of this class is set, so base-class members are in place first.
   */
  private final MembersInjector<BaseNavigationFragment> supertypeInjector;
  /**
   * Referred to by full name because TimelinePresenter is not among the imports; it fills the
   * presenter field.
   */
  private final Provider<com.garririx.api.timeline.presenter.TimelinePresenter> presenterProvider;
  private final Provider<TimelineSharePresenter> sharePresenterProvider;
  private final Provider<CreateFeedPresenter> createFeedPresenterProvider;
  private final Provider<DraftPresenter> draftPresenterProvider;
  /**
   * resources and context come from separate providers, so nothing here ties them to the same
   * Context.
   */
  private final Provider<Resources> resourcesProvider;
  private final Provider<Context> contextProvider;
  private final Provider<LifecycleMainObservable> lifecycleMainObservableProvider;
  private final Provider<AccountPresenter> accountPresenterProvider;
  private final Provider<Picasso> picassoProvider;
  private final Provider<SuperUserPreferences> superUserPreferencesProvider;
  private final Provider<ItemVideoFeedEntryManager> itemVideoFeedEntryManagerProvider;
  private final Provider<HeaderProgressManager> headerProgressManagerProvider;
  private final Provider<FooterProgressManager> footerProgressManagerProvider;
  private final Provider<HeaderSuperuserManager> headerSuperuserManagerProvider;
  /**
   * The name omits the Item prefix: this provider supplies ItemFeedEntryManager and fills the
   * feedEntryManager field.
   */
  private final Provider<ItemFeedEntryManager> feedEntryManagerProvider;
  private final Provider<FakeHeaderHolderManager> fakeHeaderHolderManagerProvider;
  private final Provider<FakeItemHolderManager> fakeItemHolderManagerProvider;

  /**
   * Every provider parameter has a different type argument, so putting two of them in the wrong
   * positions fails to compile rather than injecting the wrong object.
   */
  public TimelineFragment_MembersInjector(
      MembersInjector<BaseNavigationFragment> supertypeInjector,
      Provider<com.garririx.api.timeline.presenter.TimelinePresenter> presenterProvider,
      Provider<TimelineSharePresenter> sharePresenterProvider,
      Provider<CreateFeedPresenter> createFeedPresenterProvider,
      Provider<DraftPresenter> draftPresenterProvider,
      Provider<Resources> resourcesProvider,
      Provider<Context> contextProvider,
      Provider<LifecycleMainObservable> lifecycleMainObservableProvider,
      Provider<AccountPresenter> accountPresenterProvider,
      Provider<Picasso> picassoProvider,
      Provider<SuperUserPreferences> superUserPreferencesProvider,
      Provider<ItemVideoFeedEntryManager> itemVideoFeedEntryManagerProvider,
      Provider<HeaderProgressManager> headerProgressManagerProvider,
      Provider<FooterProgressManager> footerProgressManagerProvider,
      Provider<HeaderSuperuserManager> headerSuperuserManagerProvider,
      Provider<ItemFeedEntryManager> feedEntryManagerProvider,
      Provider<FakeHeaderHolderManager> fakeHeaderHolderManagerProvider,
      Provider<FakeItemHolderManager> fakeItemHolderManagerProvider) {
    // The asserts run only when assertions are enabled, which is off by default on Android and the
    // JVM. In normal runs a null provider is stored and only fails with NullPointerException at
    // the first injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert sharePresenterProvider != null;
    this.sharePresenterProvider = sharePresenterProvider;
    assert createFeedPresenterProvider != null;
    this.createFeedPresenterProvider = createFeedPresenterProvider;
    assert draftPresenterProvider != null;
    this.draftPresenterProvider = draftPresenterProvider;
    assert resourcesProvider != null;
    this.resourcesProvider = resourcesProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert lifecycleMainObservableProvider != null;
    this.lifecycleMainObservableProvider = lifecycleMainObservableProvider;
    assert accountPresenterProvider != null;
    this.accountPresenterProvider = accountPresenterProvider;
    assert picassoProvider != null;
    this.picassoProvider = picassoProvider;
    assert superUserPreferencesProvider != null;
    this.superUserPreferencesProvider = superUserPreferencesProvider;
    assert itemVideoFeedEntryManagerProvider != null;
    this.itemVideoFeedEntryManagerProvider = itemVideoFeedEntryManagerProvider;
    assert headerProgressManagerProvider != null;
    this.headerProgressManagerProvider = headerProgressManagerProvider;
    assert footerProgressManagerProvider != null;
    this.footerProgressManagerProvider = footerProgressManagerProvider;
    assert headerSuperuserManagerProvider != null;
    this.headerSuperuserManagerProvider = headerSuperuserManagerProvider;
    assert feedEntryManagerProvider != null;
    this.feedEntryManagerProvider = feedEntryManagerProvider;
    assert fakeHeaderHolderManagerProvider != null;
    this.fakeHeaderHolderManagerProvider = fakeHeaderHolderManagerProvider;
    assert fakeItemHolderManagerProvider != null;
    this.fakeItemHolderManagerProvider = fakeItemHolderManagerProvider;
  }

  @Override
  public void injectMembers(TimelineFragment instance) {
    // A null fragment is rejected before the supertype injector or any provider runs, so no
    // provider is touched for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class injection goes first; if it throws, none of this class's seventeen fields are
    // assigned.
    supertypeInjector.injectMembers(instance);
    // Fields are assigned one by one in this order, and a get() that throws stops the rest. For
    // example, if picassoProvider.get() throws, the eight fields from presenter through
    // accountPresenter are already set, while picasso and the nine after it keep their earlier
    // values.
    instance.presenter = presenterProvider.get();
    instance.sharePresenter = sharePresenterProvider.get();
    instance.createFeedPresenter = createFeedPresenterProvider.get();
    instance.draftPresenter = draftPresenterProvider.get();
    instance.resources = resourcesProvider.get();
    instance.context = contextProvider.get();
    // Assigned after resources and context, so a failure in either of those leaves
    // lifecycleMainObservable unset.
    instance.lifecycleMainObservable = lifecycleMainObservableProvider.get();
    instance.accountPresenter = accountPresenterProvider.get();
    instance.picasso = picassoProvider.get();
    instance.superUserPreferences = superUserPreferencesProvider.get();
    // The seven item managers are filled last, after picasso and superUserPreferences, so a
    // failure in any earlier provider leaves all of them unset.
    instance.itemVideoFeedEntryManager = itemVideoFeedEntryManagerProvider.get();
    instance.headerProgressManager = headerProgressManagerProvider.get();
    instance.footerProgressManager = footerProgressManagerProvider.get();
    instance.headerSuperuserManager = headerSuperuserManagerProvider.get();
    instance.feedEntryManager = feedEntryManagerProvider.get();
    instance.fakeHeaderHolderManager = fakeHeaderHolderManagerProvider.get();
    instance.fakeItemHolderManager = fakeItemHolderManagerProvider.get();
  }

  /**
   * Takes the same eighteen arguments in the same order as the constructor and adds no checks
   * beyond the constructor's asserts.
   */
  public static MembersInjector<TimelineFragment> create(
      MembersInjector<BaseNavigationFragment> supertypeInjector,
      Provider<com.garririx.api.timeline.presenter.TimelinePresenter> presenterProvider,
      Provider<TimelineSharePresenter> sharePresenterProvider,
      Provider<CreateFeedPresenter> createFeedPresenterProvider,
      Provider<DraftPresenter> draftPresenterProvider,
      Provider<Resources> resourcesProvider,
      Provider<Context> contextProvider,
      Provider<LifecycleMainObservable> lifecycleMainObservableProvider,
      Provider<AccountPresenter> accountPresenterProvider,
      Provider<Picasso> picassoProvider,
      Provider<SuperUserPreferences> superUserPreferencesProvider,
      Provider<ItemVideoFeedEntryManager> itemVideoFeedEntryManagerProvider,
      Provider<HeaderProgressManager> headerProgressManagerProvider,
      Provider<FooterProgressManager> footerProgressManagerProvider,
      Provider<HeaderSuperuserManager> headerSuperuserManagerProvider,
      Provider<ItemFeedEntryManager> feedEntryManagerProvider,
      Provider<FakeHeaderHolderManager> fakeHeaderHolderManagerProvider,
      Provider<FakeItemHolderManager> fakeItemHolderManagerProvider) {
    // Arguments pass straight through, so a new dependency means extending the field list, the
    // constructor, both parameter lists, this call and injectMembers together, keeping the same
    // order in each.
    return new TimelineFragment_MembersInjector(
        supertypeInjector,
        presenterProvider,
        sharePresenterProvider,
        createFeedPresenterProvider,
        draftPresenterProvider,
        resourcesProvider,
        contextProvider,
        lifecycleMainObservableProvider,
        accountPresenterProvider,
        picassoProvider,
        superUserPreferencesProvider,
        itemVideoFeedEntryManagerProvider,
        headerProgressManagerProvider,
        footerProgressManagerProvider,
        headerSuperuserManagerProvider,
        feedEntryManagerProvider,
        fakeHeaderHolderManagerProvider,
        fakeItemHolderManagerProvider);
  }
}
