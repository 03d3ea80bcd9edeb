/*
 * Tracks app usage sessions from activity lifecycle callbacks and a broadcast receiver, and passes
 * session start and end, per-activity stay times and periodic interval reports to a
 * SessionCallback. Times come from now(), which anchors the monotonic clock to one wall-clock
 * reading. The reporting flag is shared by every report path: resetSession sets it, while
 * endSession and the receiver's second action clear it. The count of started activities decides
 * when a session ends. A reportRunnable posted on the shared handler re-posts itself every
 * reportIntervalSeconds while reporting stays true. init must run once before any lifecycle event
 * can be tracked.
 */
package session;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import analytics.AnalyticsFacade;
import prefs.AppContextHolder;
import util.CommonUtil;

import com.umeng.analytics.MobclickAgent;

import Strings.StringDecoder;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 会话管理
 */
public class SessionTracker {
    /**
     * Decides whether resetSession makes a new sessionId; onActivityResumed clears it and sets it
     * again only after a gap over 30 s, and checkSessionTimeout also sets it.
     */
    private boolean newSession = true;
    private boolean flag = false;
    private boolean stateFlag = false;

    /**
     * Static, so after the first init any later init call on any instance only logs and returns.
     */
    private static boolean isInit;
    private long currentStartTime = 0;
    /**
     * Paired with baseWallTime as the anchor for now(), so a wall-clock change after the anchor
     * does not shift measured durations.
     */
    private long baseElapsedTime = SystemClock.elapsedRealtime();
    private long baseWallTime = System.currentTimeMillis();
    private final String TAG = StringDecoder.decode(new byte[]{}, "");
    private boolean DEBUG = false;
    /**
     * Gates endSession, reportActivityTime and the periodic runnable; true from resetSession until
     * the session ends.
     */
    private boolean reporting = true;
    private List<Activity> activityStack = null;
    private SessionCallback callback;
    /**
     * Counts activities that are started but not yet stopped; a drop to zero ends the session.
     */
    private int startedCount = 0;

    private ActionReceiver actionReceiver;
    private Activity currentActivity;
    private String sessionId = StringDecoder.decode(new byte[]{}, "");
    /** 会话开始时间-进入应用 */
    private long sessionStartTime = 0;

    private final Random random = new Random();
    private long lastReportTime = 0;
    /** 上报间隔 */
    private long reportIntervalSeconds = 30;

    /**
     * Keyed by class name, so two live instances of one activity class share an entry and a later
     * resume overwrites the earlier start time.
     */
    private final Map<String, Long> activityStartTimes = new LinkedHashMap<String, Long>();

    public void init(Context context, SessionCallback callback) {
        if (isInit) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        resetBaseTimes();

        actionReceiver = new ActionReceiver();
        final IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder.decode(new byte[]{}, ""));
        filter.addAction(StringDecoder.decode(new byte[]{}, ""));
        filter.addAction(StringDecoder.decode(new byte[]{}, ""));
        context.getApplicationContext().registerReceiver(actionReceiver, filter);

        Application app = (Application) context.getApplicationContext();
        DEBUG = isDebug(context);
        if (null != activityStack) {
            activityStack.clear();
        }
        activityStack = new LinkedList<Activity>();
        this.callback = callback;
        // Begins the session before lifecycle callbacks exist, so reporting is already true when
        // the first activity resumes and no second begin happens.
        beginSession();
        registerLifecycleCallbacks(app);

