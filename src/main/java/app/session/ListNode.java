/*
 * Node with next and previous links, a child list, a fragment and integer counters; it has no
 * behavior.
 */
package app.session;

import java.util.ArrayList;

import android.support.v4.app.Fragment;

final class ListNode
{
  ListNode next;
  ListNode previous;
  ArrayList children;
  Fragment entry;
  int flags;
  int start;
  int end;
  int count;
  int size;

  ListNode()
  {
  }
}
