package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.app.Service;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;

/**
 * The host's part of a start, as Android does it: the manifest's Application (Robolectric creates it), the
 * launcher activity, then the services and activities that the app starts, each run as they come, with time
 * passing, and the downloads it queues fetched (the device's download service), until nothing new comes. The
 * catalog server stand-in must be running.
 */
public final class AppStart {

    private AppStart() {
    }

    /** The device is on an LTE connection, on which the news feed loads from the network. */
    public static void onMobileData() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
    }

    /** Starts the launcher and follows the app to the screen where it rests. */
    public static Activity launch() throws Exception {
        Application app = newProcess();
        return settle(start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())));
    }

    /** The app's process as a device starts it, before its launcher activity: returns the app. */
    public static Application newProcess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A device starts a new process per app start; the tests' JVM creates the app once per test, and LeakCanary
        // (installed by the app's onCreate) refuses a second install in one process unless its watcher is let go.
        Field installed = Class.forName("com.squareup.leakcanary.internal.LeakCanaryInternals").getField("installedRefWatcher");
        installed.set(null, null);
        // likewise the FileProvider's roots, which it keeps per process from the first app's folders
        Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // each test is a new device: the app's database (the Realm stand-in keeps it in memory for the JVM) is empty
        Field stores = Class.forName("io.realm.RealmStore").getDeclaredField("STORES");
        stores.setAccessible(true);
        for (Object store : ((java.util.Map<?, ?>) stores.get(null)).values()) {
            for (String content : new String[] {"tables", "objects"}) {
                Field field = store.getClass().getDeclaredField(content);
                field.setAccessible(true);
                ((java.util.Map<?, ?>) field.get(store)).clear();
            }
        }
        // the device's download ids start at 1, as its download provider's row ids do (Robolectric's start at 0)
        Field downloadIds = ShadowDownloadManager.class.getDeclaredField("queueCounter");
        downloadIds.setAccessible(true);
        downloadIds.set(null, 0L);
        // the device's storage: 4 GB, half of it free
        ShadowStatFs.registerStats("/", 1_000_000, 500_000, 500_000);
        // Android creates the manifest's content providers when the app's process starts; Robolectric does not.
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
        return app;
    }

    /** Runs what the app has started since, and returns the activity in front when nothing new comes. */
    public static Activity settle(Activity current) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication host = shadowOf(app);
        DeviceJobScheduler jobs = DeviceJobScheduler.of(app);
        for (int quiet = 0; quiet < 10; ) {
            Intent service;
            while ((service = host.getNextStartedService()) != null) {
                Robolectric.buildService(Class.forName(service.getComponent().getClassName())
                        .asSubclass(Service.class), service).create().startCommand(0, 1);
            }
            runDownloads(app);
            jobs.runQueued();
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Intent next = host.getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getPackageName().equals(app.getPackageName())) {
                System.out.println("start: " + next.getComponent().getShortClassName());
                current = start(next);
                quiet = 0;
            } else {
                quiet++;
            }
        }
        return current;
    }

    /**
     * The device's download service: each download the app has queued (and not removed since) is fetched from its
     * URL into its destination and reported complete, as Android's DownloadManager does.
     */
    private static void runDownloads(Application app) throws Exception {
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor pending = downloads.query(new DownloadManager.Query().setFilterByStatus(DownloadManager.STATUS_PENDING));
        while (pending.moveToNext()) {
            long id = pending.getLong(pending.getColumnIndex(DownloadManager.COLUMN_ID));
            DownloadManager.Request queued = shadowOf(downloads).getRequest(id);
            if (queued == null) {
                continue; // removed by the app meanwhile
            }
            ShadowDownloadManager.ShadowRequest request = Shadow.extract(queued);
            File target = new File(request.getDestination().getPath());
            target.getParentFile().mkdirs();
            try (InputStream in = new URL(request.getUri().toString()).openStream()) {
                Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            request.setTotalSize(target.length());
            request.setBytesSoFar(target.length());
            request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        }
        pending.close();
    }

    /**
     * The device's download provider, where Robolectric's differs (registered in robolectric.properties): a queued
     * download is pending until it is fetched, and a query gives the rows of the asked ids and statuses (the columns
     * that the app reads) in a cursor that moves to any position.
     */
    @Implements(DownloadManager.class)
    public static class DownloadProvider extends ShadowDownloadManager {

        private static final String[] COLUMNS = {DownloadManager.COLUMN_ID, DownloadManager.COLUMN_STATUS,
                DownloadManager.COLUMN_REASON, DownloadManager.COLUMN_TOTAL_SIZE_BYTES,
                DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR, DownloadManager.COLUMN_URI, DownloadManager.COLUMN_LOCAL_URI};

        @Override
        @Implementation
        protected long enqueue(DownloadManager.Request request) {
            ((ShadowRequest) Shadow.extract(request)).setStatus(DownloadManager.STATUS_PENDING);
            return super.enqueue(request);
        }

        @Override
        @Implementation
        protected Cursor query(DownloadManager.Query query) {
            Integer statuses = ReflectionHelpers.getField(query, "mStatusFlags");
            Cursor all = super.query(query);
            MatrixCursor rows = new MatrixCursor(COLUMNS);
            while (all.moveToNext()) {
                int status = all.getInt(all.getColumnIndex(DownloadManager.COLUMN_STATUS));
                if (statuses == null || (statuses & status) != 0) {
                    rows.addRow(new Object[] {all.getLong(all.getColumnIndex(COLUMNS[0])), status,
                            all.getInt(all.getColumnIndex(COLUMNS[2])), all.getLong(all.getColumnIndex(COLUMNS[3])),
                            all.getLong(all.getColumnIndex(COLUMNS[4])),
                            all.getString(all.getColumnIndex(COLUMNS[5])), all.getString(all.getColumnIndex(COLUMNS[6]))});
                }
            }
            all.close();
            return rows;
        }
    }

    /** Taps the toolbar's drawer button, as a user does, and shows the frames in which the drawer slides open. */
    public static Activity openDrawer(Activity current) throws Exception {
        ArrayList<View> buttons = new ArrayList<>();
        current.getWindow().getDecorView().findViewsWithText(buttons, current.getString(R.string.navigation_drawer_open),
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        buttons.get(0).performClick();
        return frames(current);
    }

    /**
     * Shows a second of frames: Robolectric draws none by itself, and the drawer slides in and out (and tells its
     * listeners so) only while it is drawn.
     */
    public static Activity frames(Activity current) throws Exception {
        View screen = current.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 60; frame++) {
            screen.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        return settle(current);
    }

    /**
     * The device's job scheduler (Robolectric's keeps no queued work; its shadow stands behind this one): it keeps the jobs and work that the app queues,
     * and runs each as Android does, binding the job's service and starting the job through the service's job engine,
     * which takes the queued work from the job's callback.
     */
    private static final class DeviceJobScheduler extends android.app.JobSchedulerImpl {
        private final Application app;
        private final java.util.List<Object[]> queued = new ArrayList<>();

        private DeviceJobScheduler(Application app) {
            super(app, null);
            this.app = app;
        }

        /** The app's scheduler, put in place at its first settle (a new process, where no job service has a queue yet). */
        static DeviceJobScheduler of(Application app) throws Exception {
            Object current = app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if (current instanceof DeviceJobScheduler && ((DeviceJobScheduler) current).app == app) {
                return (DeviceJobScheduler) current;
            }
            Field enqueuers = androidx.core.app.JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
            enqueuers.setAccessible(true);
            ((java.util.Map<?, ?>) enqueuers.get(null)).clear();
            DeviceJobScheduler scheduler = new DeviceJobScheduler(app);
            ((org.robolectric.shadows.ShadowContextImpl) Shadow.extract(app.getBaseContext()))
                    .setSystemService(Context.JOB_SCHEDULER_SERVICE, scheduler);
            return scheduler;
        }

        void runQueued() throws Exception {
            while (!queued.isEmpty()) {
                Object[] next = queued.remove(0);
                android.app.job.JobInfo job = (android.app.job.JobInfo) next[0];
                Intent bind = new Intent().setComponent(job.getService());
                Service service = Robolectric.buildService(Class.forName(job.getService().getClassName())
                        .asSubclass(Service.class), bind).create().get();
                android.app.job.IJobService engine = android.app.job.IJobService.Stub.asInterface(service.onBind(bind));
                engine.startJob(new android.app.job.JobParameters(new JobCallback((android.app.job.JobWorkItem) next[1]), null,
                        job.getId(), job.getExtras(), job.getTransientExtras(), job.getClipData(), 0, false, false, false,
                        null, null, null));
            }
        }

        @Override
        public int schedule(android.app.job.JobInfo job) {
            return enqueue(job, null);
        }

        @Override
        public int enqueue(android.app.job.JobInfo job, android.app.job.JobWorkItem work) {
            queued.add(new Object[] {job, work});
            return RESULT_SUCCESS;
        }

        @Override
        public int scheduleAsPackage(android.app.job.JobInfo job, String packageName, int userId, String tag) {
            return schedule(job);
        }

        @Override
        public void cancel(int jobId) {
            queued.removeIf(entry -> ((android.app.job.JobInfo) entry[0]).getId() == jobId);
        }

        @Override
        public void cancelAll() {
            queued.clear();
        }

        @Override
        public java.util.List<android.app.job.JobInfo> getAllPendingJobs() {
            java.util.List<android.app.job.JobInfo> pending = new ArrayList<>();
            for (Object[] entry : queued) {
                pending.add((android.app.job.JobInfo) entry[0]);
            }
            return pending;
        }

        @Override
        public android.app.job.JobInfo getPendingJob(int jobId) {
            for (android.app.job.JobInfo job : getAllPendingJobs()) {
                if (job.getId() == jobId) {
                    return job;
                }
            }
            return null;
        }
    }

    /** The system's side of a running job: it hands the job its queued work once, and takes the job's reports. */
    private static final class JobCallback extends android.app.job.IJobCallback.Stub {
        private android.app.job.JobWorkItem work;

        JobCallback(android.app.job.JobWorkItem work) {
            this.work = work;
        }

        @Override
        public synchronized android.app.job.JobWorkItem dequeueWork(int jobId) {
            android.app.job.JobWorkItem next = work;
            work = null;
            return next;
        }

        @Override
        public boolean completeWork(int jobId, int workId) {
            return true;
        }

        @Override
        public void jobFinished(int jobId, boolean reschedule) {
        }

        @Override
        public void acknowledgeStartMessage(int jobId, boolean ongoing) {
        }

        @Override
        public void acknowledgeStopMessage(int jobId, boolean reschedule) {
        }

        @Override
        public void acknowledgeGetTransferredDownloadBytesMessage(int jobId, int workId, long bytes) {
        }

        @Override
        public void acknowledgeGetTransferredUploadBytesMessage(int jobId, int workId, long bytes) {
        }

        @Override
        public void updateEstimatedNetworkBytes(int jobId, android.app.job.JobWorkItem item, long download, long upload) {
        }

        @Override
        public void updateTransferredNetworkBytes(int jobId, android.app.job.JobWorkItem item, long download, long upload) {
        }

        @Override
        public void setNotification(int jobId, int notificationId, android.app.Notification notification, int policy) {
        }
    }

    /** Taps the shown view whose text is the given one, as a user does, and lets the app settle. */
    public static Activity tap(Activity current, String text) throws Exception {
        View view = find(current.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("nothing shows \"" + text + "\" on " + current.getClass().getSimpleName());
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        return settle(current);
    }

    /** The shelf's row of the edition with the given title: the view that holds its download control. */
    public static View row(Activity shelf, String title) {
        View row = find(shelf.getWindow().getDecorView(), title);
        while (row.findViewById(R.id.shelf_edition_download_control) == null) {
            row = (View) row.getParent();
        }
        return row;
    }

    /**
     * The shown view whose text is the given one (ignoring case), or null. The app may still be loading what shows it
     * (a list fetched in the background comes later on a busy machine), so it is awaited for up to 30 seconds.
     */
    public static View find(View view, String text) {
        return await(view, text, true);
    }

    /** Whether no shown view has the given text; one that the app is still taking away is awaited for up to 30 seconds. */
    public static boolean gone(View view, String text) {
        return await(view, text, false) == null;
    }

    /** The shown view with the text once it is there (or gone), letting the app's background work report meanwhile. */
    private static View await(View view, String text, boolean present) {
        for (long deadline = System.nanoTime() + Duration.ofSeconds(30).toNanos(); ; ) {
            View found = shown(view, text);
            if ((found != null) == present || System.nanoTime() > deadline) {
                return found;
            }
            java.util.concurrent.locks.LockSupport.parkNanos(Duration.ofMillis(100).toNanos());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static View shown(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equalsIgnoreCase(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The activities of the app's task, in the order they were started. */
    private static final java.util.List<org.robolectric.android.controller.ActivityController<? extends Activity>> task = new ArrayList<>();

    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // FLAG_ACTIVITY_CLEAR_TASK: as on a device, the task's earlier activities are paused and destroyed
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (org.robolectric.android.controller.ActivityController<? extends Activity> earlier : task) {
                if (earlier.get().getApplication() == RuntimeEnvironment.getApplication() && !earlier.get().isDestroyed()) {
                    earlier.pause().stop().destroy();
                }
            }
            task.clear();
        }
        task.add(Robolectric.buildActivity(type, intent).setup());
        return task.get(task.size() - 1).get();
    }
}
