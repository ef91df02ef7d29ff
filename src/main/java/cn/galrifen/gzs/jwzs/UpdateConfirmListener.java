/*
 * Positive-button listener for the update prompt that dismisses the prompt and asks the owner to
 * show the download dialog.
 */
package cn.galrifen.gzs.jwzs;

import android.content.DialogInterface;

class UpdateConfirmListener implements android.content.DialogInterface.OnClickListener
{
    final UpdateManager owner;

    UpdateConfirmListener(UpdateManager updatemanager)
    {
        owner = updatemanager;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
        owner.showDownloadDialog();
    }
}
