/*
 * Runnable dispatching event 0, with a null argument, to the session's event target.
 */
package app.session;

class ControlTaskZero implements Runnable {
   final SessionHost session;

   ControlTaskZero(SessionHost session) {
      this.session = session;
   }

   @Override
   public void run() {
      EventDispatcher.dispatch(this.session.eventTarget, 0, null);
   }
}
