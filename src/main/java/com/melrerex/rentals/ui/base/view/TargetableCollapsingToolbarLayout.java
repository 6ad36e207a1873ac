/*
 * Lets Picasso load an image straight into a collapsing toolbar's background by acting as the load
 * Target. The placeholder shows while the image loads, the error drawable on failure, and the
 * loaded bitmap on success.
 */
package com.melrerex.rentals.ui.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class TargetableCollapsingToolbarLayout extends CollapsingToolbarLayout implements Target {

    public TargetableCollapsingToolbarLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        // If the request has no placeholder, this drawable can be null, which clears the
        // background.
        setBackground(placeHolderDrawable);
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        setBackground(errorDrawable);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // Each loaded bitmap replaces the whole background, dropping the placeholder or any
        // earlier image.
        setBackground(new BitmapDrawable(bitmap));
    }

}