        AppContextHolder.getHandler().postDelayed(reportRunnable, reportIntervalSeconds * 1000);
        isInit = true;
    }

    private void registerLifecycleCallbacks(Application app) {

        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityPaused(Activity activity) {
                // Stores the pause wall time that onActivityResumed later reads to size the gap;
                // exceptions are swallowed so stay-time recording below still runs.
                try {
                    if (null != callback) {
                        callback.onActivityPaused(activity);
                    }
                    Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                    CommonUtil.putAndCommitKey(AppContextHolder.getContext(), StringDecoder.decode(new byte[]{}, ""), System.currentTimeMillis());
                } catch (Exception e) {
                }

                final String clsName = activity.getComponentName().getClassName();
                debugLog(StringDecoder.decode(new byte[]{}, "") + clsName);
                // Takes the start time stored on resume, reports the stay, then forces an interval
                // report.
                recordActivityTime(clsName);
                if (null != callback) {
                    callback.afterActivityPaused();
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                debugLog(StringDecoder.decode(new byte[]{}, "")
                        + activity.getComponentName().getClassName());
            }

            @Override
            public void onActivityStarted(Activity activity) {
                debugLog(StringDecoder.decode(new byte[]{}, "") + activity.getComponentName().getClassName());
                startedCount += 1;

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                debugLog(StringDecoder.decode(new byte[]{}, "") + activity.getComponentName().getClassName());
                // When this reaches zero no activity is visible, so the session ends; a later
                // resume starts a new one because reporting is then false.
                startedCount -= 1;
                if (0 == startedCount) {
                    endSession(StringDecoder.decode(new byte[]{}, ""));
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                debugLog(StringDecoder.decode(new byte[]{}, "") + activity.getComponentName().getClassName());
            }

            @Override
            public void onActivityResumed(Activity activity) {
                try {
                    if (null != callback) {
                        callback.onActivityResumed(activity);
                    }
                    Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));

                    // Defaults to 0 when nothing is stored, so the first resume gives a huge gap
                    // and counts as a new session. Example: paused at 10,000 ms and resumed at
                    // 45,000 ms gives 35,000 > 30,000, so the event fires and newSession becomes
                    // true.
                    long lastTime = CommonUtil.getByKey(AppContextHolder.getContext(), StringDecoder.decode(new byte[]{}, ""), 0L);
                    long dtime = System.currentTimeMillis() - lastTime;
                    Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + dtime);
                    newSession = false;
                    if (dtime > 1000 * 30) {
                        //new Session
                        AnalyticsFacade.logMapEventChecked(StringDecoder.decode(new byte[]{}, ""),
                                null, true, false);
                        CommonUtil.putAndCommitKey(AppContextHolder.getContext(),
                                StringDecoder.decode(new byte[]{}, ""),
                                System.currentTimeMillis());
                        try {
                            MobclickAgent.onEvent(AppContextHolder.getContext(), StringDecoder.decode(new byte[]{}, ""));
                            Log.v(StringDecoder.decode(new byte[]{}, ""),
                                    StringDecoder.decode(new byte[]{}, ""));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        newSession = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                final String clsName = activity.getComponentName().getClassName();
                debugLog(StringDecoder.decode(new byte[]{}, "") + clsName);
                // Start time for this class's stay, later consumed by recordActivityTime on pause.
                activityStartTimes.put(clsName, now());

                // Restarts a session that a stop or broadcast ended; newSession from above decides
                // whether the id changes. Returning within 30 s keeps sessionId and
                // sessionStartTime, and only currentStartTime moves.
                if (!reporting) {
                    beginSession();
                }
                // With the default interval, more than (30 + 10) * 1000 = 40,000 ms since
                // lastReportTime forces a fresh session id.
                checkSessionTimeout();
                // Keeps the count from staying negative if stops outnumber starts.
                if (startedCount < 0) {
                    startedCount = 0;
                }
            }

        });
    }


    private boolean isDebug(Context context) {
        // True when the app is built with the debuggable flag, which turns on debugLog output.
        boolean DEBUG = (context.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        return DEBUG;
    }

    private void debugLog(String msg) {
        if (DEBUG) {
            Log.v(TAG, msg);
        }

    }

    /**
     * 栈顶当前显示界面
     */
    private Activity topActivity() {
        Activity result = null;
        if (null != activityStack && activityStack.size() > 0) {
            // The last element of the list is treated as the top.
            result = activityStack.get(activityStack.size() - 1);
        }
        return result;
    }

    /**
     * 移除界面
     */
    private boolean removeActivity(Activity activity) {
        boolean result = false;
        if (null != activityStack && activityStack.size() > 0) {
            result = activityStack.remove(activity);
        }
        return result;
    }

    private void attachApplication(Application application) {
    }


    private void resetBaseTimes() {
        baseElapsedTime = SystemClock.elapsedRealtime();
        baseWallTime = System.currentTimeMillis();
    }

    private long now() {
        // Example: base wall 1,000,000, base elapsed 500, elapsed now 2,500 gives 1,002,000.
        return baseWallTime + (SystemClock.elapsedRealtime() - baseElapsedTime);
    }


    /**
     * Handles three actions: the first only logs, the second sends a last interval report and
     * stops reporting, and anything else does nothing. The action field keeps the last one
     * received.
     */
    private class ActionReceiver extends BroadcastReceiver {
        private String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            action = intent.getAction();

            if (StringDecoder.decode(new byte[]{}, "").equals(action)) {
                Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));

            } else if (StringDecoder.decode(new byte[]{}, "").equals(action)) {

                Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                // The report is sent only if still reporting, so repeated broadcasts don't report
                // twice.
                if (reporting) {
                    reportInterval();
                }
                reporting = false;

            } else {
                StringDecoder.decode(new byte[]{}, "").equals(action);
            }

        }
    }

    /**
     * 开始会话
     */
    private void beginSession() {
        debugLog(StringDecoder.decode(new byte[]{}, "") + currentStartTime);
        if (null != callback) {
            callback.onSessionBegin();
        }
        resetSession();
    }


    private void resetSession() {
        // The id is the start time followed by a random number from 0 to 999. For example, start
        // 123456 and random 42 give "12345642". lastReportTime restarts here, so the next interval
        // is measured from the session start.
        currentStartTime = now();
        random.setSeed(System.currentTimeMillis() + SystemClock.elapsedRealtime());
        if (newSession) {
            sessionId = currentStartTime + "" + random.nextInt(1000);
            sessionStartTime = currentStartTime;
        }

        lastReportTime = currentStartTime;
        reporting = true;
        scheduleReport();
    }

    private void checkSessionTimeout() {
        long deltaTime = now() - lastReportTime;
        long sessionTimeOut = (reportIntervalSeconds + 10) * 1000;
        if (deltaTime > sessionTimeOut) {
            newSession = true;
            resetSession();
        }
    }


    /**
     * The reporting guard makes this run once per session. The duration is measured from
     * currentStartTime, so a resumed session reports only its latest segment while still sending
     * the original sessionStartTime.
     */
    private void endSession(String referType) {
        if (!reporting) {
            return;
        }
        long now = now();
        if (null != callback) {
            long time = now - currentStartTime;
            debugLog(StringDecoder.decode(new byte[]{}, "") + referType + StringDecoder.decode(new byte[]{}, "") + time);
            callback.onSessionEnd(sessionId, sessionStartTime, time);
        }
        reporting = false;
    }

    /**
     * 记录用户在页面的停留时间
     */
    private void recordActivityTime(String clsName) {
        try {
            if (!TextUtils.isEmpty(clsName)) {
                // With no stored start, the null Long fails when unboxed and the catch skips the
                // stay report, but reportInterval below still runs.
                Long startTime = activityStartTimes.remove(clsName);
                long now = now();
                long interval = now - startTime;
                if (null != callback) {
                    reportActivityTime(sessionId, sessionStartTime, clsName, startTime, interval);
                }
            }
        } catch (Exception e) {

        }
        reportInterval();
    }


    /**
     * 上报数据
     */
    private void reportActivityTime(String sessionId, long sessionStartTime, String clsName, long startTime, long interval) {
        // Drops stay reports after the session has ended.
        if (!reporting) {
            return;
        }
        callback.onActivityDuration(sessionId, sessionStartTime, clsName, startTime, interval);
    }

    private void reportInterval() {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));

        try {
            long now = now();
            if (null != callback) {
                // Interval since the previous report; lastReportTime moves forward only when a
                // callback exists, so without one each interval keeps growing.
                long interval = now - lastReportTime;

                callback.onReportInterval(sessionId, sessionStartTime, lastReportTime, interval);
                lastReportTime = now;

                Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + interval);
            }
        } catch (Exception e) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            e.printStackTrace();
        }
        // Reschedules on every call, including the broadcast path after which reporting is false;
        // the runnable then returns early.
        scheduleReport();
    }


    /**
     * Each run calls reportInterval, which re-posts this runnable, so reports repeat every
     * interval until reporting turns false.
     */
    private final Runnable reportRunnable = new Runnable() {
        @Override
        public void run() {
            if (!reporting) {
                return;
            }
            reportInterval();
        }
    };

    private void scheduleReport() {
        try {
            // Removing before posting leaves at most one pending copy from this path; handler
            // failures are ignored in both steps.
            AppContextHolder.getHandler().removeCallbacks(reportRunnable);
        } catch (Exception e) {

        }
        try {
            AppContextHolder.getHandler().postDelayed(reportRunnable, reportIntervalSeconds * 1000);
        } catch (Exception e) {

        }

    }

    private void releaseResources() {
    }
}
