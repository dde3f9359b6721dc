/*
 * Fills the five package-private view fields of VoiceHolderManager.Holder from the row, and clears
 * them again. ButterKnife.bind(this, itemView) in the Holder constructor finds this class by its
 * name.
 */
package pl.obrenia.androidsuperuser.presenter.blast.adapterManagers;

import android.view.View;

import butterknife.ButterKnife;

import pl.obrenia.androidsuperuser.R;

public class VoiceHolderManager$Holder$$ViewBinder<T extends VoiceHolderManager.Holder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when an id is absent from the layout, naming the quoted field in its
    // message. castView then casts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.chat_item_voice_play_pause, "field 'playPause'");
    target.playPause = finder.castView(view, R.id.chat_item_voice_play_pause, "field 'playPause'");
    view = finder.findRequiredView(source, R.id.chat_item_voice_time, "field 'time'");
    target.time = finder.castView(view, R.id.chat_item_voice_time, "field 'time'");
    view = finder.findRequiredView(source, R.id.chat_item_voice_progress, "field 'voiceProgress'");
    target.voiceProgress = finder.castView(view, R.id.chat_item_voice_progress, "field 'voiceProgress'");
    view = finder.findRequiredView(source, R.id.chat_item_voice_upload_progress, "field 'progress'");
    target.progress = finder.castView(view, R.id.chat_item_voice_upload_progress, "field 'progress'");
    view = finder.findRequiredView(source, R.id.chat_item_voice_no_connection, "field 'noConnection'");
    target.noConnection = finder.castView(view, R.id.chat_item_voice_no_connection, "field 'noConnection'");
  }

  /**
   * Nulling each field releases the holder's view references; the fields must not be used again
   * until bind fills them.
   */
  @Override public void unbind(T target) {
    target.playPause = null;
    target.time = null;
    target.voiceProgress = null;
    target.progress = null;
    target.noConnection = null;
  }
}
