/*
 * Fills in the injected fields of an InsightsRankFragment. injectMembers first hands the instance
 * to the BaseFragment injector, so inherited fields are set before this class's own. It then
 * assigns the adapter, rank presenter, account presenter, Picasso and resources, each from its own
 * provider. The static create method only calls the constructor.
 */
package pl.obrenia.androidsuperuser.presenter.insights.rank;

import android.content.res.Resources;

import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.obrenia.androidsuperuser.BaseFragment;
import pl.obrenia.androidsuperuser.dao.AccountPresenter;

public final class InsightsRankFragment_MembersInjector implements MembersInjector<InsightsRankFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<InsightsRankAdapter> rankAdapterProvider;

  private final Provider<InsightsRankPresenter> rankPresenterProvider;

  private final Provider<AccountPresenter> accountPresenterProvider;

  private final Provider<Picasso> picassoProvider;

  private final Provider<Resources> resourcesProvider;

  public InsightsRankFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<InsightsRankAdapter> rankAdapterProvider,
      Provider<InsightsRankPresenter> rankPresenterProvider,
      Provider<AccountPresenter> accountPresenterProvider,
      Provider<Picasso> picassoProvider,
      Provider<Resources> resourcesProvider) {  
    // Each assert rejects a null argument only when Java assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert rankAdapterProvider != null;
    this.rankAdapterProvider = rankAdapterProvider;
    assert rankPresenterProvider != null;
    this.rankPresenterProvider = rankPresenterProvider;
    assert accountPresenterProvider != null;
    this.accountPresenterProvider = accountPresenterProvider;
    assert picassoProvider != null;
    this.picassoProvider = picassoProvider;
    assert resourcesProvider != null;
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public void injectMembers(InsightsRankFragment instance) {  
    // A null fragment is rejected at the start with an explicit message, instead of failing at the
    // first field assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Each provider's get is called once per injection, so whether the fragment shares an instance
    // with other users depends on how that provider is scoped.
    instance.rankAdapter = rankAdapterProvider.get();
    instance.rankPresenter = rankPresenterProvider.get();
    instance.accountPresenter = accountPresenterProvider.get();
    instance.picasso = picassoProvider.get();
    instance.resources = resourcesProvider.get();
  }

  public static MembersInjector<InsightsRankFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<InsightsRankAdapter> rankAdapterProvider,
      Provider<InsightsRankPresenter> rankPresenterProvider,
      Provider<AccountPresenter> accountPresenterProvider,
      Provider<Picasso> picassoProvider,
      Provider<Resources> resourcesProvider) {  
    return new InsightsRankFragment_MembersInjector(
        supertypeInjector,
        rankAdapterProvider,
        rankPresenterProvider,
        accountPresenterProvider,
        picassoProvider,
        resourcesProvider);
  }
}
