/*
 * Binds the fragment's toolbar and viewPager fields to the views with ids toolbar and view_pager,
 * failing with the quoted field name if either view is missing. unbind clears both fields, so the
 * fragment keeps no views once its view is gone.
 */
package pl.obrenia.androidsuperuser.presenter.blast.gallery;

import android.view.View;

import butterknife.ButterKnife;

import pl.obrenia.androidsuperuser.R;

public class ChatGalleryFragment$$ViewBinder<T extends ChatGalleryFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        // castView converts the found view to the field's declared type.
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = (View) finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
        target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
    }

    @Override
    public void unbind(T target) {
        target.toolbar = null;
        target.viewPager = null;
    }
}
