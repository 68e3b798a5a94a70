/*
 * Opens a finished transfer's file when its chat message is tapped by starting the prebuilt view
 * intent with the stored context. If no activity can handle the intent, it logs the localized
 * error text and the exception message and shows the same text as a toast, so the exception does
 * not escape the click.
 */
package app.session;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ixnevan.corelib.logging.Logging;
import com.ixnevan.quicksupport.samsung.R;

class OpenFileClickListener implements View.OnClickListener
    {

        final Context context;
        final Intent intent;

        final ChatMessageView owner;

        OpenFileClickListener(ChatMessageView messageView, Context context, Intent intent)
        {

            owner = messageView;

            this.context = context;
            this.intent = intent;

        }

        @Override
        public void onClick(View v)
        {

            try
            {

                context.startActivity(intent);

            }
            catch (ActivityNotFoundException ex)
            {

                String errorMessage = context.getString(R.string.tv_ActivityNotFoundException);
                Logging.error("ChatMessage", errorMessage);
                Logging.error("ChatMessage", ex.getMessage());
                NotificationHelper.showToast(errorMessage);

            }

        }

    }
