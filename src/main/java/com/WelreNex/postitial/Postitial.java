package com.WelreNex.postitial;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.WelreNex.configuration.AdLauncher;
import com.WelreNex.mopub.sdk.AdSettings;
import com.WelreNex.mopub.sdk.CacheFiles;
import com.WelreNex.mopub.sdk.CacheOptions;
import com.WelreNex.mopub.sdk.ConfigUpdateJobFactory;
import com.WelreNex.mopub.sdk.ConfigUpdateResult;
import com.WelreNex.mopub.sdk.ImpressionLogService;
import com.WelreNex.mopub.sdk.KeySerializer;
import com.WelreNex.mopub.sdk.LaunchConfig;
import com.WelreNex.mopub.sdk.ObjectSerializer;
import com.WelreNex.mopub.sdk.RequestSender;
import com.WelreNex.mopub.sdk.RequestedLogService;
import com.WelreNex.mopub.sdk.RetrievedLogService;
import com.WelreNex.mopub.sdk.SafeSerializer;
import com.WelreNex.mopub.sdk.Settings;
import com.WelreNex.mopub.sdk.Stores;
import com.WelreNex.mopub.sdk.SuitableLogQueueFactory;
import com.WelreNex.mopub.sdk.TimeoutLogQueueFactory;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The SDK's entry point: initialize(Context) builds the services once per application and returns
 * them, or null when the SDK cannot start. At start the config is fetched and the log queues send
 * what earlier runs left; all network work runs in the background, and what cannot be sent stays
 * queued on disk.
 * The app id is the manifest meta-data "postitial-app-id". The server address is the system
 * property "reactor.ads.url", else DEFAULT_SERVER.
 */
public class Postitial {
    public static final String DEFAULT_SERVER = "https://api.service.example/postitial";
    private static final String TAG = "Postitial";
    /**
     * Read and replaced only inside initialize, which holds the class lock.
     */
    private static Postitial instance;

    private final Context context;
    /**
     * The SynchronousQueue holds no tasks, so each task goes straight to a thread and a new thread
     * starts when none is idle. Threads that stay idle end after 60 seconds.
     */
    private final ExecutorService executor = executor(0, Integer.MAX_VALUE, new SynchronousQueue<Runnable>());
    /**
     * One thread with an unbounded queue, so settings work runs strictly in the order it was
     * handed in.
     */
    private final ExecutorService settingsExecutor = executor(1, 1, new LinkedBlockingQueue<Runnable>());
    private final Settings settings;
    private final AdLauncher launcher;
    private final Configuration configuration = new Configuration();

    public static synchronized Postitial initialize(Context context) {
        Context application = context.getApplicationContext();
        // A different application context replaces the old services. Their executors are stopped
        // first, so work still queued for the old context is dropped instead of run.
        if (instance == null || instance.context != application) {
            if (instance != null) {
                instance.executor.shutdownNow();
                instance.settingsExecutor.shutdownNow();
            }
            try {
                instance = new Postitial(application);
            } catch (Throwable t) {
                Log.w(TAG, "cannot start: " + t);
                instance = null;
            }
        }
        return instance;
    }

    private Postitial(Context context) throws Exception {
        this.context = context;
        Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        String appId = meta == null ? null : meta.getString("postitial-app-id");
        if (appId == null) {
            throw new IllegalStateException("no postitial-app-id meta-data");
        }
        // The property is read once per start. Changing it later has no effect until the services
        // are built again.
        String server = System.getProperty("reactor.ads.url", DEFAULT_SERVER);
        this.settings = new Settings(Stores.createKeyedStore(CacheFiles.fileFor("postitial-configuration/positial-settings", context, Context.MODE_APPEND),
                new SafeSerializer(new ObjectSerializer()), new KeySerializer(), new CacheOptions()), this.settingsExecutor, appId);
        LaunchConfig launchConfig = new LaunchConfig();
        launchConfig.enabled = this.settings.isEnabled();
        launchConfig.count = this.settings.getCount();
        // Minutes to milliseconds. The 1000L makes the final product a long, so 5 minutes gives
        // 300000.
        launchConfig.timeoutMillis = this.settings.getTimeoutMinutes() * 60 * 1000L;
        RequestSender sender = new RequestSender(server);
        this.launcher = new AdLauncher(context, launchConfig, this.settings,
                new RequestedLogService(context, this.executor, server + "/log/requested", sender, this.settings).getQueue(),
                new RetrievedLogService(context, this.executor, server + "/log/retrieved", sender, this.settings).getQueue(),
                new ImpressionLogService(context, this.executor, server + "/log/impression", sender, this.settings).getQueue(),
                new SuitableLogQueueFactory(context, this.executor, server + "/log/suitable", sender, this.settings).getQueue(),
                new TimeoutLogQueueFactory(context, this.executor, server + "/log/timeout", sender, this.settings).getQueue());
        new ConfigUpdateJobFactory(context, this.executor, appId, sender, launchConfig, this.settings, this.launcher).getJob()
                .addJob(new ConfigUpdateResult());
        // The launcher's pending logs are sent only after the config job was added.
        this.launcher.sendPending();
    }

    public final AdLauncher getMonitor() {
        return this.launcher;
    }

    public final Configuration getConfiguration() {
        return this.configuration;
    }

    /**
     * What the ad activity shows: the settings, the ad types it must not show, and the activity
     * factories of the module that the launcher picked.
     */
    public final class Configuration {
        /**
         * A raw set that starts empty. getBlockedTypes hands out this same instance, so callers
         * fill it in place.
         */
        private final Set blockedTypes = new HashSet();

        public AdSettings getSettings() {
            return Postitial.this.settings;
        }

        public Set getBlockedTypes() {
            return this.blockedTypes;
        }

        public Set getFactories() {
            return Postitial.this.launcher.getFactories();
        }
    }

    /**
     * Background threads that do not keep the process alive; once the services are replaced,
     * work still handed to them is dropped (what is queued stays on disk).
     */
    private static ExecutorService executor(int core, int most, BlockingQueue<Runnable> tasks) {
        return new ThreadPoolExecutor(core, most, 60, TimeUnit.SECONDS, tasks, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable task) {
                Thread thread = new Thread(task, TAG);
                thread.setDaemon(true);
                return thread;
            }
        }, new ThreadPoolExecutor.DiscardPolicy());
    }
}
