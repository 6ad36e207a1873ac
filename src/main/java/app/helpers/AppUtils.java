/*
 * Static Android helpers used across the app: number and string formatting, unit conversion,
 * device and theme lookups, dial and share intents, and turning thrown errors into user-facing
 * text. Most helpers reach the application context through MyApplication.getInstance() instead of
 * taking a Context. Error text comes from getErrorMessage, which checks connectivity exceptions
 * first, then asks extractServerMessage for server text. Only when no server text is found does it
 * call reportError and return the caller's default. The static block builds the password pattern
 * and the suffix table when the class is initialised.
 */
package app.helpers;

import androidx.core.util.PatternsCompat;

import okhttp3.ResponseBody;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.melrerex.rentals.MyApplication;
import com.melrerex.rentals.R;
import com.melrerex.rentals.datamanager.model.Filter;
import com.melrerex.rentals.datamanager.model.HarResponse;
import com.melrerex.rentals.datamanager.model.MessageException;
import com.melrerex.rentals.datamanager.model.NetworkException;
import com.melrerex.rentals.datamanager.model.NetworkNotConnectedException;
import com.melrerex.rentals.datamanager.model.NetworkRequestFailedException;
import com.melrerex.rentals.datamanager.model.User;
import com.melrerex.rentals.ui.base.view.GoodSpinner;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;
import java.util.concurrent.TimeoutException;
import java.util.regex.Pattern;

import org.apache.commons.lang3.RegExUtils;

import org.apache.commons.lang3.StringUtils;

import retrofit2.HttpException;

import timber.log.Timber;

public abstract class AppUtils {
  // At least 6 non-whitespace characters with an uppercase letter and a digit.
  private static final Pattern PASSWORD_PATTERN;
  /**
   * Sorted by key, so floorEntry returns the largest power of 1000 that does not exceed a value.
   */
  private static final NavigableMap SUFFIX_MAP;

  public static String stripNonDigits(String s) {
    // Removes every non-digit character, so "a-1 b2" becomes "12".
    return RegExUtils.replaceAll(s, "[^\\d]", "");
  }

  public static void copyToClipboard(String label, String text) {
    ClipboardManager clipboard = (ClipboardManager)MyApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
    ClipData clip = ClipData.newPlainText(label, text);
    clipboard.setPrimaryClip(clip);
  }

