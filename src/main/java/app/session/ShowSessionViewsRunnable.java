/*
 * Switches the session screen from loading to chat by hiding the loading view and showing the
 * input area and the chat list.
 */
package app.session;

import android.view.View;

import com.ixnevan.quicksupport.samsung.R;

class ShowSessionViewsRunnable implements Runnable
{
    final ChatSessionFragment fragment;
    final View rootView;

    ShowSessionViewsRunnable(ChatSessionFragment chatSessionFragment, View view)
    {
        fragment = chatSessionFragment;
        rootView = view;
    }

    @Override
    public void run()
    {
        // Each lookup expects its id under rootView. A missing view would make this throw a
        // NullPointerException.
        rootView.findViewById(R.id.sessionfrag_loading).setVisibility(View.GONE);
        rootView.findViewById(R.id.sessionfrag_inputcontainer).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.sessionfrag_chatlistview).setVisibility(View.VISIBLE);
    }
}
