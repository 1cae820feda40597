package com.WelreNex.configuration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.WelreNex.mopub.sdk.AdLaunchRequest;
import com.WelreNex.mopub.sdk.AdResult;
import com.WelreNex.mopub.sdk.AdTracker;
import com.WelreNex.mopub.sdk.AdType;
import com.WelreNex.mopub.sdk.AdUnit;
import com.WelreNex.mopub.sdk.BaseAdModule;
import com.WelreNex.mopub.sdk.Callback;
import com.WelreNex.mopub.sdk.JobRunner;
import com.WelreNex.mopub.sdk.JobSnapshot;
import com.WelreNex.mopub.sdk.JobStateSnapshot;
import com.WelreNex.mopub.sdk.LaunchConfig;
import com.WelreNex.mopub.sdk.LogImpressionEvent;
import com.WelreNex.mopub.sdk.LogRequestedEvent;
import com.WelreNex.mopub.sdk.LogRetrievedEvent;
import com.WelreNex.mopub.sdk.ModuleRegistry;
import com.WelreNex.mopub.sdk.Settings;
import com.WelreNex.mopub.sdk.SupplierException;
import com.WelreNex.postitial.activity.backing.OverlayClosingActivityImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Decides on an ad after the user leaves the app, and logs the ad's way. The host activity reports
 * its pause and resume (the monitor); a pause not followed by a resume within LEAVE_DELAY_MILLIS
 * means the user left, by Back when the activity was finishing, else by Home. The config must
 * enable ads, allow another ad today and the time since the last ad; the ad activity then shows an
 * ad of the first ad source that the config named. The ad's module closes the ad activity through
 * its trackers when the ad is dismissed. Each step is logged: suitable (launch), requested (ad
 * load), retrieved and impression (shown), or timeout (no ad).
 */
public class AdLauncher implements AdTracker {
    public enum AdLaunchType {
        AFTER_EXIT_HOME,
        AFTER_EXIT_BACK
    }

    public static final long LEAVE_DELAY_MILLIS = 1000;
    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;

    private final Context context;
    private final LaunchConfig config;
    private final ModuleRegistry modules;
    private final JobRunner requested;
    private final JobRunner retrieved;
    private final JobRunner impressions;
    private final JobRunner suitable;
    private final JobRunner timeouts;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable leaveCheck = new Runnable() {
        @Override
        public void run() {
            launch(AdLauncher.this.leaveType);
        }
    };
    private volatile List<AdUnit> units = new ArrayList<AdUnit>();
    private AdLaunchType leaveType;
    private AdLaunchRequest current;
    private volatile Activity screen;
    private long day;
    private int shownToday;
    private long lastShown = Long.MIN_VALUE / 2;

    public AdLauncher(Context context, LaunchConfig config, Settings settings, JobRunner requested, JobRunner retrieved,
            JobRunner impressions, JobRunner suitable, JobRunner timeouts) {
        this.context = context;
        this.config = config;
        this.modules = new ModuleRegistry(context, settings, new AdTracker() {
            @Override
            public Object call(Object ignored) {
                Activity screen = AdLauncher.this.screen;
                if (screen != null) {
                    screen.finish();
                }
                return null;
            }
        });
        this.requested = requested;
        this.retrieved = retrieved;
        this.impressions = impressions;
        this.suitable = suitable;
        this.timeouts = timeouts;
    }

    /**
     * Takes the ad sources of a new config.
     */
    @Override
    public Object call(Object adUnits) {
        this.units = new ArrayList<AdUnit>((Collection<AdUnit>) adUnits);
        return null;
    }

    /**
     * Sends what the log queues kept from earlier runs.
     */
    public void sendPending() {
        for (JobRunner queue : new JobRunner[] { this.requested, this.retrieved, this.impressions, this.suitable, this.timeouts }) {
            queue.processJobs();
        }
    }

    public void onPaused(Activity activity) {
        this.leaveType = activity.isFinishing() ? AdLaunchType.AFTER_EXIT_BACK : AdLaunchType.AFTER_EXIT_HOME;
        this.handler.removeCallbacks(this.leaveCheck);
        this.handler.postDelayed(this.leaveCheck, LEAVE_DELAY_MILLIS);
    }

    public void onResumed(Activity activity) {
        this.handler.removeCallbacks(this.leaveCheck);
    }

    private void launch(AdLaunchType type) {
        long now = System.currentTimeMillis();
        if (now / DAY_MILLIS != this.day) {
            this.day = now / DAY_MILLIS;
            this.shownToday = 0;
        }
        List<AdUnit> sources = this.units;
        if (!this.config.enabled || sources.isEmpty() || this.shownToday >= this.config.count
                || now - this.lastShown < this.config.timeoutMillis) {
            return;
        }
        this.shownToday++;
        this.lastShown = now;
        this.current = new AdLaunchRequest(sources.get(0), this.shownToday, type);
        this.suitable.addJob(new JobSnapshot(this.current.ad, adTypeId(), now, this.shownToday));
        this.context.startActivity(new Intent(this.context, OverlayClosingActivityImpl.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private int adTypeId() {
        return this.current.ad.getAdTypePriorities().get(0);
    }

    private BaseAdModule module() {
        try {
            return this.current == null ? null : (BaseAdModule) this.modules.load(this.current.ad);
        } catch (SupplierException e) {
            return null;
        }
    }

    /**
     * The activity factories of the module of the ad to show; empty when there is none.
     */
    public Set getFactories() {
        BaseAdModule module = module();
        if (module == null) {
            return new HashSet();
        }
        module.getController();
        return module.createDisplayFactories();
    }

    /**
     * What the ad activity hands the empty ad layout to: it loads the ad into the layout, shows it
     * when it has loaded, and closes the activity when it has not.
     */
    public Callback showIn(final Activity activity) {
        this.screen = activity;
        return new Callback() {
            @Override
            public Object call(Object layout) {
                final AdLaunchRequest launch = AdLauncher.this.current;
                final int adTypeId = adTypeId();
                AdLauncher.this.requested.addJob(new LogRequestedEvent(launch.ad, System.currentTimeMillis(), launch.index, adTypeId));
                module().getController().load(AdType.STATIC_INTERSTITIAL, launch.ad.getSlots(), (RelativeLayout) layout, new AdTracker() {
                    @Override
                    public Object call(Object outcome) {
                        AdResult result = (AdResult) outcome;
                        long now = System.currentTimeMillis();
                        if (result.success) {
                            AdLauncher.this.retrieved.addJob(new LogRetrievedEvent(launch.ad, now, launch.index, adTypeId));
                            result.showAction.call(null);
                            AdLauncher.this.impressions.addJob(new LogImpressionEvent(launch.ad, adTypeId, now, launch.index, 1));
                        } else {
                            AdLauncher.this.timeouts.addJob(new JobStateSnapshot(launch.ad, now, adTypeId, launch.index));
                            activity.finish();
                        }
                        return null;
                    }
                });
                return null;
            }
        };
    }
}
