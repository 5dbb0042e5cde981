/*
 * Downloads a zip archive from a URL and extracts its files into a target directory on a
 * background thread, reporting rough progress along the way. It then hands a Boolean result to
 * AdReceiver's UnzipCallback on the main thread. doInBackground reads params[0] as the URL and
 * params[1] as the directory. It returns false when parameters are missing, the URL is empty or
 * malformed, an I/O error occurs or a parent directory cannot be created, and true once every
 * entry has been written. An entry that resolves outside the target directory ends the task with a
 * SecurityException instead of a result.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.banner.loader;

import android.os.AsyncTask;

import de.syritia.blaetterkatalog.android.codebase.app.util.FileUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

class AdUnzipTask extends AsyncTask<String, Integer, Boolean> {

    /**
     * Notified from onPostExecute. If it is null, the result is dropped.
     */
    private final AdReceiver.UnzipCallback callback;

    AdUnzipTask(AdReceiver.UnzipCallback unzipCallback) {
        this.callback = unzipCallback;
    }

    private Integer reportProgress(Integer progress) {
        publishProgress(new Integer[]{progress});
        return progress;
    }

    private Boolean failure() {
        return false;
    }

    private Boolean success() {
        return true;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // Running sum of each entry's compressed size plus the decompressed bytes written,
        // measured against the content length to compute progress.
        long bytesRead = 0L;
        if (params != null && params.length >= 2) {
            try {
                if (!params[0].isEmpty()) {
                    URL url = new URL(params[0]);
                    try {
                        URLConnection openConnection = url.openConnection();
                        openConnection.connect();
                        // The content length comes from this first connection. The archive itself
                        // is read through url.openStream(), which opens a separate connection.
                        long length = openConnection.getContentLength();
                        ZipInputStream zipInputStream = null;
                        BufferedOutputStream bufferedOutputStream = null;
                        try {
                            zipInputStream = new ZipInputStream(new BufferedInputStream(url.openStream()));
                            while (true) {
                                ZipEntry nextEntry = zipInputStream.getNextEntry();
                                if (nextEntry != null) {
                                    // Directory entries are skipped. Their paths are created by
                                    // the parent mkdirs call of the files inside them.
                                    if (!nextEntry.isDirectory()) {
                                        bytesRead += nextEntry.getCompressedSize();
                                        byte[] buffer = new byte[2048];
                                        String name = nextEntry.getName();
                                        timber.log.Timber.d("Unzipping filename: '%s'.", name);

                                        File file = new File(params[1], name);
                                        // The separator is appended so that a sibling with the
                                        // same prefix fails the check. Example: with target
                                        // "/t/de", a file resolving to "/t/de2/a" does not start
                                        // with "/t/de/".
                                        if (!file.getCanonicalPath().startsWith(
                                                new File(params[1]).getCanonicalPath() + File.separator)) {
                                            throw new SecurityException(
                                                    "the return value of getCanonicalPath does not belong to the intended directory path");
                                        } else if (file.getParentFile().mkdirs()
                                                || file.getParentFile().isDirectory()) {
                                            bufferedOutputStream = new BufferedOutputStream(
                                                    new FileOutputStream(file), 2048);
                                            while (true) {
                                                // ZipInputStream returns -1 at the end of the
                                                // current entry, not the end of the archive, so this
                                                // loop writes exactly one file.
                                                int read = zipInputStream.read(buffer, 0, 2048);
                                                if (read != -1) {
                                                    bufferedOutputStream.write(buffer, 0, read);
                                                    bytesRead += (long) read;
                                                } else {
                                                    FileUtils.closeQuietly(bufferedOutputStream);
                                                    // Example: length 1000 and bytesRead 700 give 70.
                                                    // The cap of 99 keeps this loop from reporting 100.
                                                    reportProgress(Math.min(99, (int) ((((float) bytesRead) / ((float) length)) * 100.0f)));
                                                    break;
                                                }
                                            }
                                        } else {
                                            timber.log.Timber.e("Error creating dir: '%s'.", file.getParentFile().getName());
                                            Boolean result = failure();
                                            FileUtils.closeQuietly(zipInputStream);
                                            FileUtils.closeQuietly(bufferedOutputStream);
                                            return result;
                                        }
                                    }
                                } else {
                                    // getNextEntry returning null marks the end of the archive
                                    // after every file has been written.
                                    Boolean result = success();
                                    FileUtils.closeQuietly(zipInputStream);
                                    FileUtils.closeQuietly(bufferedOutputStream);
                                    return result;
                                }
                            }
                        } catch (IOException e) {
                            timber.log.Timber.e(e, "Error while loading / unzipping zip file.");
                            Boolean result = failure();
                            FileUtils.closeQuietly(zipInputStream);
                            FileUtils.closeQuietly(bufferedOutputStream);
                            return result;

                        } catch (Throwable th) {
                            FileUtils.closeQuietly(zipInputStream);
                            FileUtils.closeQuietly(bufferedOutputStream);

                            throw th;
                        }
                    } catch (IOException e2) {
                        // Reached when openConnection or connect fails, before any archive stream
                        // is opened.
                        timber.log.Timber.e(e2, "Error while loading / unzipping zip file. Unable to setup URLConnection.");
                        return failure();

                    }
                } else {
                    timber.log.Timber.e("Error while loading / unzipping zip file. URL is empty.");
                    return failure();

                }
            } catch (MalformedURLException e3) {
                // Thrown by new URL for a string without a known protocol.
                timber.log.Timber.e(e3, "Error while loading / unzipping zip file. URL '%s' is invalid.", params[0]);
                return failure();
            }
        } else {
            timber.log.Timber.e("Insufficient number of parameters provided.");
            return failure();
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // AsyncTask calls this on the main thread, which is where the callback touches files,
        // settings and the event bus.
        if (this.callback != null) {
            this.callback.onUnzipFinished(result);
        }
    }
}
