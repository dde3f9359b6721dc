/*
 * Marks each '#' followed by word characters in a text with a span that draws it in one color or,
 * while pressed, another. getSpannedBody finds the ranges with a regular expression and attaches a
 * new Hashtag to each match. setPressed, from the SelectableSpan contract, switches the color that
 * updateDrawState applies on the next redraw. Tags made non-clickable are drawn bold instead, and
 * their clicks do nothing.
 */
package pl.obrenia.androidsuperuser.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nonnull;

import pl.obrenia.androidsuperuser.helper.LinkTouchMovementMethod;

public class Hashtag extends ClickableSpan implements LinkTouchMovementMethod.SelectableSpan {

    private boolean mPressed;
    private boolean mClickable;
    private final int mNormalColor;
    private final int mPressedColor;
    @Nonnull
    private final Context mContext;

    public Hashtag(@Nonnull Context context, int normalTextColor, int pressedTextColor, boolean clickable) {
        mContext = Preconditions.checkNotNull(context);
        mNormalColor = normalTextColor;
        mPressedColor = pressedTextColor;
        mClickable = clickable;
    }

    @Override
    public void setPressed(boolean pressed) {
        mPressed = pressed;
    }

    @Override
    public void updateDrawState(@Nonnull TextPaint ds) {
        // Turns off the underline that ClickableSpan draws by default.
        ds.setColor(mPressed ? mPressedColor : mNormalColor);
        ds.setUnderlineText(false);
        if (!mClickable) {
            ds.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        }
    }

    /**
     * Finds this span's own range in the clicked TextView's text and takes the characters after
     * the '#': a tag spanning 10..18 as "#android" yields "android".
     */
    @Override
    public void onClick(View view) {
        if (mClickable) {
            TextView tv = (TextView) view;
            Spanned s = (Spanned) tv.getText();
            int start = s.getSpanStart(this);
            int end = s.getSpanEnd(this);
            String hashtag = s.subSequence(start + 1, end).toString();
        }
    }

    @Nonnull
    private static List<int[]> getSpans(@Nonnull String body, char prefix) {
        List<int[]> spans = Lists.newArrayList();
        Pattern pattern = Pattern.compile(prefix + "\\w+");
        Matcher matcher = pattern.matcher(body);
        while (matcher.find()) {
            // Each entry holds the match's start (inclusive) and end (exclusive) offsets in body.
            int[] currentSpan = new int[2];
            currentSpan[0] = matcher.start();
            currentSpan[1] = matcher.end();
            spans.add(currentSpan);
        }
        return spans;
    }

    @Nonnull
    public static SpannableString getSpannedBody(@Nonnull Context context, @Nonnull String body, int normalColor, int pressedColor, boolean clickable) {
        SpannableString spannableString = new SpannableString(body);
        List<int[]> hashtagSpans = getSpans(body, '#');
        for (int i = 0; i < hashtagSpans.size(); i++) {
            int[] span = hashtagSpans.get(i);
            int hashtagStart = span[0];
            int hashtagEnd = span[1];
            // One span instance per match, so each tag tracks its own pressed state.
            Hashtag clickableSpan = new Hashtag(context, normalColor, pressedColor, clickable);
            spannableString.setSpan(clickableSpan, hashtagStart, hashtagEnd, 0);
        }
        return spannableString;
    }

}
