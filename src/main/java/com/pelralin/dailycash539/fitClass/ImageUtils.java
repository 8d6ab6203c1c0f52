/*
 * Decodes images from content or file URIs into RGB_565 bitmaps, downsampled toward a requested
 * size. A bounds-only pass reads the dimensions, an integer sample size is chosen, and a second
 * pass decodes the pixels. A null URI or an unsupported scheme never yields a bitmap, and
 * exceptions inside the decode steps are swallowed. decodeUriAsSquare builds on decodeUri to place
 * the result on a white square.
 */
package com.pelralin.dailycash539.fitClass;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;

import java.io.InputStream;

public class ImageUtils {
    /**
     * <p>read the image scaled to the edge length into a bitmap, and fill the insufficient size with white.<p>
     * result is square
     */
    @Deprecated
    public static Bitmap decodeUriAsSquare(Context context, Uri uri, int edgeLength) {
        // Stays null if decoding or drawing throws, so callers must handle a null result.
        Bitmap result = null;
        try {
            Bitmap origin = decodeUri(context, uri, edgeLength, edgeLength, true);
            if (origin == null) {
                return null;
            }
            // RGB_565 has no alpha channel, so the white fill shows wherever the image does not
            // cover.
            result = Bitmap.createBitmap(edgeLength, edgeLength, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(result);
            canvas.drawColor(Color.WHITE);
            // The offsets centre the image: half the leftover width and half the leftover height.
            canvas.drawBitmap(origin,
                    (edgeLength - origin.getWidth()) / 2f,
                    (edgeLength -origin.getHeight()) / 2f,
                    null);
        } catch (Exception e) {
            /*do nothing*/
        }
        return result;
    }

    /**
     * <p>read the image at uri into a bitmap, downsampled to fit the requested size.</p>
     */
    public static Bitmap decodeUri(Context context, Uri uri, int reqWidth, int reqHeight, boolean resize) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, the first pass fills only outWidth and outHeight and
        // allocates no pixels.
        options.inJustDecodeBounds = true;

        resolveUri(context, uri, options);

        // Finds the smallest divisor at which both sides fit. For a 4000x3000 image with 1000x1000
        // requested, sizes 1, 2 and 3 (1333x1000) fail, and it stops at 4 (1000x750).
        int size = 1;
        for (int i=0; i<Integer.MAX_VALUE; i++) {
            int imageWidth = options.outWidth / size;
            int imageHeight = options.outHeight / size;
            if((imageWidth <= reqWidth && imageHeight <= reqHeight)) {
                break;
            } else {
                size++;
            }
        }
        // With resize, one step less is used (3 in the example), so at least one side of the
        // decode is larger than requested before scaling. Without resize, the fitting size is used
        // (4).
        options.inSampleSize = (resize) ? (size > 1 ? size - 1 : 1) : size;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        Bitmap result = null;
        try {
            result = resolveUriForBitmap(context, uri, options);
            if (resize) {
                // Scales to exactly reqWidth by reqHeight, which can change the aspect ratio. A
                // null decode makes this call throw, which is caught, and null is returned.
                result = Bitmap.createScaledBitmap(result, reqWidth, reqHeight, true);
            }
        } catch (Exception e) {
            /*do nothing*/
        }
        return result;
    }
    /**
     * Fills options in place instead of returning a bitmap; the caller reads the bounds from
     * options afterwards.
     */
    private static void resolveUri(Context context, Uri uri, BitmapFactory.Options options) {
        InputStream input = null;
        if (uri == null) {
            return;
        }
        String scheme = uri.getScheme();
        // Only content and file schemes are opened through the ContentResolver; any other scheme
        // leaves options untouched.
        if(ContentResolver.SCHEME_CONTENT.equals(scheme) || ContentResolver.SCHEME_FILE.equals(scheme)) {
            try {
                input = context.getContentResolver().openInputStream(uri);
                BitmapFactory.decodeStream(input, null, options);
            } catch (Exception e) {
                /*do nothing*/
            } finally {
                // The stream is closed in finally whether or not decoding succeeded, and close
                // failures are ignored.
                if (input != null) {
                    try {
                        input.close();
                    } catch (Exception e) {/*do nothing*/}
                }
            }
        }
    }
    /**
     * Same stream handling as resolveUri, but keeps the decoded bitmap; the result is null for an
     * unsupported scheme or a failed decode.
     */
    private static Bitmap resolveUriForBitmap(Context context, Uri uri, BitmapFactory.Options options) {
        InputStream input = null;
        Bitmap bitmap = null;
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if(ContentResolver.SCHEME_CONTENT.equals(scheme) || ContentResolver.SCHEME_FILE.equals(scheme)) {
            try {
                input = context.getContentResolver().openInputStream(uri);
                bitmap = BitmapFactory.decodeStream(input, null, options);
            } catch (Exception e) {
                /*do nothing*/
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (Exception e) {/*do nothing*/}
                }
            }
        }
        return bitmap;
    }
}
