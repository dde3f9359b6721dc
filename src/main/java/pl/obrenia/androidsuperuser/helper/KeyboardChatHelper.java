/*
 * Switches a chat input between the system soft keyboard and an in-layout emoji panel, handing out
 * Rx actions to bind to toggle controls. Showing the emoji panel first hides the soft keyboard.
 * When that hide is pending, the panel only becomes visible once the ResultReceiver callback
 * arrives. The emoji fragment is added to the panel container once, looked up by tag. Showing the
 * soft keyboard hides the panel first, and hideAllKeyboards closes both and drops focus.
 */
package pl.obrenia.androidsuperuser.helper;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.rockerhieu.emojicon.EmojiconsFragment;

import javax.annotation.Nonnull;

import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.view.EmoticonEditText;

import rx.functions.Action1;

public class KeyboardChatHelper {

    private static final String TAG_EMOJI_FRAGMENT = "emoji_fragment";

    @Nonnull
    private final Fragment fragment;
    @Nonnull
    private final View chatInputEmoticonKeyboard;
    @Nonnull
    private final EmoticonEditText chatInputMessageText;

    public KeyboardChatHelper(@Nonnull Fragment fragment, @Nonnull View chatInputEmoticonKeyboard,
            @Nonnull EmoticonEditText chatInputMessageText) {
        this.fragment = fragment;
        this.chatInputEmoticonKeyboard = chatInputEmoticonKeyboard;
        this.chatInputMessageText = chatInputMessageText;
    }

    @Nonnull
    public Action1<Void> showEmoticonKeyboardAction() {
        return new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // new Handler() binds to the calling thread's Looper, so this action must run on a
                // thread that has one, normally the main thread; the callback arrives there.
                ResultReceiver resultReceiver = new ResultReceiver(new Handler()) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        super.onReceiveResult(resultCode, resultData);
                        showEmoticonKeyboard();
                    }
                };

                chatInputMessageText.requestFocus();
                boolean requestPending = KeyboardHelper.hideKeyboard(fragment, chatInputMessageText,
                        resultReceiver);
                // When hideKeyboard returns false, for example because the fragment is detached,
                // no callback is counted on and the panel is shown right away.
                if (!requestPending) {
                    showEmoticonKeyboard();
                }
            }
        };
    }

    private void showEmoticonKeyboard() {
        setFragmentIfNeeded();
        chatInputEmoticonKeyboard.setVisibility(View.VISIBLE);
        chatInputMessageText.requestFocus();
    }

    /**
     * Looking the fragment up by tag stops repeated shows, and child fragments restored after
     * recreation, from adding a second EmojiconsFragment to the container. commit is asynchronous,
     * so the fragment appears once the transaction runs.
     */
    private void setFragmentIfNeeded() {
        FragmentManager fragmentManager = fragment.getChildFragmentManager();
        Fragment emoticonsFragment = fragmentManager.findFragmentByTag(TAG_EMOJI_FRAGMENT);
        if (emoticonsFragment == null) {
            fragmentManager.beginTransaction()
                    .replace(R.id.chat_input_emoticon_keyboard,
                            EmojiconsFragment.newInstance(false), TAG_EMOJI_FRAGMENT)
                    .commit();
        }
    }

    private void hideEmoticonKeyboard() {
        chatInputEmoticonKeyboard.setVisibility(View.GONE);
    }

    @Nonnull
    public Action1<Void> showSoftKeyboardAction() {
        return new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // The panel is hidden before the soft keyboard is requested, so the two are not
                // left visible together.
                hideEmoticonKeyboard();
                KeyboardHelper.showKeyboard(chatInputMessageText);
            }
        };
    }

    /**
     * Hides the soft keyboard using the text field's window token, collapses the panel to GONE and
     * removes focus from the field.
     */
    public void hideAllKeyboards() {
        KeyboardHelper.hideKeyboard(fragment, chatInputMessageText);
        hideEmoticonKeyboard();
        chatInputMessageText.clearFocus();
    }
}
