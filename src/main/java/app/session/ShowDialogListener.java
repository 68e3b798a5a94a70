package app.session;

import android.content.Context;
import android.content.Intent;

import com.ixnevan.quicksupport.ui.QSActivity;

/**
 * A UI message that needs the user: brings the main activity forward (new task, single top) with
 * the extras of the subclass, which tell it which dialog to show (BaseActivity.onNewIntent).
 */
abstract class ShowDialogListener implements EventListener
{
    @Override
    public void onEvent( EventType type, EventData data )
    {
        Context context = AndroidContext.getContext();
        Intent intent = new Intent( context, QSActivity.class );
        intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP );
        putExtras( intent, data );
        context.startActivity( intent );
    }

    /**
     * Puts the extras naming the dialog and what it needs from the event data.
     */
    abstract void putExtras( Intent intent, EventData data );
}
