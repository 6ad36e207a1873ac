/*
 * Loads the app's regular and bold fonts from font resources through the application instance, and
 * wraps them in CustomTypefaceSpan objects for styled text.
 */
package app.helpers;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;

import com.melrerex.rentals.MyApplication;
import com.melrerex.rentals.R;

import spans.CustomTypefaceSpan;

public abstract class TextStyles {

  /**
   * Bolds the whole string with a new span. Because the span is EXCLUSIVE_EXCLUSIVE, text inserted
   * at either end later is not bolded.
   */
  public static CharSequence styled(String value)
  {
    SpannableString spannableString = new SpannableString(value);
    spannableString.setSpan(getBoldSpan(), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

    return spannableString;
  }

  public static Typeface getRegularTypeface()
  {
    return androidx.core.content.res.ResourcesCompat.getFont(MyApplication.getInstance(), R.font.proxima_nova_regular);
  }

  public static CustomTypefaceSpan getRegularSpan()
  {
    return new CustomTypefaceSpan(getRegularTypeface());
  }

  public static Typeface getBoldTypeface()
  {
    return androidx.core.content.res.ResourcesCompat.getFont(MyApplication.getInstance(), R.font.proxima_nova_bold);
  }

  public static CustomTypefaceSpan getBoldSpan()
  {
    return new CustomTypefaceSpan(getBoldTypeface());
  }
}
