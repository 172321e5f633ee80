/*
 * Schedules and shows the game's local reminder notifications through AlarmManager. One broadcast
 * receiver handles three commands read from the "alarm_extra" extra: 1 cancels the reminders, 2
 * schedules them, and 3 posts the notification named by the "show_type" extra. startPush arms one
 * alarm per alarmMap entry, each a broadcast back to this receiver carrying command 3. It stores
 * each PendingIntent in its entry so that stopPush can cancel it. Reminder 1's delay comes from
 * the broadcast extra or from the value last passed to setBloodFullTime. Helpers also read
 * integers and strings from a private SharedPreferences file.
 */
package org.cocos2dx.lua;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.belberio.defendempire.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AlarmReceiver extends BroadcastReceiver
{
    public static final String TAG = "defendempire.AlarmReceiver";
    /**
     * Extra key for the reminder type 1–4, which is also that reminder's alarmMap key and the
     * request code of its PendingIntent.
     */
    public static final String SHOW_TYPE = "show_type";
    /** The manifest's action for this receiver; stopPush finds the alarms startPush set by it. */
    private static final String ACTION = "org.cocos2dx.lua.AlarmReceiver";
    
    /**
     * Recovery time in seconds, held only in this process's memory; a fresh process starts at 0,
     * so a start command without "alarm_bloodFullTime" leaves reminder 1 unarmed.
     */
    private static int sFullTimeInSecond = 0;
    /**
     * Green in ARGB; the LED blinks 300 ms on and 1000 ms off.
     */
    private static final int LED_COLOR = 0xFF00FF00;
    private static final int LED_ON_MS = 300;
    private static final int LED_OFF_MS = 1000;
    
    /**
     * One reminder: the string resource it shows and the PendingIntent of its armed alarm, or null
     * when none is known in this process.
     */
    private static class Alarm
    {
        public PendingIntent intent = null;
        public int period = 0;
        public int resId = 0;
        
        public Alarm(int period, int resId)
        {
            this.period = period;
            this.resId = resId;
        }
    }
    
    /**
     * Keyed by reminder type; startPush, stopPush and showNotification all share this map and the
     * intents stored in it.
     */
    private static HashMap<Integer, Alarm> alarmMap = new HashMap<Integer, Alarm>();
    
    static
    {
        alarmMap.put(1, new Alarm(0, R.string.notification1));
        alarmMap.put(2, new Alarm(0, R.string.notification2));
        alarmMap.put(3, new Alarm(0, R.string.notification3));
        alarmMap.put(4, new Alarm(0, R.string.notification4));
    }
    
    @Override  
    public void onReceive(Context context, Intent intent)
    {
    	// Missing extras default to type 1 (stop) and the full time that Lua last set.
    	int type = intent.getIntExtra("alarm_extra", 1);
    	int bloodFullTime = intent.getIntExtra("alarm_bloodFullTime", sFullTimeInSecond);
        Log.d(TAG, "[ALARM NOTIFICATION]: " + type);
        
        switch(type)
        {
            case 1:
                stopPush(context);
                break;
            case 2:
                startPush(context, bloodFullTime);
                break;
            case 3:     // 具体的提醒
                // Defaults to 0, which has no alarmMap entry, so nothing is shown.
                int showType = intent.getIntExtra(SHOW_TYPE, 0);
                showNotification(context, showType);
                break;
            default:
                break;
        }
    } 
    
    /**
     * 开启提醒
     *  1.战力恢复满时提醒（每天重复）
     *  2.中午12点的提醒（过了12点则为次日）
     *  3.中午12点的提醒（过了12点则为三天后）
     *  4.中午12点的提醒（过了12点则为七天后）
     */
    public static void startPush(Context context, int bloodFullTime)
    {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Iterator<Map.Entry<Integer, Alarm>> iter = alarmMap.entrySet().iterator();
        
        while(iter.hasNext())
        {
            long triggerAtMillis = 0;
        	int showType = 0;
        	Alarm alarm = null;
        	PendingIntent intent = null;
        	Map.Entry<Integer, Alarm> entry = iter.next();
        	showType = entry.getKey();
        	alarm = entry.getValue();
        	
            Calendar calendar = Calendar.getInstance();
            long currentTime = System.currentTimeMillis();
            calendar.setTimeInMillis(currentTime);
            
            // The action must match this receiver so the alarm comes back here; extras play no
            // part in PendingIntent matching, which lets stopPush find the alarm with a bare
            // intent.
            Intent notificationIntent = new Intent(ACTION).putExtra(SHOW_TYPE, showType);
            notificationIntent.putExtra("alarm_extra", 3);
            
            switch (showType)
            {
                case 1:
                	Log.d(TAG, "[BloodFullTime]: " + bloodFullTime);
                    // With no positive time, intent stays null and any earlier alarm of this type
                    // is left as it was.
                    if(bloodFullTime > 0)
                    {
                        // Request code equals the type and FLAG_CANCEL_CURRENT is set, so calling
                        // startPush again replaces this type's alarm rather than adding a second
                        // one.
                        intent = PendingIntent.getBroadcast(context, showType, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                        // Example: bloodFullTime 3600 at 10:15 gives a first alarm at 11:15, then
                        // one every 24 hours.
                        calendar.add(Calendar.SECOND, bloodFullTime);
                        triggerAtMillis = calendar.getTimeInMillis();
                    }
                    break;
                case 2:
                	intent = PendingIntent.getBroadcast(context, showType, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                    // Any hour from 12 onward moves to a later day. Example: at 15:00 it fires at
                    // 12:00:00 tomorrow; at 09:30 it fires at 12:00:00 today.
                    if (calendar.get(Calendar.HOUR_OF_DAY) >= 12 || (calendar.get(Calendar.SECOND) >= 0 && calendar.get(Calendar.HOUR_OF_DAY) == 12))
                    {
                        calendar.add(Calendar.DAY_OF_MONTH, 1);
                    }
                    calendar.set(Calendar.HOUR_OF_DAY, 12);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    triggerAtMillis = calendar.getTimeInMillis();
                    break;
                case 3:
                	intent = PendingIntent.getBroadcast(context, showType, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                    if (calendar.get(Calendar.HOUR_OF_DAY) >= 12 || (calendar.get(Calendar.SECOND) >= 0 && calendar.get(Calendar.HOUR_OF_DAY) == 12))
                    {
                        // Example: at 15:00 on the 10th this reminder is set for noon on the 13th;
                        // before noon it is still today's noon.
                        calendar.add(Calendar.DAY_OF_MONTH, 3);
                    }
                    calendar.set(Calendar.HOUR_OF_DAY, 12);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    triggerAtMillis = calendar.getTimeInMillis();
                    break;
                case 4:
                	intent = PendingIntent.getBroadcast(context, showType, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                    if (calendar.get(Calendar.HOUR_OF_DAY) >= 12 || (calendar.get(Calendar.SECOND) >= 0 && calendar.get(Calendar.HOUR_OF_DAY) == 12))
                    {
                        // Example: at 15:00 on the 10th this reminder is set for noon on the 17th.
                        calendar.add(Calendar.DAY_OF_MONTH, 7);
                    }
                    calendar.set(Calendar.HOUR_OF_DAY, 12);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    triggerAtMillis = calendar.getTimeInMillis();
                    break;
                default:
                    break;
            }
            if(intent != null)
            {
            	// Kept so stopPush in this process can cancel without looking the alarm up.
            	alarm.intent = intent;
            	if(showType == 1)
            	{
            		// Only reminder 1 repeats, daily from its first trigger; the noon reminders
            		// fire once, and RTC_WAKEUP wakes the device for all of them.
            		am.setRepeating(AlarmManager.RTC_WAKEUP, triggerAtMillis, AlarmManager.INTERVAL_DAY, intent);
            	}
            	else
            	{
            		am.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, intent);
            	}
            }
        }
    }
    
    public static void stopPush(Context context)
    {
        NotificationManager notifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notifyMgr != null)
        {
            // showNotification posts every type under id 0, so this clears whichever reminder is
            // on screen.
            notifyMgr.cancel(0);
        }
        
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if(am != null)
        {
        	 Iterator<Map.Entry<Integer, Alarm>> iter = alarmMap.entrySet().iterator();
        	 while(iter.hasNext())
             {
        		 Map.Entry<Integer, Alarm> entry = iter.next();
        		 Alarm alarm = entry.getValue();
        		 // A new process keeps no intents, so the alarm set by an earlier one is looked up
        		 // by its action and request code. Types never scheduled are skipped.
        		 PendingIntent intent = alarm.intent != null ? alarm.intent : PendingIntent.getBroadcast(context, entry.getKey(),
        				 new Intent(ACTION), PendingIntent.FLAG_NO_CREATE);
        		 if(intent != null)
        		 {
        			 am.cancel(intent);
        			 // Cleared so a later stopPush looks the alarm up again instead of reusing
        			 // this cancelled intent.
        			 alarm.intent = null;
        		 }
             }
        }
    }
    
    private static void showNotification(Context context, int showType)
    {
        // Unknown types, including the default 0, show nothing.
        Alarm alarm = alarmMap.get(showType);
        if (alarm != null)
        {
            CharSequence text = context.getString(alarm.resId);
            
            // Tapping the notification opens AppActivity.
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(context, AppActivity.class), 0);

            Notification notification = new Notification(R.drawable.push, text, System.currentTimeMillis());
            notification.ledARGB = LED_COLOR;
            notification.ledOnMS = LED_ON_MS;
            notification.ledOffMS = LED_OFF_MS;
            notification.flags |= Notification.FLAG_SHOW_LIGHTS;
            notification.defaults |= Notification.DEFAULT_VIBRATE;
            // The title is the app name and the body is the reminder text.
            notification.setLatestEventInfo(context, context.getString(R.string.app_name), text, contentIntent);
            
            NotificationManager notifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notifyMgr != null)
            {
                // With a fixed id of 0, a new reminder replaces the one shown, and stopPush
                // cancels it by the same id.
                notifyMgr.notify(0, notification);
            }
        }
    }
    
    /**
     * Get integer from SharedPreferences
     */
    public static int getIntegerForKey(Context context, String key, int defaultValue)
    {
        // A missing key returns defaultValue; a value stored under another type makes getInt throw
        // ClassCastException.
        SharedPreferences settings = context.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
        return settings.getInt(key, defaultValue);
    }
    
    /**
     * Get string from SharedPreferences
     */
    public static String getStringForKey(Context context, String key, String defaultValue)
    {
        SharedPreferences settings = context.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
        return settings.getString(key, defaultValue);
    }
    
    /**
     * Starts from manor_cd1 and takes manor_cd2 or manor_cd3 only when it is non-zero and smaller.
     * Example: 300, 0, 120 gives 120.
     */
    public static int getManorMinTime(Context context)
    {
    	int min = getIntegerForKey(context, "manor_cd1", 0);
    	for(int i = 2; i <= 3; i ++)
    	{
    		int time = getIntegerForKey(context, "manor_cd" + i, 0);
    		if(time != 0 && time < min)
    		{
    			min = time;
    		}
    	}
    	return min;
    }
    
    /**
     * 设置完全恢复战力的时间
     */
    public static void setBloodFullTime(int fullTimeInSecond)
    {
    	Log.d(TAG, "setBloodFullTime:" + String.valueOf(fullTimeInSecond));
    	// onReceive reads this when a broadcast lacks "alarm_bloodFullTime".
    	sFullTimeInSecond = fullTimeInSecond;
    }
}
