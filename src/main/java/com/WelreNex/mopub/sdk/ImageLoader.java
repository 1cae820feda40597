package com.WelreNex.mopub.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import java.io.File;

/**
 * A supplier of an image (get, load) or of a new list (create). An image source names its file
 * in the downloaded images folder; a list factory overrides create.
 */
public abstract class ImageLoader implements Supplier {
    private final ImageSources owner;
    private final String name;

    protected ImageLoader() {
        this(null, null);
    }

    ImageLoader(ImageSources owner, String name) {
        this.owner = owner;
        this.name = name;
    }

    @Override
    public Object get() throws LoadException {
        // An unnamed loader is a list factory and calls create. A named one reads the image, and
        // its owner must then be set.
        return name == null ? create() : read(owner.context, name);
    }

    public Object create() {
        return null;
    }

    public Drawable load() throws LoadException {
        // A list factory whose create returns a list makes this cast throw ClassCastException.
        return (Drawable) get();
    }

    // Reads the named image the way InfoDemoImageLoader does: from the downloaded images folder.
    private static BitmapDrawable read(Context context, String name) throws LoadException {
        File file = new File(Environment.getExternalStorageDirectory().getPath() + "/postitial/images", name);
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        // decodeFile returns null for a missing or undecodable file; both become a LoadException.
        if (bitmap == null) {
            throw new LoadException("Could not load image");
        }
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
