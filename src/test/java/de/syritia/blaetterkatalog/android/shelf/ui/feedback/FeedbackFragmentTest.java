package de.syritia.blaetterkatalog.android.shelf.ui.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.io.File;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import catalogserver.CatalogServer;
import catalogserver.ReceivedRequest;
import dagger.android.AndroidInjector;
import dagger.android.support.HasSupportFragmentInjector;
import de.syritia.blaetterkatalog.android.codebase.app.ApplicationFactory;
import de.syritia.blaetterkatalog.android.codebase.app.MainThreadBus;
import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.SettingsManagerFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;

/**
 * The feedback form posts the filled-in address and message as the form field "feedback" to the
 * configured feedback.url (the catalog server stand-in) and thanks the user for the accepted post; an answer that
 * comes after the user has left the form is let go.
 */
@RunWith(RobolectricTestRunner.class)
// A plain Application: this test wires the classes it checks itself, without the app's component.
@Config(application = Application.class)
public class FeedbackFragmentTest {

    private static Settings settings;
    private static Localizer localizer;

    /** Hosts the form and injects it the way FeedbackFragmentInjector does. */
    public static class HostActivity extends AppCompatActivity implements HasSupportFragmentInjector {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar);
            super.onCreate(savedInstanceState);
        }

        @Override
        public AndroidInjector<Fragment> supportFragmentInjector() {
            return fragment -> new FeedbackFragmentInjector(() -> localizer, () -> settings, () -> false)
                    .injectMembers((FeedbackFragment) fragment);
        }
    }

    private CatalogServer server;

    @Before
    public void setUp() throws Exception {
        server = CatalogServer.startDefault();
        Context context = RuntimeEnvironment.getApplication();
        File localizationDir = new File(context.getFilesDir(), "localization");
        settings = SettingsManagerFactory.create(() -> context, () -> localizationDir).get();
        localizer = ApplicationFactory.create(() -> context, () -> settings, () -> localizationDir,
                MainThreadBus::new).get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void sentFeedbackIsReceivedByTheServer() throws Exception {
        sendFeedback(Robolectric.buildActivity(HostActivity.class).setup().get());

        ReceivedRequest post = server.awaitRequest("/feedback.php", 10000);
        assertNotNull(post);
        assertEquals("POST", post.getMethod());
        JSONObject feedback = new JSONObject(post.formParam("feedback"));
        assertEquals("reader@example.com", feedback.getString("email_address"));
        assertEquals("Please add the spring catalog.", feedback.getString("feedback_message"));

        // the server's answer comes back on the main thread
        String thanks = localizer.getTranslator().translate(R.string.feedback_composer_alertview_feedback_sent_successfully);
        for (int i = 0; i < 100 && !thanks.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(thanks, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackAnsweredAfterTheFormWasLeftIsIgnored() throws Exception {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        FeedbackFragment fragment = sendFeedback(activity);

        // the user leaves the form while the feedback is on its way
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        // the server's answer comes back on the main thread, where the form is gone
        for (int i = 0; i < 100 && ReflectionHelpers.<Boolean>getField(fragment, "sending"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, server.getRequests("/feedback.php").size());
        assertFalse(ReflectionHelpers.<Boolean>getField(fragment, "sending"));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    /** Opens the form in the activity, fills in an address and a message, and sends them. */
    private static FeedbackFragment sendFeedback(HostActivity activity) {
        FeedbackFragment fragment = new FeedbackFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ((EditText) fragment.getView().findViewById(R.id.feedback_form_email)).setText("reader@example.com");
        ((EditText) fragment.getView().findViewById(R.id.feedback_form_message)).setText("Please add the spring catalog.");
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.feedback_menu_send));
        return fragment;
    }
}
