/*
 * Runnable dispatching event 2, with a null argument, to the session's event target.
 */
package app.session;

class ControlTaskTwo implements Runnable {
   final SessionHost session;

   ControlTaskTwo(SessionHost session) {
      this.session = session;
   }

   @Override
   public void run() {
      EventDispatcher.dispatch(this.session.eventTarget, 2, null);
   }
}
