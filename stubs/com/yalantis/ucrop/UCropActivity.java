// Stand-in for uCrop: UCropActivity crops the image centred to the aspect ratio, fits the max size, writes the output Uri, finishes (no crop screen).
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Decodes, crops and writes the result in onCreate and then finishes, showing no crop screen,
 * unlike uCrop's UCropActivity, which lets the user move and zoom the image before saving.
 */
public class UCropActivity extends Activity {
    private static final int COMPRESSION_QUALITY = 90;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras == null) extras = new Bundle();
        String title = extras.getString(UCrop.Options.EXTRA_UCROP_TITLE_TEXT_TOOLBAR);
        if (title != null) setTitle(title);
        Uri output = extras.getParcelable(UCrop.EXTRA_OUTPUT_URI);
        try {
            crop(extras.getParcelable(UCrop.EXTRA_INPUT_URI), output,
                    extras.getFloat(UCrop.EXTRA_ASPECT_RATIO_X), extras.getFloat(UCrop.EXTRA_ASPECT_RATIO_Y),
                    extras.getInt(UCrop.EXTRA_MAX_SIZE_X), extras.getInt(UCrop.EXTRA_MAX_SIZE_Y),
                    Bitmap.CompressFormat.valueOf(extras.getString(UCrop.Options.EXTRA_COMPRESSION_FORMAT_NAME, "JPEG")));
            // The result carries only the output Uri; uCrop also puts the crop's aspect ratio,
            // size and offsets in it.
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        } catch (Exception | OutOfMemoryError e) {
            setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        }
        finish();
    }

    /** An aspect ratio or max size of 0 means none: the whole image, at its own size. */
    private void crop(Uri source, Uri output, float ratioX, float ratioY, int maxWidth, int maxHeight,
                      Bitmap.CompressFormat format) throws IOException {
        ContentResolver resolver = getContentResolver();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = resolver.openInputStream(source)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) throw new IOException("Cannot decode image " + source);

        // The centred crop, in source pixels.
        int cropWidth = bounds.outWidth, cropHeight = bounds.outHeight;
        if (ratioX > 0 && ratioY > 0) {
            if (cropWidth * ratioY > cropHeight * ratioX) cropWidth = Math.max(1, Math.round(cropHeight * ratioX / ratioY));
            else cropHeight = Math.max(1, Math.round(cropWidth * ratioY / ratioX));
        }
        // Scaled down (never up) to fit the max result size.
        float scale = 1f;
        if (maxWidth > 0 && maxHeight > 0) {
            scale = Math.min(1f, Math.min((float) maxWidth / cropWidth, (float) maxHeight / cropHeight));
        }
        int outWidth = Math.max(1, Math.round(cropWidth * scale));
        int outHeight = Math.max(1, Math.round(cropHeight * scale));

        // Decode at the coarsest power-of-two sampling that still gives the crop at least the output size.
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = 1;
        while (cropWidth / (decode.inSampleSize * 2) >= outWidth && cropHeight / (decode.inSampleSize * 2) >= outHeight) {
            decode.inSampleSize *= 2;
        }
        Bitmap decoded;
        try (InputStream in = resolver.openInputStream(source)) {
            // The image is decoded as stored, with no EXIF rotation applied, whereas uCrop first
            // turns it by its EXIF orientation.
            decoded = BitmapFactory.decodeStream(in, null, decode);
        }
        if (decoded == null) throw new IOException("Cannot decode image " + source);

        float sampled = (float) decoded.getWidth() / bounds.outWidth;
        int width = Math.max(1, Math.min(decoded.getWidth(), Math.round(cropWidth * sampled)));
        int height = Math.max(1, Math.min(decoded.getHeight(), Math.round(cropHeight * sampled)));
        Bitmap cropped = Bitmap.createBitmap(decoded, (decoded.getWidth() - width) / 2, (decoded.getHeight() - height) / 2, width, height);
        Bitmap result = Bitmap.createScaledBitmap(cropped, outWidth, outHeight, true);

        // A file Uri is written as a file; any other through the ContentResolver.
        try (OutputStream out = ContentResolver.SCHEME_FILE.equals(output.getScheme())
                ? new FileOutputStream(output.getPath()) : resolver.openOutputStream(output)) {
            if (out == null || !result.compress(format, COMPRESSION_QUALITY, out)) {
                throw new IOException("Cannot write image " + output);
            }
        }
    }
}
