package app.session;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnevan.corelib.logging.Logging;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Fragment that keeps its dialog listeners across pause, resume and saved state.
 * A listener is added by calling addDialogEvent(DialogKey).
 */
public class FragmentUsingDialog extends Fragment
{
    /**
     * Held per instance. Each save from onPause() overwrites the previous list under the same key.
     */
    private Bundle savedDialogState = new Bundle();
    
    /**
     * Keys stay listed while their listeners are deregistered, so a later restore registers them
     * again without duplicating entries.
     */
    private ArrayList dialogEvents = new ArrayList();

    // Handle dialog events.

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Keys from the saved state are registered again after the superclass call.
        super.onCreate(savedInstanceState);

        restoreDialogEvents(savedInstanceState);
    }

    // store DialogKeys in bundle for restoration
    @Override
    public void onSaveInstanceState(Bundle savedState)
    {
        super.onSaveInstanceState(savedState);

        saveDialogEvents(savedState);
    }

    @Override
    public void onPause()
    {
        // Saved before super.onPause() runs. Saving also deregisters every listener until
        // onResume() restores them.
        saveDialogEvents(savedDialogState);
        
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        restoreDialogEvents(savedDialogState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the children of the root are cleared; the root view itself keeps its listeners.
        View rootView = getView();
        if(rootView instanceof ViewGroup)
            clearListeners((ViewGroup) rootView);
    }


    /*
     * Iterate all views in a view tree and remove listeners which may hold references to
     * activities and others.
     */
    // clear all (Button, ImageButton) listeners recursively
    private static void clearListeners(ViewGroup layout){
        // Branch order matters: Button and EditText extend TextView, and ListView extends
        // ViewGroup, so the more specific checks come first. ListView children are not descended
        // into; only plain ViewGroups recurse.
        for(int i=0; i < layout.getChildCount(); i++){
            View child = layout.getChildAt(i);
            child.destroyDrawingCache();
            if (child instanceof ImageButton){
                ImageButton btn = (ImageButton)child;
                Drawable d = btn.getDrawable();
                if(d != null){
                    // Detaching the callback drops the drawable's reference back to its view.
                    d.setCallback(null);
                }
                btn.setOnClickListener(null);
            }
            else if (child instanceof Button){
                Button btn = (Button)child;
                Drawable d = btn.getBackground();
                if(d!=null){
                    d.setCallback(null);
                }
                btn.setOnClickListener(null);
            }
            else if (child instanceof EditText){
                EditText editText = (EditText)child;
                editText.setBackgroundDrawable(null);
                editText.setOnEditorActionListener(null);
                editText.setOnClickListener(null);
            }
            else if (child instanceof TextView){
                TextView textView = (TextView)child;
                textView.setBackgroundDrawable(null);
                textView.setOnClickListener(null);
            }
            else if (child instanceof ListView){
                ListView list = (ListView)child;
                list.setAdapter(null);
                list.destroyDrawingCache();
                list.setOnItemClickListener(null);
            }
            else if (child instanceof ViewGroup) {
                ViewGroup grp = (ViewGroup) child;
                clearListeners(grp);
                Drawable d = grp.getBackground();
                if (d != null) {
                    d.setCallback(null);
                }
            }
        }
    }

    /**
     * Restore all dialog events
     * @param savedInstanceState bundle to read dialog events from
     */
    private void restoreDialogEvents(Bundle savedInstanceState)
    {
        if ( savedInstanceState != null )
        {
            ArrayList savedDialogEvents = savedInstanceState
                    .getParcelableArrayList("dialogEvents");
            // A bundle without the key only logs, and nothing is registered.
            if ( savedDialogEvents == null )
            {
                Logging.c("FragmentUsingDialog",
                        "could not load dialog state from bundle: empty");
            }
            else
            {
                for (Iterator it = savedDialogEvents.iterator(); it.hasNext();)
                {
                    DialogKey dialogKey = (DialogKey) it.next();
                    addDialogEvent(dialogKey);
                }
            }
        }
    }

    /**
     * Save all dialog events to a existing bundle.
     * @param savedInstanceState The state to write to.
     */
    private void saveDialogEvents(Bundle savedInstanceState)
    {
        if ( savedInstanceState == null )
        {
            Logging.c("FragmentUsingDialog",
                    "could not save dialog state to bundle: null");
        }
        else
        {
            // save state to bundle
            savedInstanceState.putParcelableArrayList("dialogEvents",
                    dialogEvents);

            // remove listeners
            Iterator it = dialogEvents.iterator();
            // Listeners are deregistered, but the keys remain in dialogEvents.
            while (it.hasNext())
            {
                DialogKey dk = (DialogKey) it.next();
                removeDialogEvent(dk);
            }
        }
    }

    /**
     * Registers a new listener for the given dialog.
     * 
     * @param event
     *            the dialog to add a listener to
     */
    public void addDialogEvent(DialogKey event)
    {
        // search for event
        DialogKey hit = null;
        Iterator it = dialogEvents.iterator();
        while (it.hasNext())
        {
            DialogKey de = (DialogKey) it.next();
            // Keys are matched with equals(), so an equal key is listed once, but the hub
            // registration below runs on every call.
            if ( de.equals(event) )
            {
                hit = de;
                break;
            }
        }

        // add
        if ( hit == null )
        {
            dialogEvents.add(event);
        }

        // search source field by reflection and register listener
        try
        {
            // Class.getField finds only public fields, inherited ones included, and the field must
            // hold a DialogListener. A failed lookup is only logged, and the key stays listed.
            Field field = this.getClass().getField(event.getDialogName());
            field.setAccessible(true);
            DialogListener source = (DialogListener) field.get(this);
            DialogListenerHub.getInstance().addListener(source, event);
        }
        catch (IllegalArgumentException e)
        {
            Logging.d("FragmentUsingDialog",
                    "addDialogEvent(): IllegalArgumentException during Reflection");
        }
        catch (IllegalAccessException e)
        {
            Logging.d("FragmentUsingDialog",
                    "addDialogEvent(): IllegalAccessException during Reflection");
        }
        catch (NoSuchFieldException e)
        {
            Logging.d("FragmentUsingDialog",
                    "addDialogEvent(): NoSuchFieldException during Reflection");
        }
    }

    /**
     * Removes a listener for the given dialog.
     * 
     * @param event
     *            the dialog to remove the listener from
     */
    public void removeDialogEvent(DialogKey event)
    {
        // search source field by reflection and deregister listener
        try
        {
            // Same lookup as in addDialogEvent. If it fails, the hub registration stays in place.
            Field field = this.getClass().getField(event.getDialogName());
            field.setAccessible(true);

            DialogListener source = (DialogListener) field.get(this);

            DialogListenerHub.getInstance().removeListener(source, event);
        }
        catch (IllegalArgumentException e)
        {
            Logging.d("FragmentUsingDialog",
                    "removeDialogEvent(): IllegalArgumentException during Reflection");
        }
        catch (IllegalAccessException e)
        {
            Logging.d("FragmentUsingDialog",
                    "removeDialogEvent(): IllegalAccessException during Reflection");
        }
        catch (NoSuchFieldException e)
        {
            Logging.d("FragmentUsingDialog",
                    "removeDialogEvent(): NoSuchFieldException during Reflection");
        }
    }
}
