/*
 * Process-wide registry mapping each DialogKey to the listeners for that dialog result. Binders
 * add listeners, notifyListeners calls a key's listeners in insertion order, and removeListeners
 * drops all keys of one dialog. It also hands out new DialogIds from a counter.
 */
package app.session;

import com.ixnevan.corelib.logging.Logging;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DialogListenerHub
{
	/**
	 * Created on the first getInstance call and kept afterwards.
	 */
	private static DialogListenerHub instance = null;
	
	private final Map listeners;
	
	/**
	 * The counter is incremented before use, so the first createDialogId returns group 10001, item
	 * 0.
	 */
	private int idCounter = 10000;
	
	public static DialogListenerHub getInstance()
	{
		if(instance == null)
		{
			instance = new DialogListenerHub();
			Logging.info("TVDialogListenerHub", "created");
		}
		
		return instance;
	}
	
	private DialogListenerHub()
	{
		listeners = new ConcurrentHashMap();
	}
	
	public DialogId createDialogId()
	{
		return new DialogId(++idCounter, 0);
	}
	
	public final boolean addListener(DialogListener listener, DialogKey key)
	{
		// Creates the list on a key's first use; a listener already in the list is not added
		// again, and false is returned.
		List list = (List)listeners.get(key);
    	if(list == null)
    	{
    		list = new ArrayList();
            listeners.put(key, list);
    	}
    	if(list.contains(listener))
    		return false;
    	else
    		return list.add(listener);
	}

	public final boolean removeListener(DialogListener listener, DialogKey key)
	{
		final List list = (List)listeners.get(key);
    	
    	// Returns false when the key has no list or lacks the listener; a list emptied this way
    	// stays in the map.
    	if(list == null || !list.contains(listener))
    		return false;
    	else
    		return list.remove(listener);
	}
	
	public final void notifyListeners(DialogKey key, DialogControl dialog)
	{
		final List list = (List)listeners.get(key);
    	if(list != null)
    	{
    		Iterator iterator = list.iterator();
            // Behaves like a for-each over the list; a key with no list runs nothing.
            do
            {
                if (!iterator.hasNext()) 
                    break;
                DialogListener dialogListener = (DialogListener)iterator.next();
                dialogListener.onResult(dialog);
            } while (true);
    	}
	}
	
	public void removeListeners(DialogId dialogId)
	{
		final Set set = listeners.keySet();
		
		for (Iterator iterator = set.iterator(); iterator.hasNext();)
        {
			DialogKey dialogKey = (DialogKey) iterator.next();
            // Keys of other dialogs stay; removing through the key-set iterator also removes the
            // map entry.
            if (dialogId.equals(dialogKey.getDialogId()))
            {
            	iterator.remove();
            }
        }
	}
}
