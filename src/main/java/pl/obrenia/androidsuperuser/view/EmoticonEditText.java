/*
 * Emoji-capable edit text that reports two user actions to one registered listener: releasing the
 * back key while the input method has the key, and lifting a finger at the end of a touch. A
 * back-key release is consumed when a listener is set, so the parent's back handling is skipped. A
 * touch release is reported and then still passed to normal dispatch. With no listener set, both
 * paths behave as in the parent class.
 */
package pl.obrenia.androidsuperuser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.google.common.base.Preconditions;
import com.rockerhieu.emojicon.EmojiconEditText;

import javax.annotation.Nonnull;

public class EmoticonEditText extends EmojiconEditText {

    public interface ImeListener {

        void onBackPressed();

        void onClicked();

    }

    private ImeListener imeListener;

    public EmoticonEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public EmoticonEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmoticonEditText(Context context) {
        super(context);
    }

    public void setImeListener(@Nonnull ImeListener imeListener) {
        this.imeListener = Preconditions.checkNotNull(imeListener);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the ACTION_UP half of the key press fires the callback, so one press gives one call
        // and the matching ACTION_DOWN still reaches the parent.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && imeListener != null) {
            imeListener.onBackPressed();
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Fires on every touch release, including one that ends a drag or scroll.
        if (event.getAction() == MotionEvent.ACTION_UP && imeListener != null) {
            imeListener.onClicked();
        }
        return super.dispatchTouchEvent(event);
    }
}
