/*
 * Runs at most one update task at a time on a TaskWorkerThread; a dispatch while the worker is
 * still alive reports onFailure right away instead of queuing. Results reach the listener through
 * a static handler that each new dispatcher replaces, so results from any worker go to the most
 * recently built dispatcher's listener. The handler binds to the constructing thread's Looper, so
 * construction needs a thread that has one.
 */
package cn.galrifen.gzs.jwzs;

import android.os.RemoteException;

import cn.galrifen.gzs.jwzs.service.CoreService2;
import cn.galrifen.gzs.jwzs.service.TaskEventListener;

public class UpdateTaskDispatcher {

    private Thread worker;
    private TaskEventListener callback;
    static WeakCallbackHandler handler;
    
    CoreService2 service;

    public UpdateTaskDispatcher(final CoreService2 service,
            TaskEventListener callback) {

        WeakCallbackHandler h = new WeakCallbackHandler(callback);
        handler = h;
        this.service = service;
        this.callback = callback;
    }

    public void dispatch(final int type, final String[] arguments) throws RemoteException {

        // A thread can't be restarted once TERMINATED, so each accepted task gets a new
        // TaskWorkerThread.
        if (worker == null || worker.getState() == Thread.State.TERMINATED) {
            worker = new TaskWorkerThread(this, type, arguments);
            worker.start();
        } else {
            callback.onFailure(type);
        }
    }
}
