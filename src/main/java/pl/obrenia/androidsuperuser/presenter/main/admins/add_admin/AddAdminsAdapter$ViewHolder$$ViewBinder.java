/*
 * Connects an AddAdminsAdapter.ViewHolder to its row views: bind looks up the avatar, name and
 * item container by id, casts each into the holder's matching field, sends container clicks to
 * onAlbumClick, and reads the selected and white colours from the source's resources. unbind
 * clears only the three view fields, and the two colour ints keep their values.
 */
package pl.obrenia.androidsuperuser.presenter.main.admins.add_admin;

import android.content.res.Resources;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import pl.obrenia.androidsuperuser.R;

public class AddAdminsAdapter$ViewHolder$$ViewBinder<T extends pl.obrenia.androidsuperuser.presenter.main.admins.add_admin.AddAdminsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.item_container, "field 'itemContainer' and method 'onAlbumClick'");
    target.itemContainer = view;
    // Rapid repeat taps are dropped until the listener re-enables itself, so a quick double tap
    // toggles the row only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onAlbumClick();
      }
    });
    Resources res = finder.getContext(source).getResources();
    target.selectedColor = res.getColor(R.color.admin_add_selected_item);
    target.unselectedColor = res.getColor(android.R.color.white);
  }

  @Override public void unbind(T target) {
    target.avatar = null;
    target.name = null;
    target.itemContainer = null;
  }
}
