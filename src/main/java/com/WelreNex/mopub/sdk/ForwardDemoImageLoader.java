/*
 * Loads the forward demo image as a Drawable for ImageSources. For one specific package name it
 * looks up a drawable resource by name. For any other package it decodes a file from a fixed
 * folder on external storage.
 */
package com.WelreNex.mopub.sdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import java.io.File;

final class ForwardDemoImageLoader extends ImageLoader {
	private ImageSources owner;
	
	ForwardDemoImageLoader(ImageSources owner) {
		this.owner = owner;
	}
	
	@Override
	public final Object get() throws LoadException {
		Drawable drawable;
		if(owner.context.getPackageName().equals("com.example.postitial.staticdemo.bench"))
			drawable = owner.context.getResources().getDrawable(owner.context.getResources().getIdentifier("forward_demo", "drawable", owner.context.getPackageName()));
		else {
			File saveDirectory = new File(Environment.getExternalStorageDirectory().getPath()+"/postitial/images");
			
			File outputFile = new File(saveDirectory, "forward_demo");
			// decodeFile gives null for a missing or undecodable file, which is reported as
			// LoadException.
			Bitmap bitmap = BitmapFactory.decodeFile(outputFile.getAbsolutePath());
			if(bitmap == null) {
				throw new LoadException("Could not load image");
			}
			drawable = new BitmapDrawable(owner.context.getResources(), bitmap);
		}
		return drawable;
	}
}
