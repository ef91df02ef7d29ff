/*
 * Fetches the server's version Option off the main thread and always posts one message to the
 * given handler. Success sets what to 1 with the Option in obj; on an exception what stays 0 and
 * obj stays null, which UpdateCheckHandler treats as a failed check.
 */
package cn.galrifen.gzs.jwzs;

import android.os.Handler;
import android.os.Message;

import cn.galrifen.gzs.jwzs.app.AppContext;
import cn.galrifen.gzs.jwzs.entity.Option;

class VersionCheckThread extends Thread
{
    private final Handler resultHandler;
    final UpdateManager owner;

    VersionCheckThread(UpdateManager updatemanager, Handler handler)
    {
        owner = updatemanager;
        resultHandler = handler;
    }

    @Override
    public void run()
    {
        Message message = new Message();
        try
        {
        	// 检测服务器版本
            Option option = UpdateManager.fetchVersion(owner, (AppContext)owner.context.getApplicationContext());
            message.what = 1;
            message.obj = option;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        resultHandler.sendMessage(message);
    }
}
