/*
 * Fills a ButtonMapping of the given width with back and home, then either recents or menu, so the
 * mapping always has three buttons.
 */
package app.session;

import com.ixnevan.quicksupport.samsung.R;

class VirtualButtonMapping extends ButtonMapping {

	final VirtualButtonBarFactory outer;

	final boolean hasRecentsButton;

	VirtualButtonMapping(VirtualButtonBarFactory outer, int width, boolean hasRecentsButton) {
		super(width);

		this.outer = outer;
		this.hasRecentsButton = hasRecentsButton;

		addButton(R.drawable.tv_button_back, VirtualButton.ButtonBack);
		addButton(R.drawable.tv_button_home, VirtualButton.ButtonHome);

		// Recents replaces menu rather than being added beside it.
		if (hasRecentsButton) {
			addButton(R.drawable.tv_button_recents, VirtualButton.ButtonRecents);
		}
		else {
			addButton(R.drawable.tv_button_menu, VirtualButton.ButtonMenu);
		}
	}


}
