/*
 * Two-method callback: onText receives a string, and onDone takes no arguments.
 */
package app.dialogs;

public interface TextCallback {
  void onDone();
  void onText(String text);
}
