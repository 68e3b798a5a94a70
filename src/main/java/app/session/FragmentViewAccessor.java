package app.session;

import android.view.View;

class FragmentViewAccessor extends FragmentHost {

	final BaseFragment fragment;

	FragmentViewAccessor(BaseFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Throws IllegalStateException when the fragment has no view; check hasView first.
	 */
	public View findView(int id) {
		if (this.fragment.view == null) {
			throw new IllegalStateException("Fragment does not have a view");
		}
		return this.fragment.view.findViewById(id);
	}

	public boolean hasView() {
		return this.fragment.view != null;
	}
}
