package app.session;

import java.util.ArrayList;

import app.session.o_2;

/**
 * Holds only links and counters, with no behaviour of its own.
 */
final class ListNode
{
  ListNode next;
  ListNode previous;
  ArrayList children;
  o_2 entry;
  int flags;
  int start;
  int end;
  int count;
  int size;

  ListNode()
  {
  }
}
