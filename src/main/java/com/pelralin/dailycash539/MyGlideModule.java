package com.pelralin.dailycash539;

import android.content.Context;

import com.bumptech.glide.Glide;

import java.io.InputStream;

import unnamed.ComponentRegistry;
import unnamed.ImageRequest;
import unnamed.LoaderFactory;
import unnamed.Preconditions2;

public class MyGlideModule extends Preconditions2 {

    @Override
    public final void registerComponents(Context paramContext, Glide paramGlideBuilder, ComponentRegistry paramRegistry) {
        // Lets Glide load ImageRequest models as InputStream data through this loader factory.
        paramRegistry.registerLoader(ImageRequest.class, InputStream.class, new LoaderFactory((byte) 7));
    }

}
