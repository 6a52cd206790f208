/*
 * Runs multi-step jobs inside an Android service: each job is a TaskStepData whose state names the
 * current step and whose steps list gives the order. Steps are posted as messages to a handler on
 * a private looper thread. That handler builds a PhotoUploadTask or ApiCallTask for the state and
 * records it in runningTasks under the job id. It then either hands the task to a three-thread
 * pool or, when the task declines to start, advances at once through nextStep. completeStep and
 * cancelStep take a job back out of runningTasks, and onCreate must run first because it creates
 * the handler every post goes through.
 */
package com.navercorp.nng.android.sdk.upload;

import sdk.internal.core.base.common.upload.StepEvent;
import sdk.internal.core.base.common.upload.model.StepRecord;
import sdk.internal.core.base.common.upload.model.TaskState;
import sdk.internal.core.base.common.upload.model.TaskStepData;
import sdk.internal.core.base.common.upload.task.ApiCallTask;
import sdk.internal.core.base.common.upload.task.PhotoUploadTask;
import sdk.internal.core.base.common.upload.task.StepTask;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NNGStepwiseTaskService extends Service {
    /**
     * Maps job id to its live task. It is a concurrent map because the handler thread writes it
     * while onStartCommand reads it on the main thread. An entry stays until completeStep or
     * cancelStep removes it, or a later step for the same id replaces it.
     */
    public ConcurrentHashMap<Integer, StepTask> runningTasks = new ConcurrentHashMap<>();
    /**
     * Null until onCreate runs; enqueue and sendStep both post through it, so neither may be
     * called earlier.
     */
    public ServiceHandler handler;
    /**
     * Fixed pool of three threads, passed to each task's executeOnExecutor and shut down in
     * onDestroy.
     */
    public ExecutorService executor;

    public static final int DEFAULT_FLAG = 0;

    public NNGStepwiseTaskService() {
        this.executor = Executors.newFixedThreadPool(3);
    }

    /**
     * Messages are handled one at a time on the looper thread, so building tasks and registering
     * them in runningTasks never overlap with each other.
     */
    public class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            StepTask task = null;

            Object stepData = msg.obj;
            // Only TaskStepData payloads are acted on; any other object in msg.obj is dropped
            // without effect.
            if (!(stepData instanceof TaskStepData)) {
                return;
            }

            TaskStepData data = (TaskStepData) stepData;

            // This check is what ends a job's chain: once DONE or CANCEL is posted, nothing
            // further is built for it.
            if (data.state == TaskState.DONE || data.state == TaskState.CANCEL) {
                return;
            }

            if (TaskState.PHOTO_UPLOAD == data.state) {
                task = new PhotoUploadTask(NNGStepwiseTaskService.this, data.state);
                // put replaces whatever task was already stored under the same id, so each id
                // keeps only its newest step.
                runningTasks.put(data.id, task);
            } else if (TaskState.API_CALL == data.state) {
                task = new ApiCallTask(NNGStepwiseTaskService.this, data.state);
                runningTasks.put(data.id, task);
            } else {
                // Any other state, including null, is rewritten to CANCEL and posted back; the
                // next pass stops at the DONE/CANCEL check, so an unknown step cancels the job.
                data.state = TaskState.CANCEL;
                sendStep(data);
            }

            if (task == null) {
                return;
            }

            // start decides whether the step needs pool work. For example, with steps
            // [PHOTO_UPLOAD, API_CALL], if the upload's start returns false, nextStep moves the
            // job straight to API_CALL.
            if (task.start(data)) {
                StepEvent event = new StepEvent();
                StepRecord record = (StepRecord) data;
                enqueue(event);

                task.executeOnExecutor(executor, new TaskStepData[]{data});
            } else {
                nextStep(data);
            }
        }
    }

    /**
     * Posts onto the same queue as sendStep, taking a pooled Message from Message.obtain instead
     * of allocating one.
     */
    public final void enqueue(StepEvent event) {
        Message msg = Message.obtain();
        msg.obj = event;
        handler.sendMessage(msg);
    }

    /**
     * With null data the event is still posted, but removeTask returns without touching the map.
     */
    public void completeStep(TaskStepData data, String result) {
        StepEvent event = new StepEvent();
        StepRecord record = (StepRecord) data;
        enqueue(event);
        removeTask(data);
    }

    /**
     * Always returns true; for null data it returns before doing anything else.
     */
    public boolean cancelStep(TaskStepData data) {
        if (data == null) {
            return true;
        }

        StepTask task = runningTasks.get(data.id);
        if (task != null) {
            // Setting the task's own data to CANCEL before cancel() means any later post of that
            // object stops at the check in handleMessage.
            task.stepData.state = TaskState.CANCEL;
            task.cancel();
        } else {
            // 혹시 노티피케이션 등록이 되어 있을 수 있다. 취소한다.
            NotificationManager notiMgr =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notiMgr.cancel(data.id);
        }

        // Removal and the event happen on both branches, so the id leaves runningTasks whether or
        // not a task was live.
        removeTask(data);
        StepEvent event = new StepEvent();
        StepRecord record = (StepRecord) data;
        enqueue(event);
        return true;
    }

    /**
     * A null state moves to the first listed step, and any other state moves to the step after it
     * in the list; after the last step the task is DONE.
     */
    public void nextStep(TaskStepData stepData) {
        // Null data has no steps to advance through, so it is routed to completeStep, where
        // removeTask ignores it.
        if (stepData == null) {
            completeStep(stepData, null);
            return;
        }

        // Start with the first step, otherwise move on to the step after the current one
        if (stepData.steps == null || stepData.steps.size() <= 0) {
            // An absent or empty step list means there is nothing to run, so the job is marked
            // DONE at once.
            stepData.state = TaskState.DONE;
        } else if (stepData.state == null) {
            stepData.state = stepData.steps.get(0);
        } else {
            int idx = 0;
            if (stepData.steps != null) {
                // indexOf gives -1 for a state missing from the list, so idx + 1 is 0 and the job
                // restarts at the first step. For example, with [PHOTO_UPLOAD, API_CALL] and state
                // API_CALL, idx is 1, and 2 is not below size 2, so the result is DONE.
                idx = stepData.steps.indexOf(stepData.state);
            }

            if (stepData.steps != null && idx + 1 < stepData.steps.size()) {
                stepData.state = stepData.steps.get(idx + 1);
            } else {
                stepData.state = TaskState.DONE;
            }
        }

        // Only a null element taken from the list skips this post. DONE is posted too and then
        // stopped in handleMessage.
        if (stepData.state != null) {
            sendStep(stepData);
        }
    }

    public final void removeTask(TaskStepData data) {
        if (data == null) {
            return;
        }

        runningTasks.remove(data.id);
    }

    /**
     * Every step transition passes through here, so state changes are applied in posting order on
     * the looper thread.
     */
    public void sendStep(TaskStepData stepData) {
        Message msg = new Message();
        msg.obj = stepData;
        handler.sendMessage(msg);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // A dedicated looper thread keeps step handling off the main thread. Android calls
        // onCreate before onStartCommand, so the handler exists before the first post.
        HandlerThread thread = new HandlerThread("messageQueue");
        thread.start();

        this.handler = new ServiceHandler(thread.getLooper());
    }

    @Override
    public void onDestroy() {
        // The looper thread and the pool end with the service.
        handler.getLooper().quit();
        // Quitting the looper above drops step messages still queued. shutdown lets work already
        // handed to the pool finish but accepts no new work.
        executor.shutdown();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Jobs arrive as a parcelable extra; an intent without one is ignored.
        TaskStepData data = intent.getParcelableExtra("PARAM_STEP_DATA");
        if (data != null) {
            // Action 2 cancels the job. Action 1 starts it unless a task is registered under its
            // id. Any other value, including the default 0 when the extra is absent, starts it
            // under a fresh id.
            int action = intent.getIntExtra("PARAM_POSTING_SERVICE_ACTION", 0);

            if (action == 2) {
                cancelStep(data);
            } else if (action == 1) {
                if (data.id < 0) {
                    // A negative id is replaced by one derived from the clock: millis times ten,
                    // narrowed to int (keeping its low 32 bits), then passed through Math.abs.
                    data.id = Math.abs((int)(System.currentTimeMillis() * 10));
                }

                StepTask task = runningTasks.get(data.id);
                // A job whose id still has a registered task is not posted again, so repeating
                // action 1 does not start a second run of it.
                if (task == null) {
                    sendStep(data);
                }
            } else {
                // Unlike action 1, any incoming id is overwritten, so each such intent becomes a
                // separate job.
                data.id = Math.abs((int)(System.currentTimeMillis() * 10));
                sendStep(data);
            }
        }

        // If the process is killed, the system does not recreate the service unless new start
        // intents are pending, so jobs in flight are not resumed.
        return START_NOT_STICKY;
    }
}
