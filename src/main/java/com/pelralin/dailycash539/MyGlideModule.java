/*
 * Registers a model loader with Glide at startup so Firebase Storage references can be given to
 * Glide as image sources; the @GlideModule annotation is what lets Glide's annotation processor
 * find this module.
 */
package com.pelralin.dailycash539;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;
import com.google.firebase.storage.StorageReference;

import java.io.InputStream;

@GlideModule
public class MyGlideModule extends AppGlideModule {

    @Override
    public final void registerComponents(Context paramContext, Glide paramGlideBuilder, Registry paramRegistry) {
        // Lets Glide load StorageReference models as InputStream data through this loader factory.
        paramRegistry.append(StorageReference.class, InputStream.class, new StorageImageLoader.Factory());
    }

}
