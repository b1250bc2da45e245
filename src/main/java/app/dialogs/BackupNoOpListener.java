/*
 * Dialog click listener that does nothing: both the constructor argument and the click are
 * ignored.
 */
package app.dialogs;

import android.content.DialogInterface;

import com.apps.ips.classplanner2.SettingsBackup;

public class BackupNoOpListener implements DialogInterface.OnClickListener
{
  public BackupNoOpListener(SettingsBackup theView) {}

  @Override
  public void onClick(DialogInterface dialog, int which) {}
}
