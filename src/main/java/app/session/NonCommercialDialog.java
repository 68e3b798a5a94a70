/*
 * Builds the cancelable non-commercial notice with a single OK button placed in the negative slot,
 * and binds that button to dismiss the dialog through the m_StandardEventDialogNegative field.
 */
package app.session;

public class NonCommercialDialog extends DialogEventBinder {

	// Dismisses the dialog when its negative button is pressed; bound by field name.
	public final DialogListener m_StandardEventDialogNegative = new NegativeButtonListener(this);
	
	@Override
	public DialogControl getDialog() {
		return TeamViewerDialogFragment.createDefault();
	}
	
    public final DialogControl getDialogById(DialogId id)
    {
        return TeamViewerDialogFragment.newInstance(id);
    }
	
	public DialogControl getLastDialog(){
		
		final DialogControl dlg = getDialog();
    	dlg.setCancelable(true);
    	dlg.setTitleRes(StringResourceIds.tv_IDS_NONCOMMERCIAL_TITLE);
    	dlg.setMessageRes(StringResourceIds.tv_IDS_NONCOMMERCIAL);
    	dlg.setNegativeRes(StringResourceIds.tv_ok);
    	// Binding by this dialog's id means only this dialog's negative result triggers the
    	// listener.
    	bindDismissOnNegative(dlg.getDialogId());
    	return dlg;
	}
	
	public final void bindDismissOnNegative(DialogId id)
    {
        // The key name must equal the listener field's name.
        bindInstanceListener(
                this,
                new DialogKey("m_StandardEventDialogNegative", id, DialogResult.Negative));
    }
}
