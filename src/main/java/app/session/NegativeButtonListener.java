/*
 * Negative-button handler bound by NonCommercialDialog; pressing the button just dismisses the
 * dialog.
 */
package app.session;

class NegativeButtonListener implements DialogListener
{
    final NonCommercialDialog owner;
    NegativeButtonListener(NonCommercialDialog outer)
    {
        owner = outer;
    }
    
    @Override
    public void onResult(DialogControl dialog)
    {
        dialog.dismiss();
    }
}
