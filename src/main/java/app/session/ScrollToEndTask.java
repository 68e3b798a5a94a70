/*
 * Scrolls the web view to the bottom; when pageDown reports no scroll, it posts itself again after
 * 200 ms.
 */
package app.session;

import android.webkit.WebView;

class ScrollToEndTask implements Runnable {

    private final WebView webView;
    private final EventLogWebViewClient client;

    ScrollToEndTask(EventLogWebViewClient client, WebView wv) {
        this.client = client;
        this.webView = wv;
    }

    public void run() {
        boolean succeeded = this.webView.pageDown(true);
        if (!succeeded)
            this.webView.postDelayed(this, 200);
    }
}
