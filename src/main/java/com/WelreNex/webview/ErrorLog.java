/*
 * An empty class; several classes here keep a static instance of it.
 */
package com.WelreNex.webview;

public class ErrorLog {

}
