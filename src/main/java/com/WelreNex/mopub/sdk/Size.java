/*
 * Fixed width and height pair passed to the overlay's size listener.
 */
package com.WelreNex.mopub.sdk;

public final class Size {
	
	final int width;
	final int height;
	
	Size(int width, int height) {
		this.width = width;
		this.height = height;
	}	
}
