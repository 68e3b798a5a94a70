/*
 * Asks VirtualButtonBarOracle whether a button bar is needed and builds its mapping, with a
 * recents button only when that state is Yes.
 */
package app.session;

public class VirtualButtonBarFactory implements ButtonMappingFactory {
	@Override
	public boolean needsVirtualButtonBar() {
		return VirtualButtonBarOracle.needsVirtualButtonBar();
	}

	@Override
	public ButtonMapping createMapping(int width) {
		boolean hasRecentButton = LocalConstraints.getInstance().getRecentAppsState() == TriState2.Yes;
		return new VirtualButtonMapping(this, width, hasRecentButton);
	}
}
