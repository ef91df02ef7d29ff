/*
 * Cancel listener, run when the dialog is cancelled with back or an outside touch, that dismisses
 * it and sets downloadCancelled so the download loop stops.
 */
package cn.galrifen.gzs.jwzs;

import android.content.DialogInterface;

class UpdateDialogCancelListener implements android.content.DialogInterface.OnCancelListener
{
    final UpdateManager owner;

    UpdateDialogCancelListener(UpdateManager updatemanager)
    {
        owner = updatemanager;
    }

    @Override
    public void onCancel(DialogInterface dialoginterface)
    {
        dialoginterface.dismiss();
        owner.downloadCancelled = true;
    }
}
