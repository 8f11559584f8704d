/*
 * Unlike the network providers, the WebView goes into the parent layout before loading starts, not
 * after a load succeeds. The answered flag lets at most one of LoadSucceeded and LoadFailed reach
 * the callbacks. Only the banner callbacks are told; rect callbacks are never used. destroy clears
 * the callbacks first, then detaches and destroys the WebView.
 */
package com.lorrevo.providers;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The "html/script" banner: the ad's ScriptDescription shown in a WebView. It has loaded when the
 * page finishes; an empty script or a page error fails. A link tapped in it is a click and opens
 * outside the app.
 */
public class MpAdvertisement extends AdProvider {

    private static final String NAME = "html/script";

    private final String scriptDescription;
    private WebView webView;
    /**
     * Set by the first finished page or main-frame error; later page finishes, such as from
     * in-page navigation, report nothing more.
     */
    private boolean answered;

    public MpAdvertisement(Activity context, String scriptDescription, int adParentViewId, ViewGroup viewGroup) {
        this.mContext = context;
        this.scriptDescription = scriptDescription;
        this.parentLayoutId = adParentViewId;
        this.parentLayout = viewGroup;
    }

    @Override
    public void initializeBanner() {
        // An empty or whitespace-only script fails at once: no WebView is built and AdRequested is
        // never reported.
        if (scriptDescription == null || scriptDescription.trim().isEmpty()) {
            if (providerCallbacks != null) providerCallbacks.LoadFailed(NAME);
            return;
        }
        webView = new WebView(mContext);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // If callbacks are missing, answered stays false, so a later finish can still
                // report once callbacks exist.
                if (!answered && providerCallbacks != null) {
                    answered = true;
                    providerCallbacks.LoadSucceeded(NAME);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only main-frame errors fail the ad; a broken image or subresource leaves success
                // to onPageFinished.
                if (request.isForMainFrame() && !answered && providerCallbacks != null) {
                    answered = true;
                    providerCallbacks.LoadFailed(NAME);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Every navigation attempt counts as a click and opens outside; returning true
                // keeps the WebView on the ad page.
                if (providerCallbacks != null) providerCallbacks.AdClicked(NAME);
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, request.getUrl()));
                return true;
            }
        });
        // Clears any earlier ad so the WebView is the layout's only child.
        findParentLayout().removeAllViews();
        parentLayout.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        webView.loadDataWithBaseURL(null, scriptDescription, "text/html", "utf-8", null);
        if (providerCallbacks != null) providerCallbacks.AdRequested(NAME);
    }

    @Override
    public void destroy() {
        // Cleared first so that WebView events during teardown report nothing.
        providerCallbacks = null;
        if (webView != null) {
            if (parentLayout != null) parentLayout.removeView(webView);
            webView.destroy();
        }
    }
}
