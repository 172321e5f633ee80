/*
 * Application start-up that turns on FlurryAgent's uncaught-exception capture and initializes
 * FlurryAgent before any activity is created.
 */
package org.cocos2dx.lua;

import android.app.Application;

import com.flurry.android.FlurryAgent;

public class CustomApplication extends Application
{
    @Override
    public void onCreate()
    {
        super.onCreate();
        
        // 为程序所有未捕获异常设置处理器
        FlurryAgent.setCaptureUncaughtExceptions(true);
        FlurryAgent.init(this, "FLURRY_API_KEY");
    }
}
