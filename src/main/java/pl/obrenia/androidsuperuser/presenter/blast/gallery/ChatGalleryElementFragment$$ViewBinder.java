/*
 * Binds ChatGalleryElementFragment's image, progress and video fields to views looked up by id in
 * source, and clears them again in unbind.
 */
package pl.obrenia.androidsuperuser.presenter.blast.gallery;

import android.view.View;

import butterknife.ButterKnife;

import pl.obrenia.androidsuperuser.R;

public class ChatGalleryElementFragment$$ViewBinder<T extends ChatGalleryElementFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails if the id is absent; castView converts to the field's type, while
        // video needs no cast and is kept as a plain View.
        view = (View) finder.findRequiredView(source, R.id.chat_gallery_element_image, "field 'image'");
        target.image = finder.castView(view, R.id.chat_gallery_element_image, "field 'image'");
        view = (View) finder.findRequiredView(source, R.id.chat_gallery_element_progress, "field 'progress'");
        target.progress = finder.castView(view, R.id.chat_gallery_element_progress, "field 'progress'");
        view = (View) finder.findRequiredView(source, R.id.chat_gallery_element_video, "field 'video'");
        target.video = view;
    }

    @Override
    public void unbind(T target) {
        target.image = null;
        target.progress = null;
        target.video = null;
    }
}
