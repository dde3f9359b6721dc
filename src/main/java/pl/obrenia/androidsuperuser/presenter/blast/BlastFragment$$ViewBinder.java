/*
 * Wires each view of the blast chat layout into the matching field of a BlastFragment, and clears
 * those fields again. bind looks up every required view by its resource id in the given source.
 * Where the field's type is narrower than View, it casts the view to that type before assigning
 * it. unbind sets the same fields back to null. BlastFragment calls ButterKnife.bind from
 * onViewCreated, which runs bind, so every bound field is set before the fragment's later setup
 * code reads it.
 */
package pl.obrenia.androidsuperuser.presenter.blast;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.view.EmoticonEditText;

/**
 * The type parameter is bounded by BlastFragment, so the same binder also serves subclasses. The
 * fields it writes are package-private in BlastFragment, which is why this class sits in the same
 * package.
 */
public class BlastFragment$$ViewBinder<T extends BlastFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when no view with this id exists, and the quoted field name only
    // feeds the error message. castView then checks the type, so a layout that puts a different
    // widget under chat_toolbar fails here with a descriptive message rather than later with a
    // bare ClassCastException.
    view = finder.findRequiredView(source, R.id.chat_toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.chat_toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.chat_empty_view, "field 'emptyView'");
    // No cast is needed when the field is declared as plain View, so the found view is assigned
    // directly. The same holds for uploadProgressBar, the recharge links and the other View fields
    // below.
    target.emptyView = view;
    view = finder.findRequiredView(source, R.id.chat_recycler_view, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.chat_recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.chat_status_view, "field 'chatStatus'");
    target.chatStatus = (TextView) finder.castView(view, R.id.chat_status_view, "field 'chatStatus'");
    view = finder.findRequiredView(source, R.id.chat_attachment_dropdown, "field 'attachmentDropdown'");
    target.attachmentDropdown = (ViewGroup) finder.castView(view, R.id.chat_attachment_dropdown, "field 'attachmentDropdown'");
    view = finder.findRequiredView(source, R.id.chat_upload_progress_bar, "field 'uploadProgressBar'");
    target.uploadProgressBar = view;
    view = finder.findRequiredView(source, R.id.chat_background, "field 'background'");
    target.background = (ImageView) finder.castView(view, R.id.chat_background, "field 'background'");
    view = finder.findRequiredView(source, R.id.blasts_info_icon_blue, "field 'creditsInfoIconBlue'");
    target.creditsInfoIconBlue = (ImageView) finder.castView(view, R.id.blasts_info_icon_blue, "field 'creditsInfoIconBlue'");
    view = finder.findRequiredView(source, R.id.blasts_info_icon_red, "field 'creditsInfoIconRed'");
    target.creditsInfoIconRed = (ImageView) finder.castView(view, R.id.blasts_info_icon_red, "field 'creditsInfoIconRed'");
    view = finder.findRequiredView(source, R.id.blasts_info_text, "field 'creditsInfoText'");
    target.creditsInfoText = (TextView) finder.castView(view, R.id.blasts_info_text, "field 'creditsInfoText'");
    view = finder.findRequiredView(source, R.id.recharge_link_red, "field 'rechargeLinkRed'");
    target.rechargeLinkRed = view;
    view = finder.findRequiredView(source, R.id.recharge_link_blue, "field 'rechargeLinkBlue'");
    target.rechargeLinkBlue = view;
    view = finder.findRequiredView(source, R.id.credits_info_view, "field 'creditInfoView'");
    target.creditInfoView = view;
    view = finder.findRequiredView(source, R.id.no_subscribers_view, "field 'noSubscribersView'");
    target.noSubscribersView = view;
    view = finder.findRequiredView(source, R.id.bottom_typing_box, "field 'bottomTypingView'");
    target.bottomTypingView = view;
    view = finder.findRequiredView(source, R.id.chat_input_show_emoticon_keyboard, "field 'chatInputShowEmoticonKeyboard'");
    target.chatInputShowEmoticonKeyboard = (ImageButton) finder.castView(view, R.id.chat_input_show_emoticon_keyboard, "field 'chatInputShowEmoticonKeyboard'");
    view = finder.findRequiredView(source, R.id.chat_input_show_keyboard, "field 'chatInputShowSoftKeyboard'");
    target.chatInputShowSoftKeyboard = (ImageButton) finder.castView(view, R.id.chat_input_show_keyboard, "field 'chatInputShowSoftKeyboard'");
    view = finder.findRequiredView(source, R.id.chat_input_message_text, "field 'chatInputMessageText'");
    // EmoticonEditText is a project view class, so this cast succeeds only if the layout declares
    // that class or a subclass for chat_input_message_text.
    target.chatInputMessageText = (EmoticonEditText) finder.castView(view, R.id.chat_input_message_text, "field 'chatInputMessageText'");
    view = finder.findRequiredView(source, R.id.chat_input_view_layout, "field 'chatInputLayout'");
    target.chatInputLayout = view;
    view = finder.findRequiredView(source, R.id.chat_input_record, "field 'chatInputRecord'");
    target.chatInputRecord = (ImageButton) finder.castView(view, R.id.chat_input_record, "field 'chatInputRecord'");
    view = finder.findRequiredView(source, R.id.chat_input_send_message, "field 'chatInputSendMessage'");
    target.chatInputSendMessage = (ImageButton) finder.castView(view, R.id.chat_input_send_message, "field 'chatInputSendMessage'");
    view = finder.findRequiredView(source, R.id.chat_input_recording_dot, "field 'chatInputRecordingDot'");
    target.chatInputRecordingDot = (ImageView) finder.castView(view, R.id.chat_input_recording_dot, "field 'chatInputRecordingDot'");
    view = finder.findRequiredView(source, R.id.chat_input_recording_elapsed_time, "field 'chatInputRecordingElapsedTime'");
    target.chatInputRecordingElapsedTime = (TextView) finder.castView(view, R.id.chat_input_recording_elapsed_time, "field 'chatInputRecordingElapsedTime'");
    view = finder.findRequiredView(source, R.id.chat_input_slide_to_cancel_gradient, "field 'chatInputSlideToCancelGradient'");
    target.chatInputSlideToCancelGradient = view;
    view = finder.findRequiredView(source, R.id.chat_input_recording_slide_to_cancel, "field 'chatInputRecordingSlideToCancel'");
    target.chatInputRecordingSlideToCancel = (TextView) finder.castView(view, R.id.chat_input_recording_slide_to_cancel, "field 'chatInputRecordingSlideToCancel'");
    view = finder.findRequiredView(source, R.id.chat_input_emoticon_keyboard, "field 'chatInputEmoticonKeyboard'");
    target.chatInputEmoticonKeyboard = view;
    view = finder.findRequiredView(source, R.id.chat_input_reveal, "field 'chatInputReveal'");
    target.chatInputReveal = view;
    view = finder.findRequiredView(source, R.id.inactive_page_message, "field 'inactivePageView'");
    target.inactivePageView = view;
  }

  /**
   * Nulls every field that bind set, so the fragment keeps no view references once it is unbound.
   * Only the fields change; the view hierarchy itself is left as it is.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.emptyView = null;
    target.recyclerView = null;
    target.chatStatus = null;
    target.attachmentDropdown = null;
    target.uploadProgressBar = null;
    target.background = null;
    target.creditsInfoIconBlue = null;
    target.creditsInfoIconRed = null;
    target.creditsInfoText = null;
    target.rechargeLinkRed = null;
    target.rechargeLinkBlue = null;
    target.creditInfoView = null;
    target.noSubscribersView = null;
    target.bottomTypingView = null;
    target.chatInputShowEmoticonKeyboard = null;
    target.chatInputShowSoftKeyboard = null;
    target.chatInputMessageText = null;
    target.chatInputLayout = null;
    target.chatInputRecord = null;
    target.chatInputSendMessage = null;
    target.chatInputRecordingDot = null;
    target.chatInputRecordingElapsedTime = null;
    target.chatInputSlideToCancelGradient = null;
    target.chatInputRecordingSlideToCancel = null;
    target.chatInputEmoticonKeyboard = null;
    target.chatInputReveal = null;
    target.inactivePageView = null;
  }
}
