/*
 * Fragment that shows the event log file in a WebView, loaded from a file URL in the activity's
 * files directory, with buttons to email, refresh and clear the log. The public dialog listener
 * fields are matched by name to the strings in the DialogKeys that the click listeners create.
 * webView is set in onCreateView and cleared in onDestroyView; reloadLog uses it and only logs
 * when no view exists.
 */
package app.session;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ixnevan.corelib.logging.Logging;

import java.io.File;

/**
 * Shows the event log file.
 */
public class ShowEventLogFragment extends FragmentUsingDialog {

	private WebView webView = null;

	private View.OnClickListener sendEmailListener = new SendEmailClickListener(this);

	private View.OnClickListener refreshListener = new RefreshClickListener(this);

	private View.OnClickListener clearLogListener = new ClearLogClickListener(this);

	public DialogListener infoPositive = new InfoPositiveListener(this);
	

	public DialogListener clearLogDialogPositive = new ClearLogPositiveListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		FragmentActivity a = getActivity();
		// Action bar setup runs only for BaseActionBarActivity; other activities get just an error
		// log.
		if (a instanceof BaseActionBarActivity) {
			BaseActionBarActivity actionBarActivity = (BaseActionBarActivity) a;
			actionBarActivity.setHomeAsUp(true);
			actionBarActivity.setTitle(StringResourceIds.tv_options_ShowEventlog);
			actionBarActivity.setMenuId(Menus.empty_menu);
			actionBarActivity.setShowHomeIcon(true);
			actionBarActivity.refreshOptionsMenu();
		} else {
			Logging.error("ShowEventLogFragment",
					"Activity is not an ActionBarActivity!");
		}

		// Subclasses may supply another layout through getLayoutId, but it must contain the same
		// view ids.
		View v = inflater.inflate(getLayoutId(), container, false);

		WebView wv = (WebView) v.findViewById(Ids.logEventWebView);

		WebSettings settings = wv.getSettings();
		if (settings != null) {
			settings.setBuiltInZoomControls(true);
			// JavaScript stays off, since the page is only the log file.
			settings.setJavaScriptEnabled(false);
			wv.invokeZoomPicker();
		} else {
			Logging.error("ShowEventLogFragment",
					"onCreateView: websettings is null");
		}

		if (a != null) {
			File file = a.getFilesDir();

			String path = file.getAbsolutePath();
			String fullName = path + "/" + Logging.getLogFileName();
			String url = "file://" + fullName;

			wv.loadUrl(url);
		} else {
			Logging.error("ShowEventLogFragment",
					"Activity is null!");
		}

		// The client scrolls to the end after every load, including reloads from the buttons.
		wv.setWebViewClient(new EventLogWebViewClient(this));
		
		this.webView = wv;

		v.findViewById(Ids.logEvent_SendEmail).setOnClickListener(
				this.sendEmailListener);

		View refresh = v.findViewById(Ids.logEvent_Refresh);
		// Only the refresh button is optional in the layout; the email and clear buttons must
		// exist.
		if (refresh != null) {
			refresh.setOnClickListener(this.refreshListener);
		}

		v.findViewById(Ids.logEvent_ClearLog).setOnClickListener(
				this.clearLogListener);

		return v;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Dropped with the view, so a late reloadLog logs an error instead of touching a dead
		// WebView.
		this.webView = null;
	}
	
	protected int getLayoutId() {
		return Layouts.fragment_showeventlog;
	}
	
	final void reloadLog(){
		if (this.webView != null) {
			this.webView.reload();
		} else {
			Logging.error("ShowEventLogFragment", "WebView is null!");
		}
	}

}
