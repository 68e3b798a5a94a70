package app.session;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import com.ixnevan.corelib.logging.Logging;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Loads the menu items of a menu resource for an OverflowPopup.
 */
class OverflowMenuLoader extends OverflowPopup
{
    /**
     * Constructor to read menu items into a list
     * @param activity The activity to read in.
     * @param menu The menu resource to read.
     */
    public OverflowMenuLoader(Activity activity, int menu)
    {
        // The item list is built before the superclass constructor runs, which is why loading is
        // static.
        super(activity, loadMenuItems(activity, menu));
    }

    /**
     * Method to load the menu items into a list. Reads menu resource (XML)
     * @param context The context to use.
     * @param menu The menu to load.
     * @return List of menu items.
     */
    @SuppressWarnings("resource")
    private static List loadMenuItems(Context context, int menu)
    {
        // The menu XML is read from the visible activity, not from context; context only resolves
        // titles. With no visible activity the list is empty. On a parse, I/O or missing-resource
        // error, the items read so far are returned.
        XmlResourceParser parser = null;
        List items = new LinkedList();
        int itemCount = 0;

        try
        {

            BaseActionBarActivity mainActivity = (BaseActionBarActivity) ActivityTracker.getInstance().getVisibleActivity();

            if ( mainActivity == null )
            {
                Logging.d("ActionBarOverflowMenu", "getMoreMenu(): MainActivity is null");
            }
            else
            {
                parser = mainActivity.getResources().getXml( menu );

                int eventType = parser.getEventType();
                boolean done = false;
                while (!done)
                {
                    switch (eventType)
                    {
                    case XmlPullParser.START_TAG:
                        if ( parser.getName().equals("item") )
                        {
                            int id = parser.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "id", 0);
                            // Items without an android:id are ignored. Group and menu tags are
                            // passed over, so nested items are still read.
                            if ( id != 0 )
                            {
                                int titleId = parser.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "title", -2);

                                int action = parser.getAttributeIntValue("http://schemas.android.com/apk/res/android", "showAsAction", -1);
                                // Example with showAsAction 2, 0, 1, 0: the first is skipped and
                                // the rest are added with order 1, because a 1 only skips while
                                // nothing has been skipped yet.
                                if ( action == 0x00000002 || ( itemCount < 1 && (action == 0x00000001 || action == 0x00000005) ) )
                                {
                                    // skipped items are counted; the count is the order of the items added later
                                    itemCount++;
                                }
                                else
                                {
                                    // A missing or unresolvable title throws
                                    // Resources.NotFoundException here, which ends the load.
                                    items.add( new OverflowMenuItem(null, id, itemCount, context.getResources().getString(titleId)));
                                }
                            }
                        }
                        break;
                    case XmlPullParser.END_DOCUMENT:
                        done = true;
                        break;
                    }
                    eventType = parser.next();
                }
            }
        }
        catch (XmlPullParserException e)
        {
            Logging.d("ActionBarOverflowMenu", "getMoreMenu(): XmlPullParserException");
        }
        catch (IOException e)
        {
            Logging.d("ActionBarOverflowMenu", "getMoreMenu(): IOException");
        }
        catch (Resources.NotFoundException e)
        {
            Logging.d("ActionBarOverflowMenu", "getMoreMenu(): Ressource NotFoundException");
        }
        finally
        {
            if( parser != null )
                parser.close();
        }

        return items;
    }
}