  public static Bitmap viewToBitmap(ViewGroup viewGroup) {
    viewGroup.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    // A size of 0 with UNSPECIFIED lets the group take its natural size with no parent limit.
    viewGroup.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    // The group is laid out at the origin so that its children have bounds before draw is called.
    viewGroup.layout(0, 0, viewGroup.getMeasuredWidth(), viewGroup.getMeasuredHeight());
    viewGroup.setDrawingCacheEnabled(true);
    viewGroup.buildDrawingCache();
    // createBitmap throws when the measured width or height is 0, so an empty group fails here.
    Bitmap bitmap = Bitmap.createBitmap(viewGroup.getMeasuredWidth(), viewGroup.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    viewGroup.draw(canvas);
    return bitmap;
  }

  public static File createTempCacheFile(String prefix) {
    File file = null;

    try {
      // A null suffix makes createTempFile use ".tmp"; a prefix shorter than three characters
      // throws IllegalArgumentException, which is not caught. An IOException leaves the result
      // null.
      file = File.createTempFile(prefix, null, MyApplication.getInstance().getCacheDir());
    } catch (IOException e) {
      Timber.e(e);
    }

    return file;
  }

  public static int dpToPx(int dp) {
    Resources resources = MyApplication.getInstance().getResources();
    // Scales by the display density; with density 3.0, 10 dp gives 30
    // px.
    float px = dp * resources.getDisplayMetrics().density;
    // Rounds half up: 3 dp at density 1.5 is 4.5 px and returns 5.
    return Math.round(px);
  }

  // Formats a number with a metric suffix, e.g. 1500 -> "1.5k".
  public static String formatCompactNumber(long value) {
    // Long.MIN_VALUE is formatted as -Long.MAX_VALUE, which gives "-9.2E".
    if (value == -9223372036854775808L) {
      // Negating Long.MIN_VALUE would overflow.
      return formatCompactNumber(-9223372036854775807L);
    } else if (value < 0L) {
      return "-" + formatCompactNumber(-value);
    } else if (value < 1000L) {
      return Long.toString(value);
    } else {
      // Never null here, because value is at least 1000 and 1000 is the smallest key.
      Map.Entry e = SUFFIX_MAP.floorEntry(value);
      Long divideBy = (Long)e.getKey();
      String suffix = (String)e.getValue();
      // Keeps one decimal digit inside an integer: 123456 with divisor 1000 gives 123456 / 100 =
      // 1234.
      long truncated = value / (divideBy / 10L);
      StringBuilder builder;
      // A decimal is shown only below 10 units and only when it is non-zero. 2500 gives 25 and
      // "2.5k", 2000 gives 20 and "2k", and 1234 is at least 100, so it prints "123k".
      if (truncated < 100L && truncated / 10.0D != (double)(truncated / 10L)) {
        builder = new StringBuilder();
        builder.append((double)truncated / 10.0D);
        return builder.append(suffix).toString();
      } else {
        builder = new StringBuilder();
        builder.append(truncated / 10L);
        return builder.append(suffix).toString();
      }
    }
  }

  public static int getActionBarSize(Context context) {
    TypedValue typedValue = new TypedValue();
    // Resolves the theme attribute with this numeric id and converts its dimension to whole
    // pixels; returns 0 when the theme does not define it.
    return context.getTheme().resolveAttribute(2130968582, typedValue, true) ? TypedValue.complexToDimensionPixelSize(typedValue.data, context.getResources().getDisplayMetrics()) : 0;
  }

  public static String getSimpleName(String fullName) {
    // Takes the text after the last dot: "a.b.C" gives "C", a trailing dot gives "", and a name
    // with no dot comes back unchanged.
    return fullName.contains(".") ? fullName.substring(fullName.lastIndexOf(".") + 1) : fullName;
  }

  public static int getStatusBarHeight() {
    Resources resources = MyApplication.getInstance().getResources();
    int id = resources.getIdentifier("status_bar_height", "dimen", "android");
    // getIdentifier returns 0 when the platform has no dimen of that name, and that case yields a
    // height of 0.
    return id > 0 ? resources.getDimensionPixelSize(id) : 0;
  }

  /**
   * Stores the max spinner's position in the filter, then resets the min spinner to 0 when its
   * position exceeds negativeValue. With negativeValue 3, a min position of 5 is reset; with
   * negativeValue 0, no reset ever happens.
   */
  public static void applyMinRange(Spinner minRangeSpinner, Spinner maxRangeSpinner, Filter filter, int negativeValue) {
    filter.setRangeValue(maxRangeSpinner.getSelectedItemPosition());
    if ((minRangeSpinner.getSelectedItemPosition() > negativeValue) && (negativeValue != 0)) {
      minRangeSpinner.setSelection(0);
    }

  }

  /**
   * Same rule as applyMinRange, but the reset goes through setSelectionSilently.
   */
  public static void applyMinRangeSilently(GoodSpinner minRangeSpinner, GoodSpinner maxRangeSpinner, Filter filter, int negativeValue) {
    filter.setRangeValue(maxRangeSpinner.getSelectedItemPosition());
    if ((minRangeSpinner.getSelectedItemPosition() > negativeValue) && (negativeValue != 0)) {
      minRangeSpinner.setSelectionSilently(0);
    }

  }

  /**
   * Stores the min spinner's position in the filter, then resets the max spinner to 0 when its
   * position is below maxRangeValue. With maxRangeValue 4, position 2 is reset and position 4 is
   * kept.
   */
  public static void applyMaxRange(Spinner minRangeSpinner, Spinner maxRangeSpinner, Filter filter, int maxRangeValue) {
    filter.setRangeValue(minRangeSpinner.getSelectedItemPosition());
    if (maxRangeSpinner.getSelectedItemPosition() < maxRangeValue) {
      maxRangeSpinner.setSelection(0);
    }

  }

  /**
   * Same rule as applyMaxRange, but the reset goes through setSelectionSilently.
   */
  public static void applyMaxRangeSilently(GoodSpinner minRangeSpinner, GoodSpinner maxRangeSpinner, Filter filter, int maxRangeValue) {
    filter.setRangeValue(minRangeSpinner.getSelectedItemPosition());
    if (maxRangeSpinner.getSelectedItemPosition() < maxRangeValue) {
      maxRangeSpinner.setSelectionSilently(0);
    }

  }

  public static void reportError(Throwable error) {
    // Replaces the throwable's recorded stack with the current call stack before anything is
    // logged.
    error.fillInStackTrace();
    // Network and timeout errors are never logged.
    if (!(error instanceof NetworkException) && !(error instanceof TimeoutException)) {
      if (error instanceof HttpException) {
        String serverMessage = null;

        try {
          ResponseBody responseBody = ((HttpException)error).response().errorBody();
          if (responseBody != null) {
            serverMessage = responseBody.string();
          }
        } catch (IOException e) {
          Timber.e(e);
        }

        // The server's error body becomes the log message; it stays null when the body is missing
        // or cannot be read.
        Timber.e(error, serverMessage);
      } else if (!(error instanceof IOException)) {
        Timber.e(error);
      }
    }

  }

  public static void hideKeyboard(Context context, View view) {
    InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
  }

  public static void preloadUserPhotos(User user) {
    if (user != null) {
      if (StringUtils.isNotEmpty(user.photoSmall())) {
        Picasso.get().load(user.photoSmall());
      }

      if (StringUtils.isNotEmpty(user.photoLarge())) {
        Picasso.get().load(user.photoLarge());
      }
    }

  }

  public static boolean isNetworkAvailable() {
    ConnectivityManager connectivityManager = (ConnectivityManager)MyApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
    // A network that is still connecting counts as available.
    return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
  }

  public static boolean isWifiConnected() {
    ConnectivityManager connectivityManager = (ConnectivityManager)MyApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo networkInfo = connectivityManager.getNetworkInfo(1);
    // Unlike isNetworkAvailable, a network that is only connecting returns false.
    return networkInfo != null && networkInfo.isConnected();
  }

  public static boolean isStrongPassword(CharSequence password) {
    // matches() requires the whole input to be free of whitespace. "Abcde1" passes, but "Abcde1 x"
    // fails even though it has every required part.
    return PASSWORD_PATTERN.matcher(password).matches();
  }

  public static String readAssetFile(String fileName) {
    try {
      InputStream input = MyApplication.getInstance().getAssets().open(fileName);
      byte[] buffer = new byte[input.available()];
      input.read(buffer);
      input.close();
      // Decodes the bytes as UTF-8; any IOException prints its stack trace and returns null.
      String json = new String(buffer, "UTF-8");
      return json;
    } catch (IOException e) {
      e.printStackTrace();
      return null;
    }
  }

  public static boolean dialPhone(Activity activity, String phoneNumber) {
    Intent intent = new Intent(Intent.ACTION_DIAL);
    // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
    Uri uri = Uri.parse(String.format("tel:%s", phoneNumber));
    intent.setData(uri);
    // Returns false without starting anything when no installed activity handles tel: URIs.
    if (intent.resolveActivityInfo(activity.getPackageManager(), 0) != null) {
      activity.startActivity(intent);
      return true;
    } else {
      return false;
    }
  }

  /**
   * Returns text only for an HttpException, from the message of its JSON error body, or for a
   * MessageException, from its own message. Any other throwable yields null.
   */
  private static String extractServerMessage(Throwable error) {
    Gson gson = new Gson();
    String serverErrorMessage = null;
    String rawMessage;
    if (error instanceof HttpException) {
      rawMessage = null;

      try {
        ResponseBody responseBody = ((HttpException)error).response().errorBody();
        if (responseBody != null) {
          rawMessage = responseBody.string();
        }
      }
      catch (IOException ex) {
        Timber.e(ex);
      }

      if (rawMessage != null) {
        try {
          // Gson returns null for an empty body. Malformed JSON is logged together with the raw
          // body and leaves the result null.
          HarResponse harError = gson.fromJson(rawMessage, HarResponse.class);
          if (harError != null) {
            serverErrorMessage = harError.message();
          } else {
            serverErrorMessage = null;
          }
        } catch (JsonSyntaxException e) {
          Timber.e(e, rawMessage);
        }
      }
    } else if (error instanceof MessageException) {
      serverErrorMessage = error.getMessage();
    }

    return serverErrorMessage;
  }

  public static String getErrorMessage(Throwable error, String defaultErrorMessage) {
    Context context = MyApplication.getInstance();
    // Connectivity exceptions map to fixed string resources before any server text is examined.
    if (error instanceof NetworkNotConnectedException) {
      return context.getString(R.string.error_network_not_connected);
    } else if (error instanceof NetworkRequestFailedException) {
      return context.getString(R.string.error_network_request_failed);
    } else {
      String serverErrorMessage = extractServerMessage(error);
      // A null or empty server message counts as missing.
      if (StringUtils.isNotEmpty(serverErrorMessage)) {
        return serverErrorMessage;
      } else {
        // Only this fallback path reports the error, so errors that carried a server message are
        // not logged here.
        reportError(error);
        return defaultErrorMessage;
      }
    }
  }

  public static Uri toValidUri(String uriString) {
    Uri uri = null;
    // Input rejected by isNotEmpty returns null.
    if (StringUtils.isNotEmpty(uriString)) {
      uri = Uri.parse(uriString);
      if (uri == null) {
        return null;
      }

      // Input without a scheme gets http, which lets the isAbsolute check pass for it.
      if (uri.getScheme() == null) {
        uri = uri.buildUpon().scheme("http").build();
      }

      // The web-URL check runs on the original string, not on the rebuilt Uri, so the added scheme
      // has no effect on it.
      if (!uri.isAbsolute() || !PatternsCompat.WEB_URL.matcher(uriString).matches()) {
        return null;
      }
    }

    return uri;
  }

  public static void setSelectableBackground(View view) {
    TypedValue outValue = new TypedValue();
    Resources.Theme theme = view.getContext().getTheme();
    // If the attribute does not resolve, resourceId stays 0, and setBackgroundResource(0) removes
    // the background.
    theme.resolveAttribute(2130969757, outValue, true);
    view.setBackgroundResource(outValue.resourceId);
  }

  public static void shareText(Context context, String subject, String text) {
    Intent i = new Intent(Intent.ACTION_SEND);
    i.setType("text/plain");
    i.putExtra("android.intent.extra.SUBJECT", subject);
    i.putExtra("android.intent.extra.TEXT", text);
    // Starts the intent without a chooser; startActivity throws ActivityNotFoundException when no
    // app accepts text/plain.
    context.startActivity(i);
  }

  public static String md5(String s) {
    try {
      MessageDigest digest = MessageDigest.getInstance("MD5");
      // getBytes uses the platform default charset, so non-ASCII input is hashed in that encoding.
      digest.update(s.getBytes());
      byte[] messageDigest = digest.digest();
      StringBuilder hexString = new StringBuilder();

      for (byte b1 : messageDigest) {
        // Masking with 255 maps a signed byte to 0..255 so it prints as two lowercase hex digits.
        // For example, -1 becomes "ff", and the whole result is 32 characters.
        hexString.append(String.format("%02x", b1 & 255));
      }

      return hexString.toString();
    } catch (NoSuchAlgorithmException e) {
      Timber.e(e);
      return null;
    }
  }

  static {
    // With matches(), the outer \S* parts must cover the whole string, while the lookaheads test
    // length, an uppercase letter and a digit.
    PASSWORD_PATTERN = Pattern.compile("\\S*(?=\\S{6,})(?=\\S*[A-Z])(?=\\S*[\\d])\\S*");
    // Keys run up to 10^18, the largest power of 1000 below Long.MAX_VALUE, so every value of 1000
    // or more finds an entry.
    SUFFIX_MAP = new TreeMap();
    SUFFIX_MAP.put(1000L, "k");
    SUFFIX_MAP.put(1000000L, "M");
    SUFFIX_MAP.put(1000000000L, "G");
    SUFFIX_MAP.put(1000000000000L, "T");
    SUFFIX_MAP.put(1000000000000000L, "P");
    SUFFIX_MAP.put(1000000000000000000L, "E");
  }
}
