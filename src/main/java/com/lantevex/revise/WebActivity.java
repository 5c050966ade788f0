package com.lantevex.revise;

/**
 * Shows the page given by the "url" extra under the "title" extra, as ReviseWiseWebView does.
 */
public class WebActivity extends ReviseWiseWebView {
}
