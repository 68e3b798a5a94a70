package app.session;

import android.app.Activity;

/**
 * The app state seen through the started activity: the app is in the background while no
 * activity is started.
 */
public interface ActivityObserver extends AppStateProvider {
	Activity getStartedActivity();

	@Override
	default boolean isInBackground() {
		return getStartedActivity() == null;
	}
}
