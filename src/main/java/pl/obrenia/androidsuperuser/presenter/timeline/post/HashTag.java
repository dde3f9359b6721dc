/*
 * Marks every '#'-prefixed word in a post body as a colored ClickableSpan and returns the styled
 * text. getSpannedBody runs a regex over the body, then attaches one new HashTag per match.
 * updateDrawState picks the color from mPressed, which the touch movement method sets through the
 * SelectableSpan interface. Non-clickable tags are drawn bold instead.
 */
package pl.obrenia.androidsuperuser.presenter.timeline.post;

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

public class HashTag extends ClickableSpan implements LinkTouchMovementMethod.SelectableSpan {
  @Nonnull
  private final Context mContext;
  private final int mNormalColor;
  private final int mPressedColor;
  /**
   * Written by setPressed from the touch movement method; each tag has its own instance, so only
   * the touched tag changes color.
   */
  private boolean mPressed;
  /**
   * When false, onClick does nothing and the tag is drawn bold.
   */
  private boolean mClickable;

  public HashTag(@Nonnull final Context context, int normalColor, int pressedColor, boolean clickable) {
    mContext = Preconditions.checkNotNull(context);

    mNormalColor = normalColor;
    mPressedColor = pressedColor;
    mClickable = clickable;
  }

  @Override
  public void setPressed(final boolean pressed) {
    mPressed = pressed;
  }

  @Override
  public void updateDrawState(@Nonnull TextPaint ds) {
    // The pressed color shows only while mPressed is true; underline is turned off, unlike the
    // default ClickableSpan look.
    ds.setColor(mPressed ? mPressedColor : mNormalColor);
    ds.setUnderlineText(false);
    if (!mClickable) {
      ds.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
    }
  }

  @Override
  public void onClick(View widget) {
    if (mClickable) {
      // Requires the widget to be a TextView whose text is Spanned, or the casts throw
      // ClassCastException.
      TextView tv = (TextView) widget;
      Spanned s = (Spanned) tv.getText();
      int start = s.getSpanStart(this);
      int end = s.getSpanEnd(this);
      // start + 1 skips the leading prefix character, so a span over "#rx" yields "rx".
      String theWord = s.subSequence(start + 1, end).toString();
    }
  }

  @Nonnull
  private static List<int[]> getSpans(@Nonnull final String body, char prefix) {
    List<int[]> spans = Lists.newArrayList();

    // The prefix char is joined into the regex unescaped, which works for '#' because that is a
    // literal outside COMMENTS mode.
    Pattern pattern = Pattern.compile(prefix + "\\w+");
    Matcher matcher = pattern.matcher(body);

    while (matcher.find()) {
      int[] currentSpan = new int[2];
      // Example: in "Go #rx_java!" the match covers indexes 3 to 11, stopping before '!', which is
      // not a word character.
      currentSpan[0] = matcher.start();
      currentSpan[1] = matcher.end();
      spans.add(currentSpan);
    }

    return spans;
  }

  @Nonnull
  public static SpannableString getSpannedBody(@Nonnull final Context context, @Nonnull final String body, int normalColor, int pressedColor, boolean clickable) {
    SpannableString spannableString = new SpannableString(body);
    List<int[]> hashTagSpans = getSpans(body, '#');

    for (int i = 0; i < hashTagSpans.size(); i++) {
      int[] span = hashTagSpans.get(i);
      int hashTagLocation = span[0];
      int hashTagEnd = span[1];
      // A separate HashTag per match keeps pressed state independent; sharing one span object
      // would move it rather than add a second range.
      spannableString.setSpan(new HashTag(context, normalColor, pressedColor, clickable), hashTagLocation,
              hashTagEnd, 0);
    }

    return spannableString;
  }
}
