/*
 * Adapts a DialogStyle activity to the host callbacks declared by ContextWrapperBase by forwarding
 * each one straight to the wrapped activity. The window queries tolerate a missing window and
 * answer false or zero instead.
 */
package app.session;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import java.io.FileDescriptor;
import java.io.PrintWriter;

class ActivityHostWrapper extends ContextWrapperBase {
	final DialogStyle activity;

	public ActivityHostWrapper(DialogStyle activity) {
		super(activity);
		this.activity = activity;
	}


	@Override
	public void dumpState(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
		activity.dump(prefix, fd, writer, args);
	}

	@Override
	public boolean isAlive(Fragment fragment) {
		// The fragment argument is ignored, so liveness depends only on whether the activity is
		// finishing.
		return !activity.isFinishing();
	}

	@Override
	public LayoutInflater createInflater() {
		// Clones the activity's inflater bound to the activity itself, so fragment views inflate
		// with the activity's context and theme.
		return activity.getLayoutInflater().cloneInContext(activity);
	}

	@Override
	public void finishHost() {
		activity.refreshHost();
	}

	@Override
	public void startActivityFor(Fragment fragment, Intent intent, int requestCode) {
		activity.startActivityFromFragment(fragment, intent, requestCode);
	}

	@Override
	public boolean hasWindow() {
		return activity.getWindow() != null;
	}

	@Override
	public int getWindowAnimations() {
		Window window = activity.getWindow();
		// Falls back to 0 when the activity has no window.
		return (window != null) ? window.getAttributes().windowAnimations : 0;
	}

	@Override
	public void attach(Fragment fragment) {
		activity.attachFragment(fragment);
	}

	@Override
	public View findView(int viewId) {
		return activity.findViewById(viewId);
	}

	@Override
	public boolean hasDecorView() {
		Window window = activity.getWindow();
		// peekDecorView does not create the decor view, so this reports only whether one already
		// exists.
		return (window != null) && (window.peekDecorView() != null);
	}
}
