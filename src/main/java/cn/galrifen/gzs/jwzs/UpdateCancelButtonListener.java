/*
 * Dialog button listener that dismisses the dialog and sets the owner's downloadCancelled flag,
 * which stops the download loop after its current chunk.
 */
package cn.galrifen.gzs.jwzs;

import android.content.DialogInterface;

class UpdateCancelButtonListener implements android.content.DialogInterface.OnClickListener
{
  
    final UpdateManager owner;

    UpdateCancelButtonListener(UpdateManager updatemanager)
    {
        owner = updatemanager;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
        owner.downloadCancelled = true;
    }
}
