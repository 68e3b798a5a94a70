/*
 * Plain holder that pairs a view with its own new ViewStore, TransitionState and raw list, and
 * keeps its ViewStateOwner.
 */
package app.session;

import android.view.View;

import java.util.ArrayList;

public class ViewState
{
	public View view;
	
	public TransitionState tracker;
	
	public ViewStore store;
	
	public ArrayList list;
	
	final ViewStateOwner parent;
	
	public ViewState(ViewStateOwner parent)
	{
	    this.parent = parent;
		this.store = new ViewStore();
		this.list = new ArrayList();
		this.tracker = new TransitionState();
	}
}
