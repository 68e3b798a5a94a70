/*
 * Shows a long toast through the Toast shared in NotificationHelper. The first run creates it with
 * this context; later runs only set new text and show it again, ignoring their own context, so a
 * new message replaces one still on screen.
 */
package app.session;

import android.content.Context;
import android.widget.Toast;

final class ToastRunnable implements Runnable{
	
	final Context context;
	
	final String message;
	
	ToastRunnable(Context context, String message) {

		this.context = context;
		this.message = message;
	}

	@Override
	public void run() {
		
		if(NotificationHelper.toast == null)
		{
			NotificationHelper.toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
		}
		else
		{
			NotificationHelper.toast.setText(message);
		}
		
		NotificationHelper.toast.show();
	}
}
