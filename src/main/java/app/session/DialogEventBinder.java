/*
 * Base for dialog binders that turn a DialogKey into a registered listener by reflection. The
 * key's dialog name selects a public field on an instance or a class, and that field's
 * DialogListener value is added to DialogListenerHub under the key. The key is also remembered in
 * a local list. Lookup failures are logged and leave the hub unchanged. Subclasses supply
 * getDialog and the remaining lookup methods.
 */
package app.session;

import com.ixnevan.corelib.logging.Logging;

import java.lang.reflect.Field;
import java.util.ArrayList;

public abstract class DialogEventBinder implements DialogBinder
{
	/**
	 * Keys seen by either bind method, compared with DialogKey.equals (result and dialog id, not
	 * name); nothing here removes them.
	 */
	private ArrayList registeredKeys = new ArrayList();
	
	public final void bindInstanceListener(Object instance, DialogKey key)
	{
		// The key is recorded even when the reflective lookup below fails.
		boolean registered = isRegistered(key);
		if(!registered)
		{
			registeredKeys.add(key);
		}
		
		// the listener is read from the public field named by the key
		try
    	{
			// getField finds only public fields, inherited ones included; a missing or non-public
			// field lands in the NoSuchFieldException branch.
			Field field = instance.getClass().getField(key.getDialogName());
			field.setAccessible(true);
			DialogListener listener = (DialogListener)field.get(instance);
			DialogListenerHub.getInstance().addListener(listener, key);
    	}
		catch (IllegalArgumentException e)
		{
			Logging.error("TVDialogUtils", "addDialogEvent(): IllegalArgumentException during Reflection");
			e.printStackTrace();
		} 
		catch (IllegalAccessException e)
		{	
			Logging.error("TVDialogUtils", "addDialogEvent(): IllegalAccessException during Reflection");
		}
		catch (NoSuchFieldException e)
		{
			Logging.error("TVDialogUtils", "addDialogEvent(): NoSuchFieldException during Reflection");
		}
	}

	public final void bindStaticListener(Class cls, DialogKey key)
	{
		boolean registered = isRegistered(key);
		if(!registered)
		{
			registeredKeys.add(key);
		}
		
		try
    	{
			Field field = cls.getField(key.getDialogName());
			field.setAccessible(true);
			// get(null) reads a static field, so the field named by the key must be static here.
			DialogListener listener = (DialogListener)field.get(null);
			DialogListenerHub.getInstance().addListener(listener, key);
    	}
		catch (IllegalArgumentException e)
		{
			Logging.error("TVDialogUtils", "addDialogEvent(): IllegalArgumentException during Reflection");
			e.printStackTrace();
		} 
		catch (IllegalAccessException e)
		{	
			Logging.error("TVDialogUtils", "addDialogEvent(): IllegalAccessException during Reflection");
		}
		catch (NoSuchFieldException e)
		{
			Logging.error("TVDialogUtils", "addDialogEvent(): NoSuchFieldException during Reflection");
		}
	}
	
	private final boolean isRegistered(DialogKey key)
	{
		boolean registered = false;
		
		// Linear scan, giving the same answer as registeredKeys.contains(key).
		for(DialogKey registeredKey : (ArrayList<DialogKey>) registeredKeys)
		{
			if(registeredKey.equals(key))
			{
				registered = true;
				break;
			}
		}
		
		return registered;
	}
}
