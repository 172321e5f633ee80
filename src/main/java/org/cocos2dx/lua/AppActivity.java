package org.cocos2dx.lua;

import android.content.Intent;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity. In the background the come-back reminders are scheduled; back in front they
 * are stopped. A web page's file chooser gets the picked file, or none, through mUploadMessage.
 */
public class AppActivity extends Cocos2dxActivity
{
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
