/*
 * Callback for emoji keyboard events: a chosen emoji, or a press on the keyboard's backspace.
 */
package pl.obrenia.androidsuperuser.helper;

import android.view.View;

import com.rockerhieu.emojicon.emoji.Emojicon;

public interface EmojiListener {

    void onEmojiIconBackspaceClicked(View v);

    void onEmojiIconClicked(Emojicon emojicon);
}
