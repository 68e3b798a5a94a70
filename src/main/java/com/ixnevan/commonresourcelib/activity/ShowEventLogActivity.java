package com.ixnevan.commonresourcelib.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import com.ixnevan.teamviewerlib.annotations.OptionsActivity;

import app.session.ActivityTracker;
import app.session.BaseActionBarActivity;
import app.session.DefaultNavigationListener;
import app.session.Ids;
import app.session.Layouts;
import app.session.ShowEventLogFragment;

/// <summary>
/// An activity that shows the event log inside a WebView.
/// </summary>
@OptionsActivity
public class ShowEventLogActivity extends BaseActionBarActivity
{
    public ShowEventLogActivity()
    {
        super(new DefaultNavigationListener());
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(Layouts.activity_options);

        // The fragment is created only when there is no saved state, so a recreated activity does
        // not add a second copy on top of the restored one.
        if (savedInstanceState == null)
            showFragment(new ShowEventLogFragment());
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onRestart()
     */
    @Override
    public void onRestart()
    {
        super.onRestart();

        // Reload the event log when the activity comes back
        WebView view = (WebView)findViewById(Ids.logEventWebView);
        // This assumes the fragment's WebView is already in the layout by the time the activity
        // restarts.
        view.reload();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // This call is paired with onActivityStopped in onStop, so the tracker sees matching start
        // and stop events.
        ActivityTracker.getInstance().onActivityStarted(this);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        ActivityTracker.getInstance().onActivityStopped(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Up/home closes the activity. True is returned for every item, so all menu selections
        // count as handled.
        if (item.getItemId() == android.R.id.home)
            finish();

        return true;
    }
}
