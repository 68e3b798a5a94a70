/*
 * Plain mutable bundle of a list, a payload and a result callback.
 */
package app.session;

import java.util.List;

final class PropertyHolder
{
  List items;
  Object payload;
  ResultCallback callback;
}
