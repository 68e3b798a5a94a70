/*
 * After the event log page finishes loading, including each reload, schedules a scroll-to-end task
 * 200 ms later so the newest entries show.
 */
package app.session;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class EventLogWebViewClient extends WebViewClient {

    private final ShowEventLogFragment fragment;

    EventLogWebViewClient(ShowEventLogFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onPageFinished(WebView view, String url) {
        view.postDelayed(new ScrollToEndTask(this, view), 200);
    }

}
