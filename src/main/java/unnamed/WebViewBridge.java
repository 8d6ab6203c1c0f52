/*
 * Bundles a web view, its listener and two string values, and starts with an empty list and map;
 * the context argument is not stored.
 */
package unnamed;

import android.webkit.WebView;

import java.util.ArrayList;
import java.util.HashMap;

public final class WebViewBridge {
  public final WebView webView;
  public final WebViewListener listener;
  public final String firstValue;
  public final String secondValue;

  public final ArrayList items = new ArrayList();
  public final HashMap entries = new HashMap();


  public WebViewBridge(ViewContext context, WebView webView, String firstValue, String secondValue, WebViewListener listener) {
    this.webView = webView;
    this.listener = listener;
    this.firstValue = firstValue;
    this.secondValue = secondValue;
  }


}
