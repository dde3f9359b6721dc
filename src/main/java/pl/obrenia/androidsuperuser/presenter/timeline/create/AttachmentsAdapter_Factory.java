/*
 * Dagger factory for AttachmentsAdapter. Each get() builds a new adapter from the current Picasso,
 * LayoutInflater and removal-listener providers, then runs the members injector on it. Constructor
 * injection therefore always happens before field or method injection.
 */
package pl.obrenia.androidsuperuser.presenter.timeline.create;

import android.view.LayoutInflater;

import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class AttachmentsAdapter_Factory implements Factory<AttachmentsAdapter> {
  private final MembersInjector<AttachmentsAdapter> membersInjector;
  private final Provider<Picasso> picassoProvider;
  private final Provider<LayoutInflater> layoutInflaterProvider;
  private final Provider<AttachmentsAdapter.AttachmentRemovalListener> listenerProvider;

  public AttachmentsAdapter_Factory(
      MembersInjector<AttachmentsAdapter> membersInjector,
      Provider<Picasso> picassoProvider,
      Provider<LayoutInflater> layoutInflaterProvider,
      Provider<AttachmentsAdapter.AttachmentRemovalListener> listenerProvider) {
    // Each assert checks only when assertions are enabled; with them off, a null provider first
    // fails inside get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert picassoProvider != null;
    this.picassoProvider = picassoProvider;
    assert layoutInflaterProvider != null;
    this.layoutInflaterProvider = layoutInflaterProvider;
    assert listenerProvider != null;
    this.listenerProvider = listenerProvider;
  }

  @Override
  public AttachmentsAdapter get() {
    AttachmentsAdapter instance =
        new AttachmentsAdapter(
            picassoProvider.get(), layoutInflaterProvider.get(), listenerProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Static entry point equivalent to the constructor, taking the same four dependencies in the
   * same order.
   */
  public static Factory<AttachmentsAdapter> create(
      MembersInjector<AttachmentsAdapter> membersInjector,
      Provider<Picasso> picassoProvider,
      Provider<LayoutInflater> layoutInflaterProvider,
      Provider<AttachmentsAdapter.AttachmentRemovalListener> listenerProvider) {
    return new AttachmentsAdapter_Factory(
        membersInjector, picassoProvider, layoutInflaterProvider, listenerProvider);
  }
}
