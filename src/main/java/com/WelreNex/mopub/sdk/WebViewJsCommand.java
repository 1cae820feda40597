/*
 * JavaScript URLs that call page functions when loaded into a web view; DismissWebViewTask loads
 * the close one.
 */
package com.WelreNex.mopub.sdk;

enum WebViewJsCommand {
    WEB_VIEW_DID_APPEAR("javascript:webviewDidAppear();"),
    WEB_VIEW_DID_CLOSE("javascript:webviewDidClose();");

    private String script;

    private WebViewJsCommand(String s) {
        this.script = s;
    }

    public final String getScript() {
        return this.script;
    }
}
