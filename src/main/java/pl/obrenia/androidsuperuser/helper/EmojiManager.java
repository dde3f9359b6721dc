/*
 * Contract for showing, hiding and toggling the emoji keyboard, and for adding and removing
 * listeners for its events.
 */
package pl.obrenia.androidsuperuser.helper;

import android.view.View;

public interface EmojiManager {

    void showKeyboard(View view);

    boolean hideEmojiKeyboard();

    boolean toggleEmojiKeyboard(View parentView);

    boolean addEmojiListener(EmojiListener listener);

    boolean removeEmojiListener(EmojiListener listener);
}
