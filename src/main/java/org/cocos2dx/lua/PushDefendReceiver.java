/*
 * Bridges push SDK broadcasts to Lua. For action 10001, a payload message, onReceive stores the
 * context, task id and message id in static fields and acknowledges the message with feedback code
 * 90001. It then passes the payload text once to the Lua handler registered by onReceivePayload.
 * Action 10002 only logs the client id. setPushTags and sendFeedbackMessage use the stored context
 * and ids, so before any broadcast arrives they pass a null context and empty ids.
 */
package org.cocos2dx.lua;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class PushDefendReceiver extends BroadcastReceiver
{
	/**
	 * Lua handler id; 0 means none is registered.
	 */
	private static int sReceivePayloadCallback = 0;
	private static Context sContext = null;
	private static String sTaskid = "";
	private static String sMessageid = "";
	
	/**
	 * 保存收到透传数据时调用的Lua回调，调用一次后释放
	 */
    public static void onReceivePayload(int handler)
    {
        sReceivePayloadCallback = handler;
    }
    
    /**
     * 设置标签，多个标签用逗号分隔
     */
    public static void setPushTags(String tags)
    {
    	// 设置标签
    	String[] tagsStrArray = tags.split(",");
    	// Names are not trimmed: "a, b" yields the tags "a" and " b".
    	Tag[] tagArray = new Tag[tagsStrArray.length];
    	for(int i = 0; i < tagsStrArray.length; i ++)
    	{
    		Tag tag = new Tag();
    		tag.setName(tagsStrArray[i]);
    		tagArray[i] = tag;
    	}
    	PushManager.getInstance().setTag(sContext, tagArray);
    }
    
    /**
     * 服务端收执接口, 开发者调用此接口将透传消息的处理结果反馈给个推下发服务器	
     * @param actionID 只处理 90001 到 90998 之间的值
     */
    public static boolean sendFeedbackMessage(int actionID)
    {
		// The bounds are exclusive, so 90000 and 90999 return false without calling the SDK.
		if(actionID > 90000 && actionID < 90999)
		{
			boolean result = PushManager.getInstance().sendFeedbackMessage(sContext, sTaskid, sMessageid, actionID);
			System.out.println("第三方回执接口调用" + (result ? "成功" : "失败"));
			return result;
		}
		return false;
    }
    
	@Override
	public void onReceive(Context context, Intent intent)
	{
		sContext = context;
		Bundle bundle = intent.getExtras();
		Log.d("GetuiSdk", "onReceive() action=" + bundle.getInt("action"));
		
		switch(bundle.getInt("action"))
		{
			case 10001:
				// 获取透传（payload）数据
				byte[] payload = bundle.getByteArray("payload");
				
				String taskid = bundle.getString("taskid");
				String messageid = bundle.getString("messageid");
				sTaskid = taskid;
				sMessageid = messageid;
				
				// 第三方回执调用接口
				boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
				System.out.println("第三方回执接口调用" + (result ? "成功" : "失败"));
				
				if(payload != null)
				{
					// Decoded with the platform default charset.
					final String data = new String(payload);
					Log.d("GetuiSdk", "Got Payload:" + data);
					
					// 调用Lua回调
					if(sReceivePayloadCallback != 0)
					{
						// Copied into a final local because the field is cleared before the
						// runnable runs.
						final int callback = sReceivePayloadCallback;
						// Lua runs on the engine's GL thread, not on this receiver's UI thread.
						Cocos2dxHelper.runOnGLThread(new Runnable()
						{
							@Override
							public void run()
							{
								Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback, data);
								Cocos2dxLuaJavaBridge.releaseLuaFunction(callback);
							}
						});
				        // Cleared at once on this thread, so a second payload arriving before the
				        // runnable runs cannot call or release the same handler again.
				        sReceivePayloadCallback = 0;
					}
				}
				break;
				
			case 10002:
				// 获取ClientID(CID)
				String cid = bundle.getString("clientid");
				Log.d("GetuiSdk", "clientid:" + cid);
				break;  
	
			default:
				break;
		}
	}
}
