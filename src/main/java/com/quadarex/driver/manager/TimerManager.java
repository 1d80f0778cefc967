/*
 * Runs repeating jobs on the main thread through one Handler, keyed by string ids from a counter.
 * executePeriod stores a self-rescheduling Runnable in mTasks and posts it; each run checks that
 * mTasks still maps its id to itself before running and before reposting, so cancel only has to
 * remove the entry and any pending callback.
 */
package com.quadarex.driver.manager;

import android.os.Handler;
import android.os.Looper;

import com.quadarex.driver.utils.LogUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 周期任务管理：任务在主线程上按 id 周期执行，cancel 后不再执行（任务内部也可取消自己）。
 */
public class TimerManager {

    private static TimerManager sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Runnable> mTasks = new ConcurrentHashMap<>();
    private final AtomicInteger mNextId = new AtomicInteger();

    /**
     * Lazily creates the single instance; synchronized so concurrent first calls cannot build two.
     */
    public static synchronized TimerManager getInstance() {
        if (sInstance == null) {
            sInstance = new TimerManager();
        }
        return sInstance;
    }

    private TimerManager() {
    }

    /**
     * 延迟 delay 毫秒后首次执行，之后每 period 毫秒执行一次。
     *
     * @return 任务 id，用于 cancel / isTasking
     */
    public String executePeriod(final TimerTask task, long delay, final long period) {
        final String id = String.valueOf(mNextId.incrementAndGet());
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Identity check: a run already queued when cancel removed the entry stops here
                // instead of running once more.
                if (mTasks.get(id) != this) {
                    return;
                }
                try {
                    // A task that throws is only logged and keeps its schedule; since it runs on
                    // the main looper, a slow task delays every other message on that thread.
                    task.run();
                } catch (Exception e) {
                    LogUtil.show("TimerManager", "task " + id + " error: " + e);
                }
                // 任务执行中可能已被取消
                if (mTasks.get(id) == this) {
                    // The period counts from the end of this run, so the real interval is period
                    // plus the task's own run time.
                    mHandler.postDelayed(this, period);
                }
            }
        };
        mTasks.put(id, runnable);
        mHandler.postDelayed(runnable, delay);
        return id;
    }

    /**
     * id 为空或任务已结束时不做任何事。
     */
    public void cancel(String id) {
        if (id == null) {
            return;
        }
        Runnable runnable = mTasks.remove(id);
        if (runnable != null) {
            mHandler.removeCallbacks(runnable);
        }
    }

    public boolean isTasking(String id) {
        return id != null && mTasks.containsKey(id);
    }

    public interface TimerTask {
        void run();
    }
}
