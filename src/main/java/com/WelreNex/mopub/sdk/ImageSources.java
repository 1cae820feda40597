package com.WelreNex.mopub.sdk;

import android.content.Context;

/**
 * Groups the image suppliers for one context.
 */
public final class ImageSources {	
	final Context context;
	public final Supplier infoDemoImage;
	public final Supplier buttonImage;
	public final Supplier imageSourceD;
	public final Supplier imageSourceE;
	public final Supplier imageSourceF;
	public final Supplier forwardDemoImage;
	public final Supplier imageSourceH;
	public final Supplier imageSourceI;
	
	public ImageSources(Context context) {
		infoDemoImage = new InfoDemoImageLoader(this);
		buttonImage = new ButtonImageSource(this);
		imageSourceD = new ImageSourceD(this);
		imageSourceE = new ImageSourceE(this);
		imageSourceF = new ImageSourceF(this);
		forwardDemoImage = new ForwardDemoImageLoader(this);
		imageSourceH = new ImageSourceH(this);
		imageSourceI = new BackgroundImageLoader(this);
		// The context is assigned last, so suppliers must not read it inside their constructors.
		this.context = context;
	}
}
