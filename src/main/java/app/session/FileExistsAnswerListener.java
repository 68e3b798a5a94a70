package app.session;

/**
 * Answers the file-exists dialog of an upload: closes the dialog, keeps the answer (0 = skip,
 * 1 = overwrite, 2 = resume) and wakes the upload waiting for it.
 */
class FileExistsAnswerListener
  implements DialogListener
{
  final SessionFileTransfer session;
  final int answer;

  FileExistsAnswerListener(SessionFileTransfer session, int answer)
  {
    this.session = session;
    this.answer = answer;
  }

  @Override
  public void onResult(DialogControl dialog)
  {
    dialog.dismiss();
    synchronized (session.waitLock)
    {
      session.dialogResult = answer;
      session.waitLock.notify();
    }
  }
}
