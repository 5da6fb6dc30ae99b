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
	private Runnable neWork = null;
	private Runnable uiWork = null;
	
	public JMHandler()
	{	
		NUI_THREAD = new HandlerThread("custom_thread");
		NUI_THREAD.start();
				
		NUI_BACK = new Handler(NUI_THREAD.getLooper()){  
            public void handleMessage(Message msg) {  
                super.handleMessage(msg);
                if(CB_NUI_BACK != null) {
                	CB_NUI_BACK.handle(msg);
                }
            }
        };
                
        UI_BACK = new Handler(){  
            public void handleMessage(Message msg) {  
                super.handleMessage(msg);
                if(CB_UI_BACK != null) {
                	CB_UI_BACK.handle(msg);
                }
            }
        };
	}
	
	public void setHandleBack(IHandleBack bn, IHandleBack bu)
	{
		CB_NUI_BACK = bn;
		CB_UI_BACK = bu;
	}
	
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
	
	public boolean  runnOnThread(Runnable r)
	{
		if(neWork != null) {
			NUI_BACK.removeCallbacks(neWork);
		}
		
		neWork = r;
		return NUI_BACK.post(r);
	}
	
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
	
	public boolean toThread(Message msg, long nSec)
	{
		return NUI_BACK.sendMessageDelayed(msg, nSec);
	}
	
	public boolean toThread(int what)
	{
		return NUI_BACK.sendEmptyMessage(what);
	}
	
	public boolean toThread(int what, long nSec)
	{
		return NUI_BACK.sendEmptyMessageDelayed(what, nSec);
	}
	
	public boolean toUi(Message msg)
	{	
		return UI_BACK.sendMessage(msg);
	}
	
	public boolean toUi(Message msg, long nSec)
	{
		return UI_BACK.sendMessageDelayed(msg, nSec);
	}
	
	public boolean toUi(int what)
	{
		return UI_BACK.sendEmptyMessage(what);
	}
	
	public boolean toUi(int what, long nSec)
	{
		return UI_BACK.sendEmptyMessageDelayed(what, nSec);
	}
	
	public void destroy()
	{
		NUI_THREAD.quit(); // ends the thread's looper, which interrupt and stop do not
		try {
			NUI_THREAD.interrupt();
		} catch(Exception e) {}
		try {
			NUI_THREAD.stop();
		} catch(Exception e) {}
	}
}
