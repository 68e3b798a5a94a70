/*
 * Common base class for file handlers, holding a private item list.
 */
package app.session;

import java.util.ArrayList;

public abstract class FileHandlerBase {
   private ArrayList items = new ArrayList();
}
