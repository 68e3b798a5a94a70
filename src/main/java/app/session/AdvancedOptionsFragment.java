/*
 * Advanced-options screen with no sections beyond the shared defaults.
 */
package app.session;

import java.util.Map;

public class AdvancedOptionsFragment extends AbstractAdvancedFragment
{
  @Override
  protected void addAdvancedItems(BaseActionBarActivity baseActionBarActivity, Map map)
  {
  }
}
