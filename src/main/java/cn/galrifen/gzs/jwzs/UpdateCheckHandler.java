/*
 * Handles the result posted by VersionCheckThread, where what 1 means the fetch succeeded and obj
 * holds the server's Option. If the server's order is above currentVersion, it stores the download
 * URL and notes on the owner and shows the update dialog. showErrorOnFailure marks a check the
 * user started: only then is the check dialog dismissed and the no-update or failure message
 * shown.
 */
package cn.galrifen.gzs.jwzs;

import android.os.Handler;
import android.os.Message;

import cn.galrifen.gzs.jwzs.entity.Option;

class UpdateCheckHandler extends Handler
{
    private final boolean showErrorOnFailure;
    final UpdateManager owner;

    UpdateCheckHandler(UpdateManager updatemanager, boolean flag)
    {
        owner = updatemanager;
        showErrorOnFailure = flag;
    }

    @Override
    public void handleMessage(Message message)
    {
    	  // A check dialog that exists but is no longer showing was closed before the result
    	  // arrived, so the result is dropped and the reference cleared.
    	  if (owner.checkDialog != null && !owner.checkDialog.isShowing())  
          {  
              owner.checkDialog = null;  
              return;  
          }  
          
          if (showErrorOnFailure && owner.checkDialog != null) {  
              owner.checkDialog.dismiss();  
              owner.checkDialog = null;  
          }  
          
          if (message.what == 1)  
          {  
              // 获得服务器端更新版本信息  
              owner.versionInfo = (Option)message.obj;  
              // With currentVersion 5, order 6 opens the update dialog; order 5 or lower shows
              // message 0 only for a user-started check. A null Option produces nothing.
              if (owner.versionInfo != null)  
              {  
                  // 如果当前应用程序的版本号小于服务器端的版本号，则显示更新信息  
                  if (owner.currentVersion < owner.versionInfo.getOrder())  
                  {  
                      // 获取服务器端的应用程序下载地址  
                      owner.downloadUrl = owner.versionInfo.getDetail();
                      //获取应用程序的更新说明
                      owner.updateNotes = owner.versionInfo.getRemark();
                      // 提示是否有更新对话框  
                      owner.showUpdateDialog();  
                  }  
                  else if (showErrorOnFailure)  
                  {  
                      // 当前没有新的版本  
                  	  UpdateManager.showUpdateMessage(owner, 0);
                  }  
              }  
          } else if (showErrorOnFailure){  
              // 检测失败  
        	  UpdateManager.showUpdateMessage(owner, 1);
          }  
    }
}
