/*
 * Immutable width and height pair passed between overlay layout steps.
 */
package com.WelreNex.webview;

public final class Dimensions {

    final int width;
    final int height;

    Dimensions(final int width, final int height) {
        this.width = width;
        this.height = height;
    }
}
