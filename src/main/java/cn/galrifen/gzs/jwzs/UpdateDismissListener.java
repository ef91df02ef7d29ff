/*
 * Button listener that only dismisses its dialog; it keeps an owner reference but changes no owner
 * state.
 */
package cn.galrifen.gzs.jwzs;

import android.content.DialogInterface;

class UpdateDismissListener implements android.content.DialogInterface.OnClickListener
{
    final UpdateManager owner;

    UpdateDismissListener(UpdateManager updatemanager)
    {
        owner = updatemanager;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }
}
