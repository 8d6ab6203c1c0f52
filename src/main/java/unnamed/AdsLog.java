/*
 * Static logging helpers under the "Ads" tag, one pair per level. The plain method splits messages
 * longer than 4000 characters into chunks, and the throwable variant logs in a single call. Each
 * method first checks isLevelEnabled with the matching android.util.Log priority. Verbose output
 * also needs the VERBOSE_LOGGING feature flag.
 */
package unnamed;

import android.util.Log;

import java.util.Iterator;

public abstract class AdsLog {
   public static final int DEFAULT_LEVEL = 0;
   /**
    * Shared splitter used by every chunking path; its strategy is cast to SplitStrategy and asked
    * to split a message into an iterator of strings.
    */
   public static final LogSplitter LOG_SPLITTER = new LogSplitter(new LogLevelValue((byte) 1));

   public static void verbose(String message) {
      if (isAdsLoggingEnabled()) {
         // A null message skips the length check and goes straight to Log.v. Only messages longer
         // than 4000 characters are split, so a message of exactly 4000 is logged whole.
         if (message == null || message.length() <= 4000) {
            Log.v("Ads", message);
            return;
         }

         // Long messages are logged in chunks; every chunk after the first uses the continuation tag.
         Iterator iterator = ((SplitStrategy) LOG_SPLITTER.strategy).split(LOG_SPLITTER, message);
         boolean first = true;
         while (iterator.hasNext()) {
            String chunk = (String) iterator.next();
            if (first) {
               Log.v("Ads", chunk);
            } else {
               Log.v("Ads-cont", chunk);
            }
            first = false;
         }
      }

   }

   public static void verboseWithThrowable(String message, Throwable throwable) {
      if (isAdsLoggingEnabled()) {
         Log.v("Ads", message, throwable);
      }

   }

   /**
    * Verbose output needs both Log.isLoggable for priority 2 on the "Ads" tag and a true
    * VERBOSE_LOGGING flag; the flag value is unboxed, so it must not be null.
    */
   public static boolean isAdsLoggingEnabled() {
      return isLevelEnabled(2) && (Boolean) AdsFeatureFlags.VERBOSE_LOGGING.get();
   }

   /**
    * Debug output (priority 3) depends only on Log.isLoggable for the "Ads" tag; no feature flag
    * is checked.
    */
   public static void debug(String s) {
      if (isLevelEnabled(3)) {
         if (s.length() <= 4000) {
            Log.d("Ads", s);
            return;
         }

         Iterator iterator = ((SplitStrategy) LOG_SPLITTER.strategy).split(LOG_SPLITTER, s);
         boolean first = true;
         while (iterator.hasNext()) {
            String chunk = (String) iterator.next();
            if (first) {
               Log.d("Ads", chunk);
            } else {
               Log.d("Ads-cont", chunk);
            }
            first = false;
         }
      }

   }

   public static void debugWithThrowable(String s, Throwable throwable) {
      if (isLevelEnabled(3)) {
         Log.d("Ads", s, throwable);
      }

   }

   public static void error(String s) {
      if (isLevelEnabled(6)) {
         // Error is priority 6, so isLevelEnabled always passes and errors are logged whatever
         // level the tag is set to.
         if (s == null || s.length() <= 4000) {
            Log.e("Ads", s);
            return;
         }

         Iterator iterator = ((SplitStrategy) LOG_SPLITTER.strategy).split(LOG_SPLITTER, s);
         boolean first = true;
         while (iterator.hasNext()) {
            String chunk = (String) iterator.next();
            if (first) {
               Log.e("Ads", chunk);
            } else {
               Log.e("Ads-cont", chunk);
            }
            first = false;
         }
      }

   }

   public static void errorWithThrowable(String s, Throwable throwable) {
      if (isLevelEnabled(6)) {
         Log.e("Ads", s, throwable);
      }

   }

   public static void info(String s) {
      if (isLevelEnabled(4)) {
         if (s.length() <= 4000) {
            Log.i("Ads", s);
            return;
         }

         Iterator iterator = ((SplitStrategy) LOG_SPLITTER.strategy).split(LOG_SPLITTER, s);
         boolean first = true;
         while (iterator.hasNext()) {
            String chunk = (String) iterator.next();
            if (first) {
               Log.i("Ads", chunk);
            } else {
               Log.i("Ads-cont", chunk);
            }
            first = false;
         }
      }

   }

   public static void warning(String s) {
      if (isLevelEnabled(5)) {
         if (s == null || s.length() <= 4000) {
            Log.w("Ads", s);
            return;
         }

         Iterator iterator = ((SplitStrategy) LOG_SPLITTER.strategy).split(LOG_SPLITTER, s);
         boolean first = true;
         while (iterator.hasNext()) {
            String chunk = (String) iterator.next();
            if (first) {
               Log.w("Ads", chunk);
            } else {
               Log.w("Ads-cont", chunk);
            }
            first = false;
         }
      }

   }

   public static void warningWithThrowable(String s, Throwable throwable) {
      if (isLevelEnabled(5)) {
         Log.w("Ads", s, throwable);
      }

   }

   public static String addCallerLine(String s) {
      StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
      if (stackTrace.length >= 4) {
         int lineNumber = stackTrace[3].getLineNumber();
         s = s + " @" + lineNumber;
      }

      return s;
   }

   /**
    * Warning-level report that adds a caller line number to the message and attaches the exception
    * when one is given.
    */
   public static void logException(String s, Exception exception) {
      if (isLevelEnabled(5)) {
         if (exception != null) {
            warningWithThrowable(addCallerLine(s), exception);
         } else {
            warning(addCallerLine(s));
         }
      }

   }

   /**
    * Priorities 5 and above (warning and error) always pass; lower ones defer to
    * Log.isLoggable("Ads", level).
    */
   public static boolean isLevelEnabled(int level) {
      return level >= 5 || Log.isLoggable("Ads", level);
   }
}
