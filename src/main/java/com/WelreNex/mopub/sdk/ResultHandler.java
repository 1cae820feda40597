package com.WelreNex.mopub.sdk;

import com.WelreNex.webview.SafeHandler;

/**
 * The handler on which loaded icons are set; it swallows exceptions.
 */
public class ResultHandler extends SafeHandler {
}
