/*
 * Holds one image source per overlay control, each built with a back-reference to this holder so
 * it can reach the shared Context.
 */
package com.WelreNex.mopub.sdk;

import android.content.Context;

public final class ImageSources {	
	final Context context;
	public final ImageLoader infoDemoImage;
	public final Supplier closeButtonImage;
	public final ImageLoader muteImage;
	public final ImageLoader unmuteImage;
	public final ImageLoader pauseImage;
	public final ImageLoader forwardDemoImage;
	public final ImageLoader playImage;
	public final ImageLoader replayImage;
	
	public ImageSources(Context context) {
		infoDemoImage = new InfoDemoImageLoader(this);
		closeButtonImage = new CloseButtonImageSource(this);
		muteImage = new MuteImageSource(this);
		unmuteImage = new UnmuteImageSource(this);
		pauseImage = new PauseImageSource(this);
		forwardDemoImage = new ForwardDemoImageLoader(this);
		playImage = new PlayImageSource(this);
		replayImage = new ReplayImageSource(this);
		// Assigned after the sources are built; the demo loaders read context only when get()
		// runs, so this order does not affect them.
		this.context = context;
	}
}
