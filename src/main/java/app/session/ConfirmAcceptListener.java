/*
 * Allow-button handler for the confirmation dialog: it dismisses the dialog and submits acceptance
 * to a cached thread pool.
 */
package app.session;

class ConfirmAcceptListener
  implements DialogListener
{
  final InstantSupportFragment fragment;

  ConfirmAcceptListener(InstantSupportFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onResult(DialogControl dialog)
  {
    dialog.dismiss();
    // Read once into a local so the task keeps this controller even if the fragment later clears
    // its field.
    InstantSupportController controller = this.fragment.controller;
    if (controller != null)
      ExecutorType.CACHEDTHREADPOOL.submit(new ConfirmAcceptTask(this, controller));
  }
}
