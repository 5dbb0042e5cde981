/*
 * Checks the article view against an article served over HTTP. Each test writes the article's JSON
 * into a temporary folder and serves that folder with CatalogServer. It then opens
 * ArticleViewActivity on the article's URL through openArticle and reads the activity's views.
 * openArticle keeps the main looper turning until the text view has content or about five seconds
 * have passed, so the assertions see the loaded article. The first test checks how the headline,
 * author and text jobs are shown; the second checks the share text when the text begins with a
 * long link.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.articleview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import catalogserver.CatalogServer;
import de.syritia.blaetterkatalog.xcore.android.R;
import de.syritia.blaetterkatalog.xcore.android.ui.XCoreAndroidUi;
import de.syritia.blaetterkatalog.xcore.android.ui.XCoreDataBundle;

/** An article link of a catalog opens the article view, which loads the article's JSON and shows its parts. */
@RunWith(RobolectricTestRunner.class)
// A plain Application: this test wires the classes it checks itself, without the app's component.
@Config(application = Application.class)
public class ArticleViewTest {

    /**
     * A fresh folder for each test, deleted afterwards, so both tests can create a folder named
     * "server" without clashing.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void articleFromTheServerIsShownWithHeadlineAndText() throws Exception {
        File data = folder.newFolder("server");
        // The path under the served folder matches what openArticle asks for, "articles/" + id +
        // ".json", so this file answers the request for id a1.
        File article = new File(data, "articles/a1.json");
        article.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(article)) {
            out.write(("{\"id\":\"a1\",\"jobs\":[{\"type\":\"headline\",\"content\":\"Smart kitchens\"},"
                    + "{\"type\":\"author\",\"content\":\"J. Doe\"},"
                    + "{\"type\":\"text\",\"content\":\"Drawers that close <b>by themselves</b>.\"}]}").getBytes(StandardCharsets.UTF_8));
        }
        // Leaving the try block closes and stops the server; openArticle builds the address with
        // server.url, so the test never names a port.
        try (CatalogServer server = new CatalogServer(data, 0).start()) {
            ArticleViewActivity activity = openArticle(server, "a1");
            TextView text = activity.findViewById(R.id.article_view_text);
            // The content holds <b> tags, but the shown characters must not contain them: the text
            // is expected to be rendered as markup, not printed as written.
            assertEquals("Drawers that close by themselves.", text.getText().toString());
            // without a picture the headline is the article's title
            assertEquals("Smart kitchens", ((TextView) activity.findViewById(R.id.article_view_title)).getText().toString());
            assertEquals("J. Doe", ((TextView) activity.findViewById(R.id.article_view_author)).getText().toString());
        }
    }

    @Test
    public void anArticleThatOpensWithALongLinkIsShared() throws Exception {
        File data = folder.newFolder("server");
        File article = new File(data, "articles/a2.json");
        article.getParentFile().mkdirs();
        String link = "https://shop.example.com/kitchen/drawers/full-extension/soft-close/500mm/"
                + "drawer-system-with-integrated-damper-and-push-to-open-in-white-with-a-depth-of-500mm-4711";
        try (FileOutputStream out = new FileOutputStream(article)) {
            out.write(("{\"id\":\"a2\",\"jobs\":[{\"type\":\"headline\",\"content\":\"Drawers\"},"
                    + "{\"type\":\"text\",\"content\":\"" + link + " shows every size.\"}]}").getBytes(StandardCharsets.UTF_8));
        }
        try (CatalogServer server = new CatalogServer(data, 0).start()) {
            ArticleViewActivity activity = openArticle(server, "a2");

            // the share text starts with the link's first 150 characters
            activity.findViewById(R.id.toolbar).findViewById(R.id.menu_share).performClick();
            // Robolectric records the started chooser instead of showing it; the send intent it
            // wraps is in EXTRA_INTENT, and that intent carries the text.
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
            // The link has 162 characters (73 + 89), so the share text must cut it after character
            // 150 and mark the cut with " ..."; passing shared as the message shows the actual
            // text when the check fails.
            assertTrue(shared, shared.startsWith(link.substring(0, 150) + " ..."));
        }
    }

    /** Opens the article view on the served article and waits until its text has loaded. */
    private static ArticleViewActivity openArticle(CatalogServer server, String id) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleViewActivity.class);
        // The activity takes its data bundle and the article's URL from these two extras.
        intent.putExtra(XCoreAndroidUi.EXTRA_DATA_BUNDLE, new XCoreDataBundle("cat-1", null));
        intent.putExtra(XCoreAndroidUi.EXTRA_ARTICLE_URL, server.url("articles/" + id + ".json"));
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // when the loop below reads them.
        ArticleViewActivity activity = Robolectric.buildActivity(ArticleViewActivity.class, intent).setup().get();
        TextView text = activity.findViewById(R.id.article_view_text);
        // At most 100 rounds: each sleeps 50 ms so work off the main thread can progress, then
        // idles the main looper so results posted to it run, giving about 5 s in all; the loop
        // stops as soon as the text is non-empty.
        for (int i = 0; i < 100 && text.getText().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If the text is still empty after the last round, the activity is returned anyway, and
        // the caller's assertions then fail on the empty text.
        return activity;
    }
}
