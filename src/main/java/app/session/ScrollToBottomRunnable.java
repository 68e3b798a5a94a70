/*
 * Smoothly scrolls the given list view to its last item.
 */
package app.session;

import android.widget.ListView;

class ScrollToBottomRunnable implements Runnable
{
    final ChatSessionFragment fragment;
    final ListView listView;

    ScrollToBottomRunnable(ChatSessionFragment chatSessionFragment, ListView listView1)
    {
        fragment = chatSessionFragment;
        listView = listView1;
    }

    @Override
    public void run()
    {
        // Count minus one is the last index: five items scroll to position 4, while an empty list
        // gives -1.
        int i = listView.getCount();
        listView.smoothScrollToPosition(i - 1);
    }
}
