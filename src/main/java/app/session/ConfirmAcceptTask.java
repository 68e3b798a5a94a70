/*
 * Runnable that sends acceptance to the controller it was given; run does not use the stored
 * listener reference.
 */
package app.session;

class ConfirmAcceptTask
  implements Runnable
{
  final ConfirmAcceptListener outer;
  final InstantSupportController controller;

  ConfirmAcceptTask(ConfirmAcceptListener outer, InstantSupportController controller)
  {
    this.outer = outer;
    this.controller = controller;
  }

  @Override
  public void run()
  {
    this.controller.confirmConnection(ConfirmationResult.CONFIRMATION_ACCEPT);
  }
}
