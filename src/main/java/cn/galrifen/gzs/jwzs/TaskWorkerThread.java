/*
 * Runs one addGroupMembers call on the dispatcher's service away from the calling thread and posts
 * the outcome to the dispatcher's static handler. The message's obj holds the task type; what
 * holds the service's return value, or -1 if the call threw.
 */
package cn.galrifen.gzs.jwzs;

import android.os.Message;

class TaskWorkerThread extends Thread
{
    private final int type;
    private final String arguments[];
    final UpdateTaskDispatcher owner;

    TaskWorkerThread(UpdateTaskDispatcher dispatcher, int taskType, String args[])
    {
        owner = dispatcher;
        type = taskType;
        arguments = args;
    }

    @Override
    public void run()
    {
        Message message = Message.obtain();
        message.obj = Integer.valueOf(type);
        try
        {
            int result = owner.service.addGroupMembers(type, arguments);
            message.what = result;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            // WeakCallbackHandler treats any what other than 0 as failure, so -1 reports
            // onFailure.
            message.what = -1;
        }
        UpdateTaskDispatcher.handler.sendMessage(message);
    }
}
