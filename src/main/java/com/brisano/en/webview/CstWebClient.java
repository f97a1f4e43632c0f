package com.brisano.en.webview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

/**
 * 说明:WebViewClient的方法复制，使需要调用WebViewClient的class可以单独移植
 */

public abstract class CstWebClient {


    /**
     * Notify the host application to update its visited links database.
     *
     * @param view    The WebView that is initiating the callback.
     * @param url     The url being visited.
     * @param isReload True if this url is being reloaded.
     */
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
    }

    /**
     * Notify the host application that the WebView will load the resource
     * specified by the given url.
     *
     * @param view The WebView that is initiating the callback.
     * @param url  The url of the resource the WebView will load.
     */
    public void onLoadResource(WebView view, String url) {
    }

    /**
     * Ask the host application if the browser should resend data as the result
     * of a page refresh in response to a POST command.
     *
     * @param view           The WebView that is initiating the callback.
     * @param dontResend     The message to send if the browser should not resend.
     * @param resend         The message to send if the browser should resend data.
     */
    public void onFormResubmission(WebView view, Message dontResend,
                                   Message resend) {
    }

    /**
     * Give the host application a chance to see the key event before the
     * WebView handles it.
     *
     * @param view  The WebView that is initiating the callback.
     * @param event The key event.
     */
    public void shouldOverrideKeyEvent(WebView view, KeyEvent event) {
    }

    /**
     * Notify the host application that a key was not handled by the WebView.
     * Except system keys, WebView always consumes the keys in the normal flow
     * or if shouldOverrideKeyEvent returns true.
     * This is called asynchronously from where the key is dispatched.
     * It gives the host application a chance to handle the unhandled key events.
     *
     * @param view  The WebView that is initiating the callback.
     * @param event The key event.
     */
    public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
    }

    /**
     * Give the host application a chance to take over the control when a new
     * url is about to be loaded in the current WebView.
     *
     * @param view The WebView that is initiating the callback.
     * @param url  The url to be loaded.
     * @return True if the host application wants to leave the current WebView
     * and handle the url itself, otherwise return false.
     */
    public abstract boolean shouldOverrideUrlLoading(WebView view, String url);

    /**
     * Notify the host application that a page started to load.
     *
     * @param view  The WebView that is initiating the callback.
     * @param url   The url to be loaded.
     * @param favicon The favicon for this page.
     */
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    /**
     * Notify the host application that a page finished loading.
     *
     * @param view The WebView that is initiating the callback.
     * @param url  The url to be loaded.
     */
    public void onPageFinished(WebView view, String url) {
    }

    /**
     * Notify the host application that an SSL error occurred while loading a
     * resource.
     *
     * @param view    The WebView that is initiating the callback.
     * @param handler The SslErrorHandler object for handling user's response.
     * @param error   The SSL error object.
     */
    public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                   SslError error) {
    }

    /**
     * Notify the host application that the WebView received an HTTP
     * authentication request. The host application can use the returned
     * HttpAuthHandler to set the WebView's response to the request.
     *
     * @param view      The WebView that is initiating the callback.
     * @param handler   The HttpAuthHandler used to set the WebView's response.
     * @param host      The host requiring authentication.
     * @param realm     The realm for which authentication is required.
     */
    public void onReceivedHttpAuthRequest(WebView view,
                                          HttpAuthHandler handler, String host, String realm) {
    }

    /**
     * Report a loading error to the host application.
     * @param view The WebView that is initiating the callback.
     * @param errorCode The error code corresponding to an ERROR_* value.
     * @param description The human-readable description of the error.
     * @param failingUrl The url which failed to load.
     */
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
    }

    /**
     * 返回的认证信息
     */
    public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
    }

    /**
     * Notify the host application of a resource request.
     *
     * @param view The WebView that is initiating the callback.
     * @param url  The url to be loaded.
     */
    public void shouldInterceptRequest(WebView view, String url) {
    }

    /**
     * Notify the host application that the scale applied to the WebView has
     * changed.
     *
     * @param view     The WebView that is initiating the callback.
     * @param oldScale The old scale factor
     * @param newScale The new scale factor
     */
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
    }

    /**
     * Notify the host application that the WebView detects too many redirects during resource loading.
     *
     * @param view The WebView that is initiating the callback.
     * @param cancelMsg A message to send if the client wants to terminate resource loading.
     * @param continueMsg A message to send if the WebView should continue processing this resource.
     */
    public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
    }
}
