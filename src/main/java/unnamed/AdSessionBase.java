/*
 * Base for sessions that record an id and a start time, keep a web view reference, and talk to
 * that web view through SessionBridge. startSessionInternal builds a JSON description of the
 * environment, device, app and options and sends it as a "startSession" call. setLastActivity
 * sends a timestamp the same way. The web view reference starts out empty.
 */
package unnamed;

import android.app.UiModeManager;
import android.os.Build;
import android.webkit.WebView;

import java.util.Collections;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class AdSessionBase {
   public long startTimeNanos;
   public final String sessionId;
   public int state;
   public SessionListener sessionHolder;
   public WebViewRef webViewRef;

   public AdSessionBase(String sessionId) {
      // The start time comes from the monotonic nanosecond clock, so it is useful only for
      // measuring durations, not as a wall-clock time.
      this.startTimeNanos = System.nanoTime();
      this.state = 1;
      this.sessionId = sessionId;
      this.webViewRef = new WebViewRef((WebView)null);
   }

   public void onSessionEnd() {
   }

   /**
    * Public entry point; it passes null native info, which goes unchanged to the bridge as the
    * last argument.
    */
   public void startSession(AdSessionContext context, AdSessionOptions options) {
      this.startSessionInternal(context, options, (JSONObject)null);
   }

   public final void startSessionInternal(AdSessionContext context, AdSessionOptions options, JSONObject nativeInfo) {
      String ownerId = context.ownerId;
      JSONObject sessionParams = new JSONObject();
      JsonUtil.put(sessionParams, "environment", "app");
      JsonUtil.put(sessionParams, "adSessionType", options.adSessionType);
      JSONObject deviceInfo = new JSONObject();
      // Device type joins manufacturer and model, so manufacturer "M" and model "X1" give "M; X1".
      JsonUtil.put(deviceInfo, "deviceType", Build.MANUFACTURER + "; " + Build.MODEL);
      JsonUtil.put(deviceInfo, "osVersion", Integer.toString(Build.VERSION.SDK_INT));
      JsonUtil.put(deviceInfo, "os", "Android");
      JsonUtil.put(sessionParams, "deviceInfo", deviceInfo);
      // Device category from the UI mode: television is "ctv", normal is "mobile", anything else "other".
      UiModeManager uiModeManager = UiModeHolder.uiModeManager;
      // A null UiModeHolder manager is treated like an unknown mode.
      int category;
      if (uiModeManager != null) {
         int currentModeType = uiModeManager.getCurrentModeType();
         if (currentModeType == 1) {
            category = 2;
         } else if (currentModeType == 4) {
            category = 1;
         } else {
            category = 3;
         }
      } else {
         category = 3;
      }

      String deviceCategory;
      if (category != 1) {
         if (category != 2) {
            if (category != 3) {
               // This branch cannot be reached, since category is only ever set to 1, 2 or 3
               // above.
               throw null;
            }
            deviceCategory = "other";
         } else {
            deviceCategory = "mobile";
         }
      } else {
         deviceCategory = "ctv";
      }

      JsonUtil.put(sessionParams, "deviceCategory", deviceCategory);
      JSONArray jSONArray = new JSONArray();
      jSONArray.put("clid");
      jSONArray.put("vlid");
      JsonUtil.put(sessionParams, "supports", jSONArray);
      JSONObject jSONObject2 = new JSONObject();
      JsonUtil.put(jSONObject2, "partnerName", "Unity3d");
      JsonUtil.put(jSONObject2, "partnerVersion", "4.21.0");
      JsonUtil.put(sessionParams, "omidNativeInfo", jSONObject2);
      JSONObject jSONObject3 = new JSONObject();
      JsonUtil.put(jSONObject3, "libraryVersion", "1.4.9-Unity3d");
      // AppContextHolder.instance and its context must be set before a session starts; the app id
      // is the application's package name.
      JsonUtil.put(jSONObject3, "appId", AppContextHolder.instance.context.getApplicationContext().getPackageName());
      JsonUtil.put(sessionParams, "app", jSONObject3);
      String contentUrl = options.contentUrl;
      if (contentUrl != null) {
         JsonUtil.put(sessionParams, "contentUrl", contentUrl);
      }

      String customReferenceData = options.customReferenceData;
      if (customReferenceData != null) {
         JsonUtil.put(sessionParams, "customReferenceData", customReferenceData);
      }

      JSONObject jSONObject = new JSONObject();
      Iterator iterator = Collections.unmodifiableList(options.verificationScripts).iterator();

      // Any verification script ends the call with the exception from IteratorCheck. The bridge is
      // therefore reached only with an empty script list, and the JSON object above stays empty.
      if (iterator.hasNext()) {
         throw IteratorCheck.createException(iterator);
      }

      // The arguments are the web view, the command name, the owner id, the session parameters,
      // the empty script object and the native info.
      SessionBridge.instance.invoke(this.getWebView(), "startSession", ownerId, sessionParams, jSONObject, nativeInfo);
   }

   public final WebView getWebView() {
      return (WebView)this.webViewRef.get();
   }

   /**
    * A null date is ignored; otherwise its epoch milliseconds go to the web view as {"timestamp":
    * millis}.
    */
   public final void setLastActivity(Date date) {
      if (date != null) {
         JSONObject timestamp = new JSONObject();
         JsonUtil.put(timestamp, "timestamp", date.getTime());
         SessionBridge.instance.invoke(this.getWebView(), "setLastActivity", new Object[]{timestamp});
      }
   }

   public void clearWebView() {
      this.webViewRef.clear();
   }
}
