/*
 * Forwards connectivity changes to the game engine. On each broadcast it reports the active
 * network's type through Cocos2dxHelper.notifyNetworkType when that network is connected and -1
 * otherwise, but only while Cocos2dxHelper has an activity.
 */
package org.cocos2dx.lua;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxHelper;

public class ConnectionReceiver extends BroadcastReceiver
{
    public static final String TAG = "ConnectionReceiver";
    
    @Override  
    public void onReceive(Context context, Intent intent)
    {
        ConnectivityManager mgr =(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when no network is active; that case reports -1.
        NetworkInfo ni = mgr.getActiveNetworkInfo();
        
        Log.d(TAG, String.format("network change %s Activity %s",
                Boolean.toString(ni == null),
                Boolean.toString(Cocos2dxHelper.getActivity() != null)));
        
        if (Cocos2dxHelper.getActivity() != null)
        {
            if (ni != null && ni.getState() == NetworkInfo.State.CONNECTED)
            {
                // The value is a ConnectivityManager TYPE_ constant such as TYPE_WIFI.
                Cocos2dxHelper.notifyNetworkType(ni.getType());
            }
            else
            {
                Cocos2dxHelper.notifyNetworkType(-1);
            }
        }
    }
}
