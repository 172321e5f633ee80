/*
 * Robolectric tests of the game's Android side: application start, the reminder alarms of
 * AlarmReceiver, network changes, push messages, and the web page and file chooser opened for Lua.
 * Lua calls are read from the static lists sReachedGame and sLuaThreads on Cocos2dxLuaJavaBridge.
 * The push and analytics classes the app calls keep their own static state for checking:
 * PushManager keeps the tags and receipts, and FlurryAgent keeps the context and crash flag.
 * Static state outlives each test, so setUp clears the Lua record and tearDown destroys the
 * activity, stops the alarms and sets the blood-full time back to 0.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.belberio.defendempire.R;
import com.flurry.android.FlurryAgent;
import com.igexin.sdk.PushManager;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lib.MyWebView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {
    /**
     * This is the action that push broadcasts use here, and the same one PushManager.initialize
     * sends its client id with.
     */
    private static final String PUSH_ACTION = "com.igexin.sdk.action.GETUI_APP_ID";

    private Application app;
    private ActivityController<AppActivity> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Cocos2dxLuaJavaBridge.sReachedGame.clear();
        Cocos2dxLuaJavaBridge.sLuaThreads.clear();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // Taking the activity through pause, stop and destroy runs its lifecycle handlers, so
            // nothing it registered lasts into the next test.
            controller.pause().stop().destroy();
        }
        // Alarms and the blood-full time are static or system state, so clearing them here keeps
        // one test's reminders out of the next test's alarm counts.
        AlarmReceiver.stopPush(app);
        AlarmReceiver.setBloodFullTime(0);
    }

    private AppActivity launch() {
        // Idling the main looper after setup lets work the activity posted during its start run
        // before the test checks anything.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        idle();
        return controller.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the game to be reached as expected, and checks that each Lua call came on the GL thread. */
    private static void awaitGame(String... expected) throws InterruptedException {
        // Lua calls arrive on the GL thread, so this polls every 10 ms for up to 500 rounds (about
        // 5 s) until enough calls are recorded. It then needs the list to match exactly, so an
        // extra or late call fails.
        for (int i = 0; i < 500 && Cocos2dxLuaJavaBridge.sReachedGame.size() < expected.length; i++) {
            Thread.sleep(10);
        }
        assertEquals(Arrays.asList(expected), Cocos2dxLuaJavaBridge.sReachedGame);
        for (String thread : Cocos2dxLuaJavaBridge.sLuaThreads) {
            assertEquals("GLThread", thread);
        }
    }

    private List<ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    private ScheduledAlarm alarmOfType(int showType) {
        for (ScheduledAlarm alarm : alarms()) {
            // An alarm is told apart by the SHOW_TYPE extra of the intent it will send; 0 stands
            // for an alarm without that extra.
            if (shadowOf(alarm.operation).getSavedIntent().getIntExtra(AlarmReceiver.SHOW_TYPE, 0) == showType) {
                return alarm;
            }
        }
        return null;
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void startsTheAnalyticsThenTheGameActivity() {
        // Just by starting, the application has turned on crash capture and started the analytics
        // with itself; FlurryAgent.init keeps getApplicationContext(), which is why assertSame
        // compares against the application.
        assertTrue(app instanceof CustomApplication);
        assertTrue(FlurryAgent.sCaptureUncaughtExceptions);
        assertSame(app, FlurryAgent.sContext);
        AppActivity activity = launch();
        assertSame(activity, Cocos2dxHelper.getActivity());
    }

    @Test
    public void backgroundSchedulesTheRemindersAndForegroundStopsThem() {
        launch();
        // A blood-full time of 3600 seconds has to be set before the pause, because the reminders
        // are scheduled while going to the background.
        AlarmReceiver.setBloodFullTime(3600);
        long before = System.currentTimeMillis();
        controller.pause();
        idle();
        // Going to the background schedules four alarms: type 1 plus types 2 to 4.
        assertEquals(4, alarms().size());
        ScheduledAlarm full = alarmOfType(1);
        assertEquals(AlarmManager.INTERVAL_DAY, full.interval);
        // The type-1 alarm is due 3600 × 1000 = 3,600,000 ms after it was scheduled; the
        // scheduling moment lies between before and now, so the trigger is checked against both
        // bounds.
        assertTrue(full.triggerAtTime >= before + 3600000L && full.triggerAtTime <= System.currentTimeMillis() + 3600000L);

        // Coming back to the foreground cancels every alarm.
        controller.resume();
        idle();
        assertTrue(alarms().isEmpty());
    }

    @Test
    public void reminderRules() throws Exception {
        // startPush with a time of 0 makes no type-1 alarm.
        AlarmReceiver.startPush(app, 0);
        // No type-1 reminder without a positive time; the others at noon, moved on by 1, 3 or 7 days after noon.
        assertNull(alarmOfType(1));
        Calendar now = Calendar.getInstance();
        // Indexed by show type (2, 3, 4); entries 0 and 1 are unused. For example, at 15:00 the
        // type-3 reminder falls at noon three days later, while at 09:00 it falls at noon today.
        int[] daysOn = {0, 0, 1, 3, 7};
        for (int type = 2; type <= 4; type++) {
            Calendar noon = Calendar.getInstance();
            noon.setTimeInMillis(now.getTimeInMillis());
            if (now.get(Calendar.HOUR_OF_DAY) >= 12) {
                noon.add(Calendar.DAY_OF_MONTH, daysOn[type]);
            }
            noon.set(Calendar.HOUR_OF_DAY, 12);
            noon.set(Calendar.MINUTE, 0);
            noon.set(Calendar.SECOND, 0);
            noon.set(Calendar.MILLISECOND, 0);
            long trigger = alarmOfType(type).triggerAtTime;
            // Seconds and milliseconds are zeroed in the expected noon, so the trigger may only be
            // up to one second past it.
            assertTrue("type " + type, trigger >= noon.getTimeInMillis() && trigger < noon.getTimeInMillis() + 1000);
            // Types 2 to 4 have interval 0, unlike the daily type-1 alarm.
            assertEquals(0, alarmOfType(type).interval);
        }
        // Scheduling again replaces; stop cancels each and the reminder on screen; a second stop does nothing.
        AlarmReceiver.startPush(app, 60);
        // A second startPush still leaves four alarms, so the earlier ones were replaced, not
        // added to.
        assertEquals(4, alarms().size());
        // This broadcast, with alarm_extra 3 and show type 2, is what puts the reminder on screen,
        // so the stop below has one notification to cancel.
        app.sendBroadcast(new Intent("org.cocos2dx.lua.AlarmReceiver").putExtra("alarm_extra", 3).putExtra(AlarmReceiver.SHOW_TYPE, 2));
        idle();
        assertEquals(1, shadowOf(notifications()).size());
        AlarmReceiver.stopPush(app);
        assertTrue(alarms().isEmpty());
        assertEquals(0, shadowOf(notifications()).size());
        AlarmReceiver.stopPush(app);
        assertTrue(alarms().isEmpty());

        // A stop in a new process, which keeps no intents, still cancels what an earlier one scheduled.
        AlarmReceiver.startPush(app, 60);
        // Clearing the intent of each stored entry in the private static alarmMap makes it look as
        // if the entries came from an earlier process. The stop broadcast below must then still
        // empty the alarms.
        java.lang.reflect.Field map = AlarmReceiver.class.getDeclaredField("alarmMap");
        map.setAccessible(true);
        for (Object alarm : ((java.util.Map<?, ?>) map.get(null)).values()) {
            java.lang.reflect.Field intent = alarm.getClass().getField("intent");
            intent.setAccessible(true);
            intent.set(alarm, null);
        }
        app.sendBroadcast(new Intent("org.cocos2dx.lua.AlarmReceiver").putExtra("alarm_extra", 1));
        idle();
        assertTrue(alarms().isEmpty());
    }

    @Test
    public void firedAlarmPostsItsReminderThatOpensTheGame() throws Exception {
        AlarmReceiver.startPush(app, 60);
        alarmOfType(3).operation.send();
        idle();
        Notification notification = shadowOf(notifications()).getNotification(0);
        assertEquals(R.drawable.push, notification.icon);
        assertEquals(app.getString(R.string.notification3), notification.tickerText.toString());
        assertEquals(app.getString(R.string.app_name), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(app.getString(R.string.notification3), notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue((notification.flags & Notification.FLAG_SHOW_LIGHTS) != 0);
        assertTrue((notification.defaults & Notification.DEFAULT_VIBRATE) != 0);
        assertEquals(AppActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void firedAlarmWithoutAKnownShowTypePostsNothing() {
        app.sendBroadcast(new Intent("org.cocos2dx.lua.AlarmReceiver").putExtra("alarm_extra", 3));
        app.sendBroadcast(new Intent("org.cocos2dx.lua.AlarmReceiver").putExtra("alarm_extra", 3).putExtra(AlarmReceiver.SHOW_TYPE, 9));
        idle();
        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void savedValuesComeFromTheEnginePrefs() {
        // Values are written to the engine's own prefs file, so AlarmReceiver reads what the game
        // saved.
        app.getSharedPreferences("Cocos2dxPrefsFile", 0).edit().putInt("level", 7).putString("name", "lord")
                .putInt("manor_cd1", 300).putInt("manor_cd2", 0).putInt("manor_cd3", 120).commit();
        assertEquals(7, AlarmReceiver.getIntegerForKey(app, "level", 0));
        assertEquals(5, AlarmReceiver.getIntegerForKey(app, "missing", 5));
        assertEquals("lord", AlarmReceiver.getStringForKey(app, "name", ""));
        // With cooldowns 300, 0 and 120 the answer is 120, so the 0 is passed over instead of
        // counted as the minimum; after manor_cd3 becomes 400, the minimum of 300 and 400 is 300.
        assertEquals(120, AlarmReceiver.getManorMinTime(app));
        app.getSharedPreferences("Cocos2dxPrefsFile", 0).edit().putInt("manor_cd3", 400).commit();
        assertEquals(300, AlarmReceiver.getManorMinTime(app));
    }

    @Test
    public void networkChangesReachTheGameOnlyWhileItRuns() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // A change before any activity runs reaches no Lua call.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertTrue(Cocos2dxLuaJavaBridge.sReachedGame.isEmpty());

        launch();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        // Wi-Fi is passed on as its type constant; no active network is passed on as -1.
        assertEquals(Arrays.asList("notifyNetworkType " + ConnectivityManager.TYPE_WIFI, "notifyNetworkType -1"),
                Cocos2dxLuaJavaBridge.sReachedGame);
    }

    private void push(String taskId, String payload) {
        // Builds a payload message (action 10001) as the push service sends it; the message id is
        // derived from the task id so receipts can be matched.
        app.sendBroadcast(new Intent(PUSH_ACTION).putExtra("action", 10001).putExtra("taskid", taskId)
                .putExtra("messageid", "m-" + taskId).putExtra("payload", payload.getBytes()));
        idle();
    }

    @Test
    public void pushPayloadReachesTheRegisteredCallbackOnce() throws Exception {
        PushManager.getInstance().receipts.clear();
        // Registers Lua callback 42 for the next payload.
        PushDefendReceiver.onReceivePayload(42);
        push("t1", "{\"gift\":1}");
        push("t2", "{\"gift\":2}");
        // Each payload is acknowledged with 90001, whether or not a callback took it.
        assertEquals(Arrays.asList("t1 m-t1 90001", "t2 m-t2 90001"), PushManager.getInstance().receipts);
        // Only the first payload reaches Lua; the callback is then released, so the second goes to
        // no Lua function.
        awaitGame("call 42 {\"gift\":1}", "release 42");

        app.sendBroadcast(new Intent(PUSH_ACTION).putExtra("action", 10002).putExtra("clientid", "cid-9"));
        idle();
        // A client-id message (action 10002) is written to the log with its id.
        assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("GetuiSdk").toString().contains("clientid:cid-9"));
    }

    @Test
    public void pushTagsAndReceiptsUseTheReceiversContext() {
        push("t3", "x");
        // The empty part between the two commas stays as an empty tag, so four tags come out of
        // three names.
        PushDefendReceiver.setPushTags("red,blue,,gold");
        String[] names = new String[PushManager.getInstance().tags.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = PushManager.getInstance().tags[i].getName();
        }
        assertEquals(Arrays.asList("red", "blue", "", "gold"), Arrays.asList(names));

        PushManager.getInstance().receipts.clear();
        // 90001 and 90998 are accepted and 90000 and 90999 are refused. Accepted receipts use the
        // task and message of the last push, t3.
        assertTrue(PushDefendReceiver.sendFeedbackMessage(90001));
        assertTrue(PushDefendReceiver.sendFeedbackMessage(90998));
        assertFalse(PushDefendReceiver.sendFeedbackMessage(90000));
        assertFalse(PushDefendReceiver.sendFeedbackMessage(90999));
        assertEquals(Arrays.asList("t3 m-t3 90001", "t3 m-t3 90998"), PushManager.getInstance().receipts);
    }

    @Test
    public void pushTagsSetRightAfterTheLaunchReachThePushSdk() throws Exception {
        // As in a new run: no push message has given the receiver a context yet.
        java.lang.reflect.Field context = PushDefendReceiver.class.getDeclaredField("sContext");
        context.setAccessible(true);
        context.set(null, null);
        PushManager.getInstance().tags = null;
        launch();
        PushDefendReceiver.setPushTags("a,b");
        assertEquals(2, PushManager.getInstance().tags.length);
        assertEquals("b", PushManager.getInstance().tags[1].getName());
    }

    /** Opens the page as Lua does, and returns it from the screen once laid out. */
    private MyWebView openPage(AppActivity activity) {
        // 11 is the callback for a normal close and 12 the one for a load failure, as the tests
        // below show.
        AppActivity.openWebview("https://game.example/notice", 11, 12);
        idle();
        ViewGroup screen = activity.findViewById(android.R.id.content);
        // The page is added on top of the activity's content, so it is the last child.
        return (MyWebView) screen.getChildAt(screen.getChildCount() - 1);
    }

    @Test
    public void webPageLoadsAndClosesOnBack() throws Exception {
        AppActivity activity = launch();
        MyWebView page = openPage(activity);
        assertEquals("https://game.example/notice", shadowOf(page).getLastLoadedUrl());
        // The activity is exposed to the page's JavaScript under the name "Android".
        assertSame(activity, shadowOf(page).getJavascriptInterface("Android"));

        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // With no history to go back in, back closes the page: Lua callback 11 gets "success" and
        // the page leaves the view tree.
        awaitGame("call 11 success");
        assertNull(page.getParent());
    }

    @Test
    public void webPageGoesBackInItsHistoryBeforeClosing() {
        MyWebView page = openPage(launch());
        shadowOf(page).pushEntryToHistory("https://game.example/notice");
        shadowOf(page).pushEntryToHistory("https://game.example/notice/2");
        // With two history entries, back goes back once inside the page and neither calls Lua nor
        // removes the page.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(Cocos2dxLuaJavaBridge.sReachedGame.isEmpty());
        assertNotNull(page.getParent());
        assertEquals(1, shadowOf(page).getGoBackInvocations());
    }

    @Test
    public void webPageThatFailsToLoadReachesTheFailedCallback() throws Exception {
        MyWebView page = openPage(launch());
        // Code -2 is a failed host lookup; any load error reaches callback 12.
        shadowOf(page).getWebViewClient().onReceivedError(page, -2, "host lookup", "https://game.example/notice");
        awaitGame("call 12 success");
    }

    @SuppressWarnings("unchecked")
    @Test
    public void fileChooserHandsThePickedFileOrNoneToThePage() throws Exception {
        AppActivity activity = launch();
        MyWebView page = openPage(activity);
        WebChromeClient chrome = shadowOf(page).getWebChromeClient();
        // Both entries start as Uri.EMPTY, so a later null proves the callback ran and was handed
        // null.
        final Uri[] got = {Uri.EMPTY, Uri.EMPTY};
        ValueCallback<Uri> first = value -> got[0] = value;
        ValueCallback<Uri> second = value -> got[1] = value;

        // The single-argument openFileChooser may not be reachable through the declared client
        // type, so it is called through reflection.
        java.lang.reflect.Method oneArgument = chrome.getClass().getMethod("openFileChooser", ValueCallback.class);
        oneArgument.setAccessible(true);
        oneArgument.invoke(chrome, first);
        assertSame(first, activity.mUploadMessage);
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri picked = Uri.parse("content://media/photo/1");
        // A picked file comes back through onActivityResult and is passed to the stored callback.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, got[0]);

        chrome.openFileChooser(second, "image/*", "camera");
        // The three-argument overload starts its chooser with request code 1.
        assertEquals(1, shadowOf(activity).peekNextStartedActivityForResult().requestCode);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        // A canceled chooser hands the page null and then clears mUploadMessage, so a later
        // chooser starts fresh.
        assertNull(got[1]);
        assertNull(activity.mUploadMessage);
    }
}
