/*
 * Runs work and messages on two queues: a background HandlerThread started in the constructor, and
 * the looper of the thread that constructs the object. Messages on each queue go to the callback
 * that setHandleBack set for that queue, while posted Runnables run directly. destroy ends the
 * background looper, after which sends to that queue return false.
 */
package com.galnorix.xingle;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

public class JMHandler {

	public static interface IHandleBack
	{
		public void handle(Message msg);
	}
	
	private Handler UI_BACK  = null;

	private Handler NUI_BACK  = null;
	
	private HandlerThread NUI_THREAD = null;
	private IHandleBack CB_UI_BACK = null;
	private IHandleBack CB_NUI_BACK = null;
	private Runnable threadWork = null;
	private Runnable uiWork = null;
	
	public JMHandler()
	{	
		NUI_THREAD = new HandlerThread("custom_thread");
		NUI_THREAD.start();
				
		NUI_BACK = new Handler(NUI_THREAD.getLooper()){  
            public void handleMessage(Message msg) {  
                super.handleMessage(msg);
                // The callback is read at dispatch time, so setHandleBack may come after
                // construction; while it is null, messages are dropped.
                if(CB_NUI_BACK != null) {
                	CB_NUI_BACK.handle(msg);
                }
            }
        };
                
        // The no-argument Handler binds to the constructing thread's Looper, so the constructor
        // must run on a thread that has one; otherwise Android throws.
        UI_BACK = new Handler(){  
            public void handleMessage(Message msg) {  
                super.handleMessage(msg);
                if(CB_UI_BACK != null) {
                	CB_UI_BACK.handle(msg);
                }
            }
        };
	}
	
	public void setHandleBack(IHandleBack threadBack, IHandleBack uiBack)
	{
		CB_NUI_BACK = threadBack;
		CB_UI_BACK = uiBack;
	}
	
	/**
	 * Removes pending messages by their what value; queued Runnables stay.
	 */
	public void removeFromThread(int key)
	{
		NUI_BACK.removeMessages(key);
	}
	
	public void removeFromThread(Runnable key)
	{
		NUI_BACK.removeCallbacks(key);
	}
	
	public void removeFromUi(int key)
	{
		UI_BACK.removeMessages(key);
	}
	
	public void removeFromUi(Runnable key)
	{
		UI_BACK.removeCallbacks(key);
	}
	
	/**
	 * Only the last runnable posted here is tracked: a new post first cancels the previous one if
	 * it is still pending. At most one runnable from this method waits at a time.
	 */
	public boolean  runnOnThread(Runnable r)
	{
		if(threadWork != null) {
			NUI_BACK.removeCallbacks(threadWork);
		}
		
		threadWork = r;
		return NUI_BACK.post(r);
	}
	
	/**
	 * Same single-pending rule as runnOnThread, on the UI queue.
	 */
	public boolean runOnUi(Runnable r)
	{
		if(uiWork != null) {
			UI_BACK.removeCallbacks(uiWork);
		}
		
		uiWork = r;
		return UI_BACK.post(r);
	}
	
	public boolean toThread(Message msg)
	{	
		return NUI_BACK.sendMessage(msg);
	}
	
	public boolean toThread(Message msg, long delayMillis)
	{
		return NUI_BACK.sendMessageDelayed(msg, delayMillis);
	}
	
	public boolean toThread(int what)
	{
		return NUI_BACK.sendEmptyMessage(what);
	}
	
	public boolean toThread(int what, long delayMillis)
	{
		return NUI_BACK.sendEmptyMessageDelayed(what, delayMillis);
	}
	
	public boolean toUi(Message msg)
	{	
		return UI_BACK.sendMessage(msg);
	}
	
	public boolean toUi(Message msg, long delayMillis)
	{
		return UI_BACK.sendMessageDelayed(msg, delayMillis);
	}
	
	public boolean toUi(int what)
	{
		return UI_BACK.sendEmptyMessage(what);
	}
	
	public boolean toUi(int what, long delayMillis)
	{
		return UI_BACK.sendEmptyMessageDelayed(what, delayMillis);
	}
	
	public void destroy()
	{
		NUI_THREAD.quit(); // ends the thread's looper, which interrupt and stop do not
		// Exceptions from interrupt and stop are swallowed so that neither escapes destroy.
		try {
			NUI_THREAD.interrupt();
		} catch(Exception e) {}
		try {
			NUI_THREAD.stop();
		} catch(Exception e) {}
	}
}
