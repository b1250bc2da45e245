/*
 * Holds a TextCallback in a final field, presenting it as a Callback without adding behavior.
 */
package app.dialogs;

import app.support.Callback;

public final class CallbackWrapper implements Callback {

  public CallbackWrapper(TextCallback callback) {
    this.callback = callback;
  }

  public final TextCallback callback;

}
