package pl.obrenia.androidsuperuser.view;

import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * TextView that ends text longer than its max lines with an ellipsis and tells its listeners
 * whether the text is cut.
 */
public class EllipsizingTextView extends TextView {

    public interface EllipsizeListener {
        void ellipsizeStateChanged(boolean ellipsized);
    }

    @Nonnull
    private final List<EllipsizeListener> ellipsizeListeners = new ArrayList<>();
    /**
     * Null until the first layout, so the first result always reaches the listeners.
     */
    private Boolean ellipsized;

    public EllipsizingTextView(Context context) {
        this(context, null);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public void addEllipsizeListener(@Nonnull EllipsizeListener listener) {
        ellipsizeListeners.add(listener);
        if (ellipsized != null) {
            listener.ellipsizeStateChanged(ellipsized);
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // A view whose size stays the same gets its new layout here, without a layout pass. The
        // TextView constructor calls this before the listener list exists.
        if (ellipsizeListeners != null) {
            updateEllipsized();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateEllipsized();
    }

    private void updateEllipsized() {
        final Layout layout = getLayout();
        if (layout == null) {
            return;
        }
        final int lineCount = layout.getLineCount();
        final int maxLines = getMaxLines();
        // Depending on the platform, the layout either holds every line or stops at max lines and
        // marks the last one as ellipsized.
        final boolean nowEllipsized = (maxLines >= 0 && lineCount > maxLines)
                || (lineCount > 0 && layout.getEllipsisCount(lineCount - 1) > 0);
        if (ellipsized == null || ellipsized != nowEllipsized) {
            ellipsized = nowEllipsized;
            for (EllipsizeListener listener : new ArrayList<>(ellipsizeListeners)) {
                listener.ellipsizeStateChanged(nowEllipsized);
            }
        }
    }
}
