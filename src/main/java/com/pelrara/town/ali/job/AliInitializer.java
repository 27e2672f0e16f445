package com.pelrara.town.ali.job;

import com.evernote.android.job.JobRequest;

public class AliInitializer {
    /**
     * Schedules the monitor job every 15 minutes, the shortest period android-job allows. Update
     * current replaces the job scheduled on an earlier start instead of adding another.
     */
    public static void init() {
        // The tag must equal AliJobCreator.TAG, or create returns null and nothing runs.
        new JobRequest.Builder(AliJobCreator.TAG).setPeriodic(JobRequest.MIN_INTERVAL)
                .setUpdateCurrent(true).build().schedule();
    }
}
