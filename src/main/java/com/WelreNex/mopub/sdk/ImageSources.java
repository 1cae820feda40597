package com.WelreNex.mopub.sdk;

import android.content.Context;

/**
 * Groups the image suppliers for one context.
 */
public final class ImageSources {	
	final Context context;
	public final ImageLoader infoDemoImage;
	public final Supplier buttonImage;
	public final Supplier imageSourceD;
	public final Supplier imageSourceE;
	public final Supplier imageSourceF;
	public final ImageLoader forwardDemoImage;
	public final Supplier imageSourceH;
	public final Supplier imageSourceI;
	// The names the video player's loaders use for the images above.
	public final ImageLoader muteImage;
	public final ImageLoader muteIcon;
	public final ImageLoader unmuteIcon;
	public final ImageLoader pauseImage;
	public final ImageLoader pauseIcon;
	public final ImageLoader playImage;
	public final ImageLoader restartImage;
	public final ImageLoader replayIcon;
	
	public ImageSources(Context context) {
		infoDemoImage = new InfoDemoImageLoader(this);
		buttonImage = new ButtonImageSource(this);
		// The player starts muted: its first icon is the one that unmutes.
		imageSourceD = muteIcon = new ImageSourceD(this);
		imageSourceE = muteImage = unmuteIcon = new ImageSourceE(this);
		imageSourceF = pauseImage = pauseIcon = new ImageSourceF(this);
		forwardDemoImage = new ForwardDemoImageLoader(this);
		imageSourceH = playImage = new ImageSourceH(this);
		imageSourceI = restartImage = replayIcon = new BackgroundImageLoader(this);
		// The context is assigned last, so suppliers must not read it inside their constructors.
		this.context = context;
	}
}
