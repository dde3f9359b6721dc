package pl.obrenia.androidsuperuser.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * TextInputLayout whose error line takes space only while an error is shown.
 */
public class MyTextInputLayout extends TextInputLayout {

    public MyTextInputLayout(Context context) {
        super(context);
    }

    public MyTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * An empty or null error hides the error line, as {@link #hideError()} does.
     */
    @Override
    public void setError(@Nullable CharSequence error) {
        if (TextUtils.isEmpty(error)) {
            hideError();
        } else {
            setErrorEnabled(true);
            super.setError(error);
        }
    }

    public void hideError() {
        super.setError(null);
        setErrorEnabled(false);
    }
}
