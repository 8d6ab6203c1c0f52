/*
 * Loads a typeface for a list of font entries and a style, and returns it or an integer failure
 * code wrapped in a FontLoadResult. getFontSync first looks the id up in a shared cache. On a miss
 * it fetches font file info and reduces the per-font result codes to one code. On success it
 * builds the typeface, using a fallback builder when several font lists arrive on API 29 and
 * later. Built typefaces are cached under the caller's id, and buildFontKey offers a string key
 * format for entries and a style.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Trace;

import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Loads typefaces from a font provider and caches them.
 */
public abstract class FontLoader {
    public static final Object sLock = new Object();

    public static final TypefaceCache fontCache = new TypefaceCache(16);

    /**
     * At most one worker thread runs, because the maximum pool size is 1 and the unbounded deque
     * queues every further task; an idle thread ends after 10000 ms.
     */
    public static final ThreadPoolExecutor sExecutor =
            new ThreadPoolExecutor(0, 1, 10000, TimeUnit.MILLISECONDS,
                    new LinkedBlockingDeque<Runnable>(),
                    new FontThreadFactory((byte) 2));

    public static final RequestMap pendingRequests = new RequestMap(0);

    static {
        // Applies the 10000 ms keep-alive to core threads as well.
        sExecutor.allowCoreThreadTimeOut(true);
    }

    /**
     * Builds the cache key for the given font entries and style.
     */
    public static String buildFontKey(int style, List entries) {
        // Joins one "identifier-style" part per entry, with ";" between parts. For identifiers a
        // and b with style 2 the key is "a-2;b-2", and an empty list gives a key with no
        // characters.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < entries.size(); i++) {
            sb.append(((FontEntry) entries.get(i)).identifier);
            sb.append("-");
            sb.append(style);
            if (i < entries.size() - 1) {
                sb.append(";");
            }
        }
        return sb.toString();
    }

    public static FontLoadResult getFontSync(final String id, final Context context,
                                             final List entries,
                                             final int style) {
        // Each Tracing.begin in this method is closed by a Trace.endSection in a finally block, so
        // sections stay paired across early returns and exceptions.
        Tracing.begin("getFontSync");
        try {
            // First check if the font is in the cache.
            Typeface typeface = (Typeface) fontCache.get(id);
            if (typeface != null) {
                return new FontLoadResult(typeface);
            }

            FontFetchResult result;
            try {
                result = FontFetcher.fetch(context, entries);
            } catch (PackageManager.NameNotFoundException e) {
                // A missing provider package is reported as -1.
                return new FontLoadResult(-1);
            }
            List mSuccess = (List) result.fonts;
            int resultCode;
            if (!result.failed) {
                // Only the first font list's per-font codes are checked; a null or empty list
                // there gives 1.
                FontFileInfo[] fonts = (FontFileInfo[]) mSuccess.get(0);
                if (fonts == null || fonts.length == 0) {
                    resultCode = 1;
                } else {
                    // the first non-zero font result decides; negative results count as failure
                    resultCode = 0;
                    // Trace: codes [0, 3, -2] give 3, codes [0, -4] give -3, and all zeros leave
                    // 0.
                    for (FontFileInfo font : fonts) {
                        int code = font.resultCode;
                        if (code != 0) {
                            resultCode = code < 0 ? -3 : code;
                            break;
                        }
                    }
                }
            } else {
                // A failed fetch gives -2 without looking at any font list.
                resultCode = -2;
            }
            if (resultCode != 0) {
                return new FontLoadResult(resultCode);
            }

            // Below API 29, or with a single list, only the first list is used even if more were
            // fetched.
            if (mSuccess.size() > 1 && Build.VERSION.SDK_INT >= 29) {
                // Several font lists need the fallback variant, available from API 29.
                Tracing.begin("TypefaceCompat.createFromFontInfoWithFallback");
                try {
                    typeface = TypefaceFactory.impl.createWithFallback(context, mSuccess, style);
                } finally {
                    Trace.endSection();
                }
            } else {
                FontFileInfo[] fonts = (FontFileInfo[]) mSuccess.get(0);
                Tracing.begin("TypefaceCompat.createFromFontInfo");
                try {
                    typeface = TypefaceFactory.impl.createFromFonts(context, fonts, style);
                } finally {
                    Trace.endSection();
                }
            }
            // Only a non-null typeface is cached; a null one ends as -3.
            if (typeface != null) {
                fontCache.put(id, typeface);
                return new FontLoadResult(typeface);
            }

            return new FontLoadResult(-3);
        } finally {
            Trace.endSection();
        }
    }
}
