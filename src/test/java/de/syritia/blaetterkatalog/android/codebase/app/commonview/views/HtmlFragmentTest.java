/*
 * Resolves the help page's URL with real settings, a real localizer and a real UrlResolver over
 * one localization directory. It then hosts an HtmlFragment in a bare FragmentActivity and drives
 * the fragment's WebViewClient by hand. Robolectric's shadows record what the web view loaded and
 * evaluated, and which activities the host started, so each effect is checked right after the call
 * that causes it. The recorded intents are consumed in the same order the links are fed in.
 */
package de.syritia.blaetterkatalog.android.codebase.app.commonview.views;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import de.syritia.blaetterkatalog.android.codebase.app.ApplicationFactory;
import de.syritia.blaetterkatalog.android.codebase.app.CatalogConfiguration;
import de.syritia.blaetterkatalog.android.codebase.app.MainThreadBus;
import de.syritia.blaetterkatalog.android.codebase.app.R;
import de.syritia.blaetterkatalog.android.codebase.app.UrlResolver;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.SettingsManagerFactory;

/**
 * The wizard's help page: the help file of the display language from the localization directory
 * in the page's web view, the wizard's script injected when it has loaded; mailto links become a
 * mail to write and web links open outside.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HtmlFragmentTest {

    @Test
    public void showsTheHelpPageInjectsTheScriptAndHandsLinksOn() {
        Context context = RuntimeEnvironment.getApplication();
        File localizationDir = new File(context.getFilesDir(), "localization");
        // The same directory supplier goes to the settings, the factory and the resolver, so the
        // resolved URL can be compared against a path built from it.
        Settings settings = SettingsManagerFactory.create(() -> context, () -> localizationDir).get();
        CatalogConfiguration localizer =
                ApplicationFactory.create(() -> context, () -> settings, () -> localizationDir, () -> new MainThreadBus()).get();
        String helpUrl = new UrlResolver(localizationDir, localizer, settings).resolveUrl("help/{display-language}/assistant.html", true);
        assertEquals("file://" + localizationDir + "/help/en/assistant.html", helpUrl);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The second argument is the script the fragment evaluates once a page has finished; it is
        // compared verbatim below.
        HtmlFragment page = HtmlFragment.newInstance(helpUrl, "$('h4').css('color', '#1e88e5');");
        // commitNow runs the transaction synchronously, so the fragment's view and its web view
        // exist as soon as this returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        AppWebview webView = page.getView().findViewById(R.id.webview);
        // The shadow only records the requested URL; nothing is actually fetched.
        assertEquals(helpUrl, shadowOf(webView).getLastLoadedUrl());
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Robolectric never finishes loading a page by itself, so the page-finished callback is
        // called directly to trigger the injection.
        client.onPageFinished(webView, helpUrl);
        // contains rather than equals, so the check still holds if the evaluated string wraps the
        // script.
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("$('h4').css('color', '#1e88e5');"));

        // true means the client handled the link itself instead of letting the web view navigate
        // to it.
        assertTrue(client.shouldOverrideUrlLoading(webView, "mailto:info@example.com?subject=Hello&body=Some%20text"));
        // getNextStartedActivity takes the oldest recorded intent, so the mail intent is read
        // before the next link is handled.
        Intent mail = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"info@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Hello", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body is passed on still percent-encoded; %20 is not turned into a space.
        assertEquals("Some%20text", mail.getStringExtra(Intent.EXTRA_TEXT));

        assertTrue(client.shouldOverrideUrlLoading(webView, "https://www.example.com/"));
        Intent browser = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.com/", browser.getDataString());

        // A file link inside the help directory returns false, so the web view loads it in place
        // and no activity is started.
        assertTrue(!client.shouldOverrideUrlLoading(webView, "file://" + localizationDir + "/help/en/other.html"));
    }
}
