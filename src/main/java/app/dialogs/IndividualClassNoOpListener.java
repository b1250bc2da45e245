/*
 * Dialog click listener with empty bodies, so the view passed to the constructor and every click
 * are ignored.
 */
package app.dialogs;

import android.content.DialogInterface;

import com.apps.ips.classplanner2.IndividualClassView;

public class IndividualClassNoOpListener implements DialogInterface.OnClickListener
{
  public IndividualClassNoOpListener(IndividualClassView theView) {}

  @Override
  public void onClick(DialogInterface dialog, int which) {}
}
