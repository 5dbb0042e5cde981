/*
 * Base application with a fixed start-up order: it does nothing more in the LeakCanary analyzer
 * process, installs leak detection, reads the debug flag, calls the three subclass init hooks in
 * order, and turns on strict mode only when debug is set.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import android.app.Activity;
import android.os.StrictMode;
import android.util.Log;

import com.squareup.leakcanary.LeakCanary;

import java.lang.reflect.Field;

public abstract class DebugAwareApplication extends BaseApplication {
  /**
   * Set in onCreate from the app's BuildConfig; stays false if that lookup fails.
   */
  public static boolean debug;

  /**
   *
   * 这里不做.
   */
  protected void registerActivity(Class<? extends Activity> activityClass) {
  }

  /**
   *严格模式
   */
  private void enableStrictMode() {
    if (debug) {
      StrictMode
          .setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build());
      StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectAll().penaltyLog().build());
    }
  }

  /**
   * 探测Debug模式
   */
  private void detectDebugFlag() {
    try {
      // Reads the static DEBUG field of the BuildConfig class in the app's package by reflection;
      // any failure is logged and treated as not debug.
      String _clazz = getApplicationContext().getPackageName() + ".BuildConfig"; // 构建的配置类
      Class<?> depClazz = Class.forName(_clazz);
      Field debugField = depClazz.getField("DEBUG");
      DebugAwareApplication.debug = (boolean) debugField.get(null);
    } catch (Throwable t) {
      Log.e("BkApplication", "Error determining IS_DEBUG status: '" + t.getMessage() + "'.", t);
      DebugAwareApplication.debug = false;
    }
  }

  @Override public void onCreate() {
    super.onCreate();
    // The analyzer process only analyses heap dumps, so none of the app setup runs there.
    if (LeakCanary.isInAnalyzerProcess(this)) {
      return;
    }
    LeakCanary.install(this);
    detectDebugFlag();
    initComponents();
    initPersistence();
    initServices();
    // Runs last, after detectDebugFlag has set the flag it checks.
    enableStrictMode(); // 使用严格模式

  }

  protected abstract void initComponents();

  protected abstract void initPersistence();

  protected abstract void initServices();
}
