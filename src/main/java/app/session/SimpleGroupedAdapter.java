/*
 * Grouped adapter that uses the given map as its sections unchanged; each value must be a List,
 * which the base adapter casts.
 */
package app.session;

import android.content.Context;

import java.util.Map;

public class SimpleGroupedAdapter extends GroupedListAdapter
{

  public SimpleGroupedAdapter(Context context, Map sections)
  {
    super(context, sections);
  }

  protected Map sectionsFromMap(Map source)
  {

    return source;
  }

  @Override
  protected Map buildSections(Object o)
  {

    return sectionsFromMap((Map) o);
  }
}
