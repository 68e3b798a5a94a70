package app.session;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnevan.teamviewerlib.settings.Settings;

public class VersionInfoFragment extends Fragment
{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        BaseActionBarActivity activity = (BaseActionBarActivity) getActivity();
        activity.setHomeAsUp(true);
        activity.setTitle(StringResourceIds.tv_options_VersionInfo);
        activity.setMenuId(Menus.empty_menu);
        activity.setShowHomeIcon(true);
        activity.refreshOptionsMenu();

        View v = inflater.inflate(Layouts.fragment_versioninfo, container, false);

        populateRows(v);

        return v;
    }

    private void populateRows(View view)
    {
        // The inflated layout must contain a LinearLayout with this id; every row is appended to
        // it in order.
        LinearLayout layout = (LinearLayout) view.findViewById(Ids.versioninfo_layout);
        String versionString = HelperFuncs.transformText(Settings.getInstance().getVersion());
        addRow(StringResourceIds.tv_options_Version, versionString, layout);
        // The client ID is formatted with HelperFuncs.formatNumberGrouped before display.
        String tvId = HelperFuncs.formatNumberGrouped(Settings.getInstance().getClientId());
        addRow(StringResourceIds.tv_teamViewerID, tvId, layout);

        TextView textView2 = new TextView(getActivity());
        textView2.setTextAppearance(getActivity(), android.R.style.TextAppearance_Medium);
        // ARGB 0xffffffff is opaque white, the color used for every row.
        textView2.setTextColor(0xffffffff);
        // The 15 px top padding sets the label apart from the rows above, which use 10 px.
        textView2.setPadding(0, 15, 0, 0);
        textView2.setText("Copyrights");
        textView2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView2.setOnClickListener(new CopyrightClickListener(this));
        layout.addView(textView2);
    }

    private void addRow(int title, String value, ViewGroup layout)
    {
        TextView textView = new TextView(getActivity());
        // setText(int) resolves the title as a string resource id.
        textView.setText(title);
        textView.setPadding(0, 10, 0, 0);
        textView.setTextAppearance(getActivity(), android.R.style.TextAppearance_Large);
        textView.setTextColor(0xffffffff);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.addView(textView);

        TextView textView2 = new TextView(getActivity());
        textView2.setText(value);
        textView2.setTextAppearance(getActivity(), android.R.style.TextAppearance_Medium);
        textView2.setTextColor(0xffffffff);
        textView2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.addView(textView2);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        getActivity().finish();
        return true;
    }
}
