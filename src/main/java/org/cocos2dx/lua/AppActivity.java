package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.igexin.sdk.PushManager;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.MyWebView;

/**
 * The game's activity. It starts the push SDK, and Lua opens the in-game web page through
 * openWebview. In the background the come-back reminders are scheduled; back in front they
 * are stopped. A web page's file chooser gets the picked file, or none, through mUploadMessage.
 */
public class AppActivity extends Cocos2dxActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        PushManager.getInstance().initialize(getApplicationContext());
    }
    
    /**
     * Called from Lua: shows the web page at url over the game. closeCallback and failedCall are Lua
     * function handles, called when the page is closed or fails to load.
     */
    public static void openWebview(final String url, final int closeCallback, final int failedCall)
    {
        final Activity activity = Cocos2dxHelper.getActivity();
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                MyWebView page = new MyWebView(activity);
                page.init(url, closeCallback, failedCall);
                activity.addContentView(page, page.getLayoutParams());
            }
        });
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        sendBroadcast(new Intent(this, AlarmReceiver.class).putExtra("alarm_extra", 1));
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        // Without the "alarm_bloodFullTime" extra, AlarmReceiver takes the time Lua last set.
        sendBroadcast(new Intent(this, AlarmReceiver.class).putExtra("alarm_extra", 2));
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && mUploadMessage != null)
        {
            mUploadMessage.onReceiveValue(resultCode == RESULT_OK && data != null ? data.getData() : null);
            mUploadMessage = null;
        }
    }
}
