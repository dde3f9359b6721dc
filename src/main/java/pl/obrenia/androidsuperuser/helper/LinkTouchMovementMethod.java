/*
 * Tracks one pressed span per gesture in pressedSpan. ACTION_DOWN finds the span under the finger,
 * presses it and selects its text. Moving off it, or any action other than down and move, releases
 * it. The parent LinkMovementMethod then handles the event, and the view is redrawn.
 */
package pl.obrenia.androidsuperuser.helper;

import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

import javax.annotation.Nullable;

/**
 * LinkMovementMethod that marks the touched {@link SelectableSpan} as pressed while the finger is
 * on it, so the span can draw its pressed colour. Clicks are left to LinkMovementMethod.
 */
public class LinkTouchMovementMethod extends LinkMovementMethod {

    public interface SelectableSpan {
        void setPressed(boolean pressed);
    }

    /**
     * Set only on ACTION_DOWN and cleared by release(). Once released within a gesture it stays
     * null, so sliding back onto the span does not press it again.
     */
    @Nullable
    private SelectableSpan pressedSpan;

    @Override
    public boolean onTouchEvent(TextView textView, Spannable spannable, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressedSpan = getPressedSpan(textView, spannable, event);
                if (pressedSpan != null) {
                    pressedSpan.setPressed(true);
                    // Selecting the span's text range makes the TextView highlight it while it is
                    // pressed.
                    Selection.setSelection(spannable, spannable.getSpanStart(pressedSpan),
                            spannable.getSpanEnd(pressedSpan));
                }
                break;
            case MotionEvent.ACTION_MOVE:
                final SelectableSpan touchedSpan = getPressedSpan(textView, spannable, event);
                if (pressedSpan != null && touchedSpan != pressedSpan) {
                    release(spannable);
                }
                break;
            // ACTION_UP, ACTION_CANCEL and every other action end the press.
            default:
                if (pressedSpan != null) {
                    release(spannable);
                }
                break;
        }
        // Runs after the pressed state is updated, so a click on ACTION_UP sees the final state.
        final boolean handled = super.onTouchEvent(textView, spannable, event);
        // Redraws the view so the span's new pressed state shows.
        textView.invalidate();
        return handled;
    }

    private void release(Spannable spannable) {
        if (pressedSpan != null) {
            pressedSpan.setPressed(false);
        }
        pressedSpan = null;
        Selection.removeSelection(spannable);
    }

    @Nullable
    private static SelectableSpan getPressedSpan(TextView textView, Spannable spannable, MotionEvent event) {
        // Turns the touch point into layout coordinates: a touch at x=120 with 16 px total left
        // padding and scrollX 0 gives x=104.
        final int x = (int) event.getX() - textView.getTotalPaddingLeft() + textView.getScrollX();
        final int y = (int) event.getY() - textView.getTotalPaddingTop() + textView.getScrollY();
        // Before the view has been laid out there is no Layout, so no span can be found.
        if (textView.getLayout() == null) {
            return null;
        }
        final int line = textView.getLayout().getLineForVertical(y);
        final int offset = textView.getLayout().getOffsetForHorizontal(line, x);
        final SelectableSpan[] spans = spannable.getSpans(offset, offset, SelectableSpan.class);
        // Where several spans cover the offset, the first one returned is used.
        return spans.length > 0 ? spans[0] : null;
    }
}
