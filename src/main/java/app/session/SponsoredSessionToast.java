/*
 * Shows a long, centered toast with a custom layout carrying the given message. Because it builds
 * views and a Toast, it has to run on a thread with a Looper, normally the UI thread.
 */
package app.session;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public final class SponsoredSessionToast implements Runnable{
	
	final String message;
	
	public SponsoredSessionToast(String message) {
		this.message = message;
	}
	
	@Override
	public void run() {
		final LayoutInflater inflater = (LayoutInflater) AndroidContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    // Inflated with no parent, since the toast hosts the view itself.
	    final View layout = inflater.inflate(Layouts.tv_dialog_sponsored_session, null);
	    ((TextView) layout.findViewById(Ids.sponsored_session_message)).setText(message);
	
	    final Toast toast = new Toast(AndroidContext.getContext());
	    // Zero offsets keep it exactly centered.
	    toast.setGravity(Gravity.CENTER, 0, 0);
	    toast.setDuration(Toast.LENGTH_LONG);
	    toast.setView(layout);
	    toast.show();
	}

}
