/*
 * Handler that holds its listener only through a weak reference, so a pending result doesn't keep
 * the listener alive. A what of 0 calls onSuccess and any other value calls onFailure, with the
 * task type taken from obj; if the listener has been collected, the result is dropped.
 */
package cn.galrifen.gzs.jwzs;

import android.os.Handler;
import android.os.Message;

import cn.galrifen.gzs.jwzs.service.TaskEventListener;

import java.lang.ref.WeakReference;

class WeakCallbackHandler extends Handler {
	
	WeakReference   ref;

	public WeakCallbackHandler(TaskEventListener listener){
		this.ref   =   new WeakReference(listener);
		}

@Override
public void handleMessage(Message msg) {   
super.handleMessage(msg);   

TaskEventListener taskEventListener = (TaskEventListener)ref.get();   
    if (taskEventListener != null) {   
        // obj must be the Integer task type set by TaskWorkerThread; any other object would fail
        // the cast.
        int type = ((Integer)msg.obj).intValue();   
        if(msg.what == 0)
        	taskEventListener.onSuccess(type);
        else
        	taskEventListener.onFailure(type);
    }   
}
}
