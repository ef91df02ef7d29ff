/*
 * Cancel listener that only writes a debug log entry under the UpdateManager tag; unlike the other
 * cancel listener it sets no flag on the owner.
 */
package cn.galrifen.gzs.jwzs;

import android.content.DialogInterface;

import cn.galrifen.gzs.jwzs.http.Logger;

class UpdateCancelListener implements android.content.DialogInterface.OnCancelListener
{
    
    final UpdateManager owner;

    UpdateCancelListener(UpdateManager updatemanager)
    {
        owner = updatemanager;
    }

    @Override
    public void onCancel(DialogInterface dialoginterface)
    {
        Logger.debug("UpdateManager", "\u68C0\u67E5\u66F4\u65B0\u88AB\u53D6\u6D88");
    }
}
