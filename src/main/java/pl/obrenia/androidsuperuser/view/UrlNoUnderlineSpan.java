/*
 * URLSpan that draws its link without an underline, in one colour normally and another while
 * pressed. LinkTouchMovementMethod toggles the pressed state through setPressed, and
 * updateDrawState reads it on the next redraw. removeUnderlinesFromLinks swaps every URLSpan in a
 * TextView for this span. When a link's text ends in the closing bracket of parentheses around it,
 * that bracket is kept out of the span's range, and onClick drops it from the opened URL.
 */
package pl.obrenia.androidsuperuser.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Browser;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import javax.annotation.Nonnull;

import pl.obrenia.androidsuperuser.helper.LinkTouchMovementMethod;

public class UrlNoUnderlineSpan extends URLSpan implements LinkTouchMovementMethod.SelectableSpan {
    private final int mNormalColor;
    private final int mPressedColor;
    /**
     * Set by the touch handler and read only in updateDrawState, so a colour change shows only
     * after the text is redrawn.
     */
    private boolean mPressed;

    public UrlNoUnderlineSpan(@Nonnull String url, int normalColor, int pressedColor) {
        super(url);
        mNormalColor = normalColor;
        mPressedColor = pressedColor;
    }

    /**
     * Overrides the default link styling, so the link has no underline and its colour follows
     * mPressed rather than the theme's link colour.
     */
    @Override
    public void updateDrawState(@Nonnull TextPaint ds) {
        ds.setUnderlineText(false);
        ds.setColor(mPressed ? mPressedColor : mNormalColor);
    }

    @Override
    public void setPressed(boolean pressed) {
        mPressed = pressed;
    }

    @Override
    public void onClick(View widget) {
        // The widget's whole text is checked for a bracket pair, because the URL alone cannot show
        // whether it sat inside parentheses.
        String text = ((TextView) widget).getText().toString();
        String url = getURL();
        Uri uri;
        // A link inside parentheses picks up the closing bracket; drop it
        if (url.endsWith(")") && !url.contains("(") && text.contains("(") &&
                text.indexOf("(") < text.lastIndexOf(")")) {
            uri = Uri.parse(url.substring(0, url.length() - 1));
        } else {
            // Here the URL is opened with its full length unchanged.
            uri = Uri.parse(url.substring(0, url.length()));
        }
        Context context = widget.getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Tagging the intent with this package name lets the browser reuse one window for links
        // opened from this app.
        intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
        context.startActivity(intent);
    }

    public static void removeUnderlinesFromLinks(@Nonnull TextView textView,
                                                 int normalColor, int pressedColor) {

        CharSequence charSequence = textView.getText();
        // The text is copied into a new SpannableString, whose spans can be swapped before the
        // result is set back on the TextView.
        SpannableString current = new SpannableString(charSequence);
        URLSpan[] spans = current.getSpans(0, current.length(), URLSpan.class);
        String text = charSequence.toString();
        // The bracket positions come from the whole text and are computed once. Each span is then
        // tested against the same first "(" and last ")".
        boolean textContainsOpenBracket = text.contains("(");
        int indexOfOpenBracket = text.indexOf("(");
        int indexOfClosedBracket = text.lastIndexOf(")");
        for (URLSpan span : spans) {
            int start = current.getSpanStart(span);
            int end = current.getSpanEnd(span);
            // The old span is removed before the new one is added, so each link ends up with one
            // clickable span.
            current.removeSpan(span);
            URLSpan urlSpan = new UrlNoUnderlineSpan(span.getURL(), normalColor, pressedColor);
            String spanUrl = urlSpan.getURL();
            String spanText = text.substring(start, end);
            // Keep the closing bracket of surrounding parentheses out of the link
            if (spanText.endsWith(")") && !spanText.contains("(") && textContainsOpenBracket &&
                    indexOfOpenBracket < indexOfClosedBracket) {
                int newEnd = start + spanText.lastIndexOf(")");
                try {
                    // If newEnd runs past the text, the span is ended one character before the end
                    // of the text instead.
                    if (newEnd > current.length()) {
                        current.setSpan(urlSpan, start, current.length() - 1, 0);
                    } else {
                        current.setSpan(urlSpan, start, newEnd, 0);
                    }
                } catch (IndexOutOfBoundsException e) {
                    throw new IndexOutOfBoundsException("OnText " + text + " spanUrl " + spanUrl +
                            " Start " + start + " End " + newEnd);
                }
            } else {
                current.setSpan(urlSpan, start, end, 0);
            }
        }
        // Setting the copy replaces the view's text, and the new spans only take effect from here.
        textView.setText(current);
    }
}
