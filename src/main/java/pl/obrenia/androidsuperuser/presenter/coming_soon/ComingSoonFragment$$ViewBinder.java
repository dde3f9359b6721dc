/*
 * Puts the fragment's layout views into its fields and clears them again. bind looks up each
 * required view id in the source with the ButterKnife finder, casts the view to the field's type
 * and assigns it. unbind sets every one of those fields back to null. bind can only succeed once
 * the layout has been inflated, and after unbind the fields hold nothing usable.
 */
package pl.obrenia.androidsuperuser.presenter.coming_soon;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import pl.obrenia.androidsuperuser.R;

public class ComingSoonFragment$$ViewBinder<T extends pl.obrenia.androidsuperuser.presenter.coming_soon.ComingSoonFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout missing any of the thirteen ids fails here instead of
   * leaving a field null. The quoted field name is the text used in that failure's message, and
   * castView returns whatever type the target field is declared with.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.first_item, "field 'firstItem'");
    target.firstItem = finder.castView(view, R.id.first_item, "field 'firstItem'");
    view = finder.findRequiredView(source, R.id.second_item, "field 'secondItem'");
    target.secondItem = finder.castView(view, R.id.second_item, "field 'secondItem'");
    view = finder.findRequiredView(source, R.id.third_item, "field 'thirdItem'");
    target.thirdItem = finder.castView(view, R.id.third_item, "field 'thirdItem'");
    view = finder.findRequiredView(source, R.id.first_item_gone, "field 'firstItemGone'");
    target.firstItemGone = finder.castView(view, R.id.first_item_gone, "field 'firstItemGone'");
    view = finder.findRequiredView(source, R.id.second_item_gone, "field 'secondItemGone'");
    target.secondItemGone = finder.castView(view, R.id.second_item_gone, "field 'secondItemGone'");
    view = finder.findRequiredView(source, R.id.third_item_gone, "field 'thirdItemGone'");
    target.thirdItemGone = finder.castView(view, R.id.third_item_gone, "field 'thirdItemGone'");
    view = finder.findRequiredView(source, R.id.first_title, "field 'firstTitle'");
    target.firstTitle = finder.castView(view, R.id.first_title, "field 'firstTitle'");
    view = finder.findRequiredView(source, R.id.second_title, "field 'secondTitle'");
    target.secondTitle = finder.castView(view, R.id.second_title, "field 'secondTitle'");
    view = finder.findRequiredView(source, R.id.third_title, "field 'thirdTitle'");
    target.thirdTitle = finder.castView(view, R.id.third_title, "field 'thirdTitle'");
    // The three close fields are declared as plain View, so the found view is assigned directly
    // with no cast.
    view = finder.findRequiredView(source, R.id.first_close, "field 'firstClose'");
    target.firstClose = view;
    view = finder.findRequiredView(source, R.id.second_close, "field 'secondClose'");
    target.secondClose = view;
    view = finder.findRequiredView(source, R.id.third_close, "field 'thirdClose'");
    target.thirdClose = view;
  }

  /**
   * Nulls exactly the thirteen fields bind assigned, so the target no longer holds any of those
   * views after this call.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.firstItem = null;
    target.secondItem = null;
    target.thirdItem = null;
    target.firstItemGone = null;
    target.secondItemGone = null;
    target.thirdItemGone = null;
    target.firstTitle = null;
    target.secondTitle = null;
    target.thirdTitle = null;
    target.firstClose = null;
    target.secondClose = null;
    target.thirdClose = null;
  }
}
