/*
 * Loads fonts from the app's assets "fonts/" folder and caches each Typeface by file name, so
 * repeated requests reuse one instance.
 */
package com.pelralin.dailycash539.fitClass;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.util.Hashtable;

public class TypefaceProvider
{
    /**
     * Static and keyed by font file name, so the cache is shared by all callers.
     */
    private static Hashtable<String, Typeface> fontCache = new Hashtable<String, Typeface>();
    public static final String consolas = "consolas.ttf";
    public static final String mao = "mao.ttf";
    public static final String midad = "midad.ttf";
    public static Typeface getTypeface(Context context, String font)
    {
        Typeface tf = fontCache.get(font);
        if (tf == null)
        {
            try
            {
                tf = Typeface.createFromAsset(context.getAssets(), "fonts/" + font);
                fontCache.put(font, tf);
            }
            catch (Exception e)
            {
                // Failures return the system default without caching it, so the next call for that
                // font retries the load.
                tf = Typeface.DEFAULT;
                Log.d("error", "TypefaceProvider.getTypeface() : " + e.getMessage());
            }
        }
        return tf;
    }
}
