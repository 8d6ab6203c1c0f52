/*
 * Loads a user's avatar into an ImageView with Glide, either as-is or circle-cropped. Each public
 * overload builds shared request options (placeholder, error image, no animation) and passes them
 * to one private loader. The loader uses the bundled default drawable, or a Firebase Storage
 * reference under the "avatar" folder.
 */
package com.pelralin.dailycash539.fitClass;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.google.firebase.storage.FirebaseStorage;
import com.pelralin.dailycash539.GlideApp;
import com.pelralin.dailycash539.GlideRequest;
import com.pelralin.dailycash539.R;

public class AvatarUtil {
    /**
     * Used when there is no user or URL, as Glide's error image, and when building the request
     * throws.
     */
    private static final int defaultAvatar = R.drawable.ic_539_user;

    public static void setAvatar(String avatarUrl, long userID, ImageView imageView) {
        setAvatar(avatarUrl, userID, imageView, true);
    }

    /**
     * The user ID is set as the Glide signature, so it becomes part of the cache key: the same
     * file name loaded for two different user IDs is cached as two entries.
     */
    public static void setAvatar(String avatarUrl, long userID, ImageView imageView, boolean withProgress) {
        RequestOptions options = getRequestOptions(imageView.getContext(), withProgress);
        setAvatar(avatarUrl, userID, imageView, options.signature(new ObjectKey(userID)));
    }
    public static void setCircleAvatar(String avatarUrl, long userID, ImageView imageView) {
        setCircleAvatar(avatarUrl, userID, imageView, true);
    }

    public static void setCircleAvatar(String avatarUrl, long userID, ImageView imageView, boolean withProgress) {
        RequestOptions options = getRequestOptions(imageView.getContext(), withProgress);
        setAvatar(avatarUrl, userID, imageView, options.circleCrop().signature(new ObjectKey(userID)));
    }

    private static void setAvatar(String url, long userId, ImageView avatarImage, RequestOptions options) {
        try {
            GlideRequest<Bitmap> glideRequest = GlideApp.with(avatarImage.getContext()).asBitmap().apply(options);
            // A user ID of 0, a null URL and an empty URL all mean there is no uploaded avatar.
            if (userId == 0 || url == null || url.equals("")) {
                glideRequest.load(defaultAvatar);
            } else {
                glideRequest.load(FirebaseStorage.getInstance().getReference().child("avatar").child(url));
            }
            glideRequest.into(avatarImage);
        } catch (Exception e) {
            avatarImage.setImageResource(defaultAvatar);

        }
    }

    private static RequestOptions getRequestOptions(Context context, boolean withProgress) {
        // withProgress chooses the placeholder: a spinning grey progress drawable or a plain
        // ColorDrawable.
        return new RequestOptions().dontAnimate().dontTransform()
                .placeholder(withProgress ? BackgroundEffect.getProgressDrawable(context, Color.GRAY)
                        : new ColorDrawable(1))
                .error(defaultAvatar);
    }
}
