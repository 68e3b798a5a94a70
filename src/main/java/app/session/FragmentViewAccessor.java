/*
 * Looks up views inside a support-library Fragment's root view. findView throws
 * IllegalStateException when the fragment has no view yet, so callers can check hasView first.
 */
package app.session;

import android.support.v4.app.Fragment;
import android.view.View;

class FragmentViewAccessor extends FragmentHost {

	final Fragment fragment;

	FragmentViewAccessor(Fragment fragment) {
		this.fragment = fragment;
	}

	public View findView(int id) {
		if (this.fragment.getView() == null) {
			throw new IllegalStateException("Fragment does not have a view");
		}
		return this.fragment.getView().findViewById(id);
	}

	public boolean hasView() {
		return this.fragment.getView() != null;
	}
}
