package pl.obrenia.androidsuperuser.helper;

import android.graphics.Typeface;
import android.widget.TextView;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * Applies one typeface to several TextViews, taken either as varargs or as a List. Both overloads
 * loop the same way, and an empty input changes nothing.
 */
public class TypefaceHelper {

    public static void setTypefaces(@Nonnull Typeface typeface, @Nonnull TextView... textViews) {
        for (TextView textView : textViews) {
            textView.setTypeface(typeface);
        }
    }

    public static void setTypefaces(@Nonnull Typeface typeface, @Nonnull List<TextView> textViews) {
        for (TextView textView : textViews) {
            textView.setTypeface(typeface);
        }
    }

}
