/*
 * Wraps the activity's MenuInflater so that each inflate first reads the menu XML and records in
 * the shared ActionBarHelperBase which item ids belong on the bar, each with a text flag, and
 * which go to overflow. It then sets the helper's menuId and hands off to the wrapped inflater.
 * ActionBarHelperBase reads these sets when it next builds the bar.
 */
package app.session;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.view.InflateException;
import android.view.Menu;
import android.view.MenuInflater;

import com.ixnevan.corelib.logging.Logging;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class ActionBarMenuInflater extends MenuInflater
{
  final ActionBarHelperBase helper;
  MenuInflater inflater;

  public ActionBarMenuInflater(ActionBarHelperBase actionbarhelperbase, Context context, MenuInflater menuinflater)
  {
    super(context);
    helper = actionbarhelperbase;
    inflater = menuinflater;
  }

  @Override
  public void inflate(int i, Menu menu)
  {
    try
    {
      // For -1 nothing is parsed and the id sets keep their earlier content; menuId still becomes
      // -1, so the branch below only logs.
      if(i != -1)
        loadActionBarMetadata(i);
      helper.menuId = i;
      if(helper.menuId == -1)
        Logging.warning("ActionBarHelperBase", "inflate(): m_MenuId is -1");
      else
        inflater.inflate(i, menu);
    }
    catch(InflateException inflateexception)
    {
      Logging.info("ActionBarHelperBase", "inflate(): error inflating menu");
    }
  }

  private void loadActionBarMetadata(int i)
  {
    boolean flag = false;
    // All three collections are cleared before parsing so they describe only this menu; a parse
    // error leaves them holding the items read so far.
    helper.overflowItemIds.clear();
    helper.actionItemIds.clear();
    helper.actionItemShowsText.clear();
    XmlResourceParser xmlresourceparser = null;
    try
    {
      xmlresourceparser = helper.activity.getResources().getXml(i);
      if(i != -1)
        helper.menuId = i;
      int i1 = xmlresourceparser.getEventType();
      // Walks every parser event until END_DOCUMENT and reads only item start tags, so items
      // nested in submenus land in the same sets.
      while(!flag)
      {
        switch(i1)
        {
        case XmlPullParser.END_DOCUMENT:
          flag = true;
          break;

        case XmlPullParser.START_TAG:
          String s = xmlresourceparser.getName();
          if(s.equals("item"))
          {
            int j1 = xmlresourceparser.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "id", 0);
            // Items without an android:id read as 0 here and go into neither set.
            if(j1 != 0)
            {
              int k1 = xmlresourceparser.getAttributeIntValue("http://schemas.android.com/apk/res/android", "showAsAction", -1);
              // The ifRoom (1) or always (2) flag gives a button, with text when flag 4 is also set.
              // A missing attribute (-1) or any other value sends the id to overflow.
              if(k1 != -1 && (k1 & 3) != 0)
              {
                // The flag list grows in XML order, which buildOverflowMenu relies on when it
                // reads flags by position; a repeated id adds a second flag but no new set entry.
                if((k1 & 4) != 0)
                  helper.actionItemShowsText.add(Boolean.valueOf(true));
                else
                  helper.actionItemShowsText.add(Boolean.valueOf(false));
                helper.actionItemIds.add(Integer.valueOf(j1));
              } else
              {
                helper.overflowItemIds.add(Integer.valueOf(j1));
              }
            }
          }
          break;
        }
        i1 = xmlresourceparser.next();
      }
    }
    catch(XmlPullParserException xmlpullparserexception)
    {
      Logging.error("ActionBarHelperBase", "loadActionBarMetadata(): XmlPullParserException");
    }
    catch(IOException ioexception)
    {
      Logging.error("ActionBarHelperBase", "loadActionBarMetadata(): IOException");
    }
    finally
    {
      // The parser is closed on every path, including after an error.
      if(xmlresourceparser != null)
        xmlresourceparser.close();
    }
  }
}
