package app.session;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixnevan.corelib.logging.Logging;
import com.ixnevan.quicksupport.samsung.R;
import com.ixnevan.teamviewerlib.settings.Settings;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public abstract class AbstractAdvancedFragment extends Fragment
{
  /**
   * Set in onCreateView and read by AdvancedItemClickListener to reach the adapter; it stays null
   * until the view exists.
   */
  ListView optionsList = null;

  protected abstract void addAdvancedItems(BaseActionBarActivity activity, Map map);

  private void addCopyrightItem(BaseActionBarActivity baseActionBarActivity, Map map)
  {
    CopyrightFragment copyrightFragment = new CopyrightFragment();
    // Unlike the other sections, this header is a fixed key rather than a localized resource
    // string.
    map.put("COPYRIGHT", Collections.singletonList(new ActionItem(baseActionBarActivity, R.string.tv_options_Copyright, baseActionBarActivity, copyrightFragment)));
  }

  private void addIdItem(BaseActionBarActivity baseActionBarActivity, Resources resources, Map map)
  {
    String str = HelperFuncs.formatNumberGrouped((long) Settings.getInstance().getClientId());
    map.put(getUpperString(resources, R.string.tv_teamViewerID), Collections.singletonList(new KeyValueItem(baseActionBarActivity, str)));
  }

  private void addLogFileItem(BaseActionBarActivity baseActionBarActivity, Resources resources, Map map)
  {
    EventLogFragment eventLogFragment = new EventLogFragment();
    map.put(getUpperString(resources, R.string.tv_qs_menuShowLogFile), Collections.singletonList(new ActionItem(baseActionBarActivity, R.string.tv_options_ShowEventlog, baseActionBarActivity, eventLogFragment)));
  }

  private void addSettingsItem(BaseActionBarActivity baseActionBarActivity, Resources resources, Map map)
  {
    map.put(getUpperString(resources, R.string.tv_options), Collections.singletonList(SwitchItem.create(baseActionBarActivity, R.string.tv_options_EnableUDP, ServerSetting.P_USE_UDP, OwnerType.CLIENT)));
  }

  private void addVersionItem(BaseActionBarActivity baseActionBarActivity, Resources resources, Map map)
  {
    String str = getUpperString(resources, R.string.tv_options_Version);
    String strValue = HelperFuncs.transformText(Settings.getInstance().getVersion());
    map.put(str, Collections.singletonList(new KeyValueItem(baseActionBarActivity, strValue)));
  }

  private String getUpperString(Resources resources, int resId) {
    // Headers are uppercased with the device's default locale, so the same resource can give
    // different keys on different locales.
    return resources.getString(resId).toUpperCase(Locale.getDefault());
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    BaseActionBarActivity activity = (BaseActionBarActivity)getActivity();
    activity.setHomeAsUp(true);
    activity.setTitle(R.string.tv_options_Advanced);
    activity.setMenuId(R.menu.empty_menu);
    activity.setShowHomeIcon(true);
    // Called after the setters so that the menu, title and home icon changes above are applied.
    activity.refreshOptionsMenu();
    View view = inflater.inflate(R.layout.fragment_options, container, false);
    this.optionsList = ((ListView)view.findViewById(R.id.optionsList));
    setupList(activity);
    return view;
  }

  @Override
  public void onStart()
  {
    super.onStart();
    ActivityTracker.getInstance().onFragmentStarted(this);
  }

  @Override
  public void onStop()
  {
    super.onStop();
    ActivityTracker.getInstance().onFragmentStopped(this);
  }

  private void setupList(BaseActionBarActivity context)
  {
    if (this.optionsList == null)
    {
      Logging.error("AbstractAdvancedFragment", "View is null!");
      return;
    }
    if (context == null)
    {
      Logging.error("AbstractAdvancedFragment", "Context is null!");
      return;
    }
    Resources resources = context.getResources();
    LinkedHashMap map = new LinkedHashMap();
    addVersionItem(context, resources, map);
    addIdItem(context, resources, map);
    addAdvancedItems(context, map);
    addCopyrightItem(context, map);
    addSettingsItem(context, resources, map);
    addLogFileItem(context, resources, map);
    this.optionsList.setAdapter(new SimpleGroupedAdapter(getActivity(), map));
    this.optionsList.setOnItemClickListener(new AdvancedItemClickListener(this));
  }
}
