/*
 * Replaces the link spans in a TextView with spans that draw without an underline, switch between
 * a normal and a pressed colour, and open their URL in a viewing activity when clicked.
 * removeUnderlinesFromLinks swaps each URLSpan and may shorten a span that ends with a closing
 * bracket, and onClick applies the matching rule to the URL it opens. setPressed, from the
 * SelectableSpan contract, stores the flag that updateDrawState reads on the next redraw.
 */
package pl.obrenia.androidsuperuser.presenter.blast.helper;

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
     * This flag is changed only by setPressed; the new colour appears only after the text is
     * redrawn.
     */
    private boolean mPressed;

    public UrlNoUnderlineSpan(@Nonnull String url, int normalColor, int pressedColor) {
        super(url);
        mNormalColor = normalColor;
        mPressedColor = pressedColor;
    }

    @Override
    public void updateDrawState(@Nonnull TextPaint ds) {
        ds.setUnderlineText(false);
        ds.setColor(mPressed ? mPressedColor : mNormalColor);
    }


    /**
     * The widget is cast to TextView, so a click delivered from any other view type throws
     * ClassCastException.
     */
    @Override
    public void onClick(View widget) {
        String textAfter = ((TextView)widget).getText().toString();
        Uri uri;
        String spanUrl = this.getURL();

        // When the URL ends with ")" but has no "(", and the view text has a "(" before its last
        // ")", the URL's final character is dropped, e.g. "a.b/x)" opens "a.b/x". Otherwise the full
        // URL is used.
        if(spanUrl.endsWith(")")
                && !spanUrl.contains("(")
                && textAfter.contains("(")
                && textAfter.indexOf("(")<textAfter.lastIndexOf(")")){
            uri = Uri.parse(spanUrl.substring(0, spanUrl.length()-1));
        } else{
            uri = Uri.parse(spanUrl.substring(0, spanUrl.length()));
        }

        Context context = widget.getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // EXTRA_APPLICATION_ID lets the browser reuse one window for links from this app instead
        // of opening a new one each time.
        intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
        context.startActivity(intent);
    }

    @Override
    public void setPressed(boolean isSelected) {
        mPressed = isSelected;
    }

    public static void removeUnderlinesFromLinks(@Nonnull TextView textView, int normalColor, int pressedColor) {
        CharSequence spanned = textView.getText();
        // Spans are removed and re-added on this copy, and the whole copy is set back on the view
        // at the end.
        SpannableString spannableString = new SpannableString(spanned);
        //Extract all urls
        URLSpan[] spans = spannableString.getSpans(0, spannableString.length(), URLSpan.class);

        String textBefore = spanned.toString();
        // These bracket positions are taken from the whole text, not from each span. One "("
        // anywhere before the last ")" therefore satisfies the rule for every span.
        boolean isContains = textBefore.contains("(");
        int startIndex = textBefore.indexOf("(");
        int endIndex = textBefore.lastIndexOf(")");

        for (URLSpan span : spans) {
            int start = spannableString.getSpanStart(span);
            int end = spannableString.getSpanEnd(span);

            spannableString.removeSpan(span);
            // The replacement keeps the original URL; only drawing and click behaviour change.
            span = new UrlNoUnderlineSpan(span.getURL(), normalColor, pressedColor);
            String spanUrl = span.getURL();
            String spanText = textBefore.substring(start, end);

            // Same bracket rule as onClick: the span ends just before the last ")" of its text,
            // e.g. start 5 with text "a.b/x)" gives span 5..10.
            if (spanText.endsWith(")")
                    && !spanText.contains("(")
                    && isContains
                    && startIndex < endIndex) {
                int spanEndIndex = start + spanText.lastIndexOf(")");

                try {
                    // If the computed end runs past the text length, the span is clamped to one
                    // before the end. Any index failure is rethrown with the text, URL and indices
                    // in the message.
                    if(spanEndIndex > spannableString.length()){
                        spannableString.setSpan(span, start, spannableString.length() - 1, 0);
                    } else{
                        spannableString.setSpan(span, start, spanEndIndex, 0);
                    }
                } catch(IndexOutOfBoundsException e){
                    throw new IndexOutOfBoundsException("OnText " + textBefore + " spanUrl " + spanUrl + " Start " + start + " End " + spanEndIndex);
                }

            } else {
                spannableString.setSpan(span, start, end, 0);
            }
        }

        textView.setText(spannableString);
    }
}
