/*
 * Generated view binder that, in bind, looks up the two required TextViews by id in the source
 * view and stores them in the target's countNumber and countLabel fields. In unbind it clears both
 * fields to null, so they must not be used until bind runs again.
 */
package pl.obrenia.androidsuperuser.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class TimelineCounterLabel$$ViewBinder<T extends TimelineCounterLabel> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, pl.obrenia.androidsuperuser.R.id.count_number, "field 'countNumber'");
    target.countNumber = finder.castView(view, pl.obrenia.androidsuperuser.R.id.count_number, "field 'countNumber'");
    view = (View) finder.findRequiredView(source, pl.obrenia.androidsuperuser.R.id.count_label, "field 'countLabel'");
    target.countLabel = finder.castView(view, pl.obrenia.androidsuperuser.R.id.count_label, "field 'countLabel'");
  }

  @Override public void unbind(T target) {
    target.countNumber = null;
    target.countLabel = null;
  }
}
