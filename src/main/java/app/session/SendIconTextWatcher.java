/*
 * Swaps the send button icon between inactive and active as the input text becomes empty or
 * non-empty, reacting after each change.
 */
package app.session;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ImageView;

import com.ixnevan.quicksupport.samsung.R;

class SendIconTextWatcher implements TextWatcher
{
    final ChatSessionFragment fragment;
    final ImageView imageView;
    private int lastLength;

    SendIconTextWatcher(ChatSessionFragment chatSessionFragment, ImageView imageView)
    {
        fragment = chatSessionFragment;
        this.imageView = imageView;
        lastLength = 0;
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        // The activity check keeps getResources from running on a detached fragment. The active
        // icon is set only on the step from empty to non-empty: typing "a" then "b" sets it once,
        // and clearing the text sets the inactive icon.
        if(s.length() == 0 && fragment.getActivity() != null)
            imageView.setImageDrawable(fragment.getResources().getDrawable(R.drawable.ic_qs_send_inactive));
        else if(lastLength == 0 && fragment.getActivity() != null)
            imageView.setImageDrawable(fragment.getResources().getDrawable(R.drawable.ic_qs_send));
        // This is updated even when no icon changes, so the next edit compares against the real
        // previous length.
        lastLength = s.length();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }
}
