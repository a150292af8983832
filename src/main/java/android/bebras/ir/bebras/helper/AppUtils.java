package android.bebras.ir.bebras.helper;

import android.content.Context;
import android.graphics.Color;
import android.webkit.WebSettings;
import android.webkit.WebView;

import ir.fatemichallenge.app.R;

import kotlin.text.StringsKt;

public final class AppUtils
{
  public static final AppUtils INSTANCE = new AppUtils();

  private AppUtils()
  {
  }

  public final void loadHtmlContent(Context context, WebView webView, String string)
  {
    // Both font declarations are removed ignoring case, so the font chosen in the html_config
    // template applies instead.
    String html = StringsKt.replace(StringsKt.replace(string, "font-family: Roboto;", "", true), "font-family: IranSans;", "", true);
    webView.setInitialScale(1);
    WebSettings settings = webView.getSettings();
    settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    settings = webView.getSettings();
    settings.setLoadWithOverviewMode(true);
    settings = webView.getSettings();
    settings.setUseWideViewPort(true);
    // The content goes through the html_config string resource, which wraps it before loading.
    webView.loadDataWithBaseURL("", context.getString(R.string.html_config, html), "text/html", "UTF-8", "");
  }

  // Returns true when the code is not ten characters long or its check digit does not match
  public final boolean isInvalidNationalCode(String nationalCode)
  {
    // Lengths other than ten are rejected before any digit is read, so charAt below stays in
    // range.
    if (nationalCode.length() != 10)
      return true;
    int[] weights = { 10, 9, 8, 7, 6, 5, 4, 3, 2 };
    int sum = 0;
    for (int i = 0; i < weights.length; i++)
      sum += Character.getNumericValue(nationalCode.charAt(i)) * weights[i];
    int remainder = sum % 11;
    // Remainders 0 and 1 are used as the check digit as they are, others become 11 minus the
    // remainder; a sum of 100 gives remainder 1 and check digit 1, a sum of 101 gives remainder 2
    // and check digit 9.
    int checkDigit = remainder >= 2 ? 11 - remainder : remainder;
    return checkDigit != Character.getNumericValue(nationalCode.charAt(9));
  }

  public final int toHexColor(int color)
  {
    // Formats the value as uppercase hex digits after a hash, which parseColor then reads back as
    // a color int: six for a color with no alpha byte, which comes back opaque, else all eight.
    String hex = String.format((color >>> 24) == 0 ? "#%06X" : "#%08X", color & 0xffffffffL);
    return Color.parseColor(hex);
  }
}
