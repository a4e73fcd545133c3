/*
 * Adapts PictureSelector's image-loading calls to Picasso through one shared instance. Every call
 * goes through load, which turns the string into a Uri before Picasso gets it.
 */
package com.quaterix.story_photo_lab;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

/**
 * The image engine PictureSelector needs to show the gallery's pictures, loading them with Picasso.
 */
public class PicassoEngine implements ImageEngine {
    /**
     * Created eagerly, so get returns the same engine every time.
     */
    private static final PicassoEngine instance = new PicassoEngine();

    public static PicassoEngine get() {
        return instance;
    }

    private RequestCreator load(String url) {
        // A string holding "://", such as a content or file Uri, is parsed as it stands. Anything
        // else is taken as a file path, so /sdcard/DCIM/a.jpg becomes a file Uri.
        return Picasso.get().load(url.contains("://") ? Uri.parse(url) : Uri.fromFile(new File(url)));
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        load(url).into(imageView);
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        load(url).into(imageView);
    }

    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        // fit waits until the ImageView has a size and decodes at that size, and centerCrop fills
        // the cell by cropping the overflow.
        load(url).fit().centerCrop().into(imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        load(url).fit().centerCrop().into(imageView);
    }
}
