package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/**
 * The host's part of a start, as Android does it: the manifest's Application (Robolectric creates it), the
 * launcher activity, then the services and activities that the app starts, each run as they come, with time
 * passing, until nothing new comes. The catalog server stand-in must be running.
 */
public final class AppStart {

    private AppStart() {
    }

    /** Starts the launcher and follows the app to the screen where it rests. */
    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A device starts a new process per app start; the tests' JVM creates the app once per test, and LeakCanary
        // (installed by the app's onCreate) refuses a second install in one process unless its watcher is let go.
        Field installed = Class.forName("com.squareup.leakcanary.internal.LeakCanaryInternals").getField("installedRefWatcher");
        installed.set(null, null);
        // Android creates the manifest's content providers when the app's process starts; Robolectric does not.
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
        return settle(start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())));
    }

    /** Runs what the app has started since, and returns the activity in front when nothing new comes. */
    public static Activity settle(Activity current) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication host = shadowOf(app);
        for (int quiet = 0; quiet < 10; ) {
            Intent service;
            while ((service = host.getNextStartedService()) != null) {
                Robolectric.buildService(Class.forName(service.getComponent().getClassName())
                        .asSubclass(Service.class), service).create().startCommand(0, 1);
            }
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

    /** The shown view whose text is the given one (ignoring case), or null. */
    public static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equalsIgnoreCase(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
