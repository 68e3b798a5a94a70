package app.session;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnevan.corelib.logging.Logging;

import java.io.IOException;
import java.io.InputStream;

public class CopyrightFragment extends Fragment
{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        setTitle(StringResourceIds.tv_options_Copyright);
        View v = inflater.inflate(Layouts.fragment_copyright, container, false);
        final TextView copyright = (TextView) v.findViewById(Ids.copyright_textview);
        String text = "";
        InputStream is = null;
        try
        {
            Resources resources = getResources();

            // Order matters when several flags are set: with both meeting and host set, the
            // meeting text is shown.
            if (FeatureFlags.isMeeting)
            {
                is = resources.openRawResource(Strings.copyright_meeting);
            }
            else if (FeatureFlags.isQuickSupport)
            {
                is = resources.openRawResource(Strings.copyright_quicksupport);
            }
            else if (FeatureFlags.isHost)
            {
                is = resources.openRawResource(Strings.copyright_host);
            }
            else if (FeatureFlags.isRemoteControl)
            {
                is = resources.openRawResource(Strings.copyright_remotecontrol);
            }
            else
            {
                throw new IllegalStateException("Missing copyright resource.");
            }

            // The buffer is sized from available() and filled by a single read call.
            byte[] data = new byte[is.available()];
            is.read(data);
            // Bytes are decoded with the platform default charset.
            text = new String(data);

        }
        catch (Exception e)
        {
            Logging.error("CopyrightFragment", "Error in reading copyright: " + e.getMessage());
        }
        finally
        {
            // is stays null when no flag matched, so there is nothing to close then.
            if (is != null)
            {
                try
                {
                    is.close();
                }
                catch (IOException e)
                {
                    Logging.error("CopyrightFragment", "Error in closing copyright: " + e.getMessage());
                }
            }
        }
        // On any read failure this shows the empty string set before the try.
        copyright.setText(text);
        
        if (FeatureFlags.isHost) {
        	Resources resources = getResources();
        	
        	copyright.setTextColor(resources.getColor(ColorResources.tv_colorTextDark));
        	//reset the background
        	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        		v.setBackground(null);
        	} else {
        		v.setBackgroundDrawable(null);
        	}
        }
        
        return v;
    }

    private void setTitle(int titleString)
    {
        Activity a = getActivity();
        // Up navigation is enabled only for BaseActionBarActivity, but the title is set on any
        // activity.
        if (a instanceof BaseActionBarActivity)
        {
            ((BaseActionBarActivity) a).setHomeAsUp(true);
        }
        a.setTitle(titleString);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Returns true so every selected item, not just Up, is consumed here.
        getFragmentManager().popBackStack();
        return true;
    }

}
