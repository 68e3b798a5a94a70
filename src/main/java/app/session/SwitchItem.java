/*
 * Builds an options row whose check box shows a boolean setting found by owner and key. createView
 * stores the box, and onClick flips the stored setting and then updates that box.
 */
package app.session;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixnevan.teamviewerlib.settings.Settings;

/**
 * Options row with a check box bound to a boolean setting; clicking the row toggles the setting.
 */
public class SwitchItem implements ClickableItem
{
  private final Context context;
  private final int titleResId;
  private final SettingKey key;
  private final OwnerType owner;
  /**
   * This stays null until createView runs, so onClick checks for null and still toggles the
   * setting without a view.
   */
  private CheckBox checkBox;

  private SwitchItem(Context context, int titleResId, SettingKey key, OwnerType owner)
  {
    this.context = context;
    this.titleResId = titleResId;
    this.key = key;
    this.owner = owner;
  }

  public static SwitchItem create(Context context, int titleResId, SettingKey key, OwnerType owner)
  {
    return new SwitchItem(context, titleResId, key, owner);
  }

  @Override
  public View createView()
  {
    View view = LayoutInflater.from(context).inflate(Layouts.clientoptionsview_item_cb, null);
    ((TextView) view.findViewById(Ids.clientoptions_text)).setText(titleResId);
    checkBox = (CheckBox) view.findViewById(Ids.clientoptions_cb);
    // The stored value is read again each time the view is built, so a rebuilt row shows the
    // current setting.
    checkBox.setChecked(Settings.getBoolean(owner, key));
    return view;
  }

  @Override
  public boolean isClickable()
  {
    return true;
  }

  @Override
  public void onClick()
  {
    // The new value comes from the stored setting, not from the box: a stored true becomes false.
    boolean enabled = !Settings.getBoolean(owner, key);
    Settings.setValue(owner, key, enabled);
    if (checkBox != null)
    {
      checkBox.setChecked(enabled);
    }
  }
}
