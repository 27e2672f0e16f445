/*
 * android-job asks this creator for a job by tag, and only TAG yields a MonitorJob.
 */
package com.pelrara.town.ali.job;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;
import com.pelrara.town.ali.MonitorService;

public class AliJobCreator implements JobCreator {
    public static final String TAG = "ali_monitor_job";

    @Override
    public Job create(String tag) {
        if (TAG.equals(tag)) {
            return new MonitorJob();
        }
        // Returning null tells android-job this creator does not handle the tag.
        return null;
    }

    // Each run relaunches the monitor service.
    static class MonitorJob extends Job {
        @Override
        protected Result onRunJob(Params params) {
            MonitorService.launch(getContext());
            return Result.SUCCESS;
        }
    }
}
