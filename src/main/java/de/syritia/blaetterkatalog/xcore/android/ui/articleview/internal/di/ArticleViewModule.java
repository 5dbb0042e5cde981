/*
 * Supplies the objects the article view gets injected: a MainThreadBus and a directory for
 * external files. contributeArticleViewFragment declares ArticleViewFragment as a target that gets
 * its own sub-injector.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.articleview.internal.di;

import android.content.Context;
import android.os.Environment;

import com.squareup.otto.Bus;

import de.syritia.blaetterkatalog.android.codebase.app.MainThreadBus;
import de.syritia.blaetterkatalog.xcore.android.ui.articleview.ArticleViewFragment;

import java.io.File;
import java.io.IOException;

import timber.log.Timber;

public abstract class ArticleViewModule {
    abstract ArticleViewFragment contributeArticleViewFragment();

    /**
     * Each call creates a new bus. DaggerArticleViewComponent caches it with DoubleCheck, so one
     * component shares one bus.
     */
    static Bus provideBus() {
        return new MainThreadBus();
    }

    /**
     * Tries three places in order. First it uses the app's external files directory if it exists
     * or can be created. Otherwise, below the external storage root, it uses the package's
     * Android/data/<package>/files folder under the path with every "/0" turned into "/legacy"
     * (for example "/storage/emulated/0" becomes "/storage/emulated/legacy"), if that folder
     * already exists. Failing that, it uses the same folder below the root when the root is a
     * directory, and the root itself when it is not. Returns null for a null context, a null root,
     * or a failed getCanonicalPath.
     */
    static File provideExternalStoragePlace(Context context) {
        File externalPlace = null;
        try {
            File applicationAppDirectory;
            if (context != null) {
                applicationAppDirectory = context.getExternalFilesDir(null);
                boolean applicationSubFolderExists = applicationAppDirectory != null && (applicationAppDirectory.isDirectory() || applicationAppDirectory.mkdirs());
                if (applicationSubFolderExists) {
                    return applicationAppDirectory;
                } else {
                    final File currentExternalStorageDirectory = Environment.getExternalStorageDirectory();
                    if (currentExternalStorageDirectory != null) {
                        // prefer the app folder below the "legacy" mount point if it already exists
                        File temp = new File(currentExternalStorageDirectory.getCanonicalPath().replace("/0", "/legacy") + "/Android/data/" + context.getPackageName() + "/files/");
                        if (temp.exists() && temp.isDirectory()) {
                            return temp;
                        } else {
                            if (currentExternalStorageDirectory.isDirectory()) {
                                externalPlace = new File(currentExternalStorageDirectory.getCanonicalPath() + "/Android/data/" + context.getPackageName() + "/files/");
                            } else {
                                externalPlace = currentExternalStorageDirectory;
                            }
                        }
                    } else {
                        externalPlace = currentExternalStorageDirectory;
                    }
                }

            }
        } catch (IOException e) {
            // getCanonicalPath is the only call here that throws IOException. After the log,
            // externalPlace is still null, so the method returns null.
            Timber.e(e, "Can't resolve external storage Directory.");
        }
        return externalPlace;
    }
}
