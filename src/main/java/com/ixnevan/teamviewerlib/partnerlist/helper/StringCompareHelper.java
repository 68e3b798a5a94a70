package com.ixnevan.teamviewerlib.partnerlist.helper;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Locale-aware string comparison for sorting names in lists. The collator follows the locale
 * that was current when the instance was created.
 */
public final class StringCompareHelper implements Comparator<String>
{
  private static StringCompareHelper instance = null;

  private final Collator collator;

  private StringCompareHelper()
  {
    collator = Collator.getInstance(Locale.getDefault());
    collator.setStrength(Collator.SECONDARY);
  }

  public static synchronized StringCompareHelper getInstance()
  {
    if (instance == null)
    {
      instance = new StringCompareHelper();
    }
    return instance;
  }

  @Override
  public int compare(String first, String second)
  {
    return collator.compare(first, second);
  }
}
