/*
 * Writes, rereads and removes a value through MutableSharedPreferencesSource, then resolves a
 * string resource, checking both parts of the build in one test.
 */
package de.syritia.blaetterkatalog.android.codebase.app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import de.syritia.blaetterkatalog.android.codebase.app.R;

/** The build's set-up: the project's code runs under Robolectric, and R reads the linked resources. */
@RunWith(RobolectricTestRunner.class)
// A plain Application: this test wires the classes it checks itself, without the app's component.
@Config(application = Application.class)
public class BuildSetupTest {

    @Test
    public void preferencesSourceKeepsValuesAndResourcesResolve() {
        Context context = RuntimeEnvironment.getApplication();
        MutableSharedPreferencesSource source = new MutableSharedPreferencesSource(context, "bkAppMutablePrefs");
        source.putString("udid", "abc");
        // A second source on the same preferences name reads the value, so putString reaches the
        // shared preferences themselves, not just the instance.
        assertEquals("abc", new MutableSharedPreferencesSource(context, "bkAppMutablePrefs").getString("udid", null));
        source.remove("udid");
        assertFalse(source.hasKey("udid"));

        // The generated R id and the merged resources agree on the app name.
        assertEquals("Catalog", context.getString(R.string.app_name));
    }
}
