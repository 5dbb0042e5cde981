/*
 * Collects static file helpers that walk directory trees and report failures in different ways:
 * delete returns false and logs, copy throws IOException, and close only logs. copyRecursively
 * relies on closeQuietly so that both streams are closed even when copying fails partway through.
 */
package de.syritia.blaetterkatalog.android.codebase.app.util;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import timber.log.Timber;

/**
 * File helpers shared by the app: quiet closing, recursive delete and copy, and file names made
 * safe for the file system.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Closes the given stream, file descriptor or response; null is ignored and an IOException is
     * only logged.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            Timber.w(e, "Error while closing '%s'.", closeable);
        } catch (RuntimeException e) {
            Timber.w(e, "Error while closing '%s'.", closeable);
        }
    }

    /**
     * Deletes a file, or a directory with everything below it.
     *
     * @return true if nothing is left at the given path
     */
    public static boolean deleteRecursively(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // The results of child deletes are ignored; a child that stays makes the
                    // directory delete below fail, and that failure is what gets reported.
                    deleteRecursively(child);
                }
            }
        }
        // For a directory, delete succeeds only once the directory is empty.
        if (!file.delete()) {
            Timber.w("Could not delete '%s'.", file.getAbsolutePath());
            return false;
        }
        return true;
    }

    /**
     * Copies a file, or a directory with everything below it, to the target path. Missing parent
     * directories of the target are created; existing files are overwritten.
     */
    public static void copyRecursively(File source, File target) throws IOException {
        if (source.isDirectory()) {
            // An existing target directory is reused, so files already in it that the source lacks
            // are kept.
            if (!target.isDirectory() && !target.mkdirs()) {
                throw new IOException("Could not create directory '" + target.getAbsolutePath() + "'.");
            }
            File[] children = source.listFiles();
            // listFiles returns null on an I/O error or without permission; that directory is then
            // created but left empty, with no error.
            if (children != null) {
                for (File child : children) {
                    copyRecursively(child, new File(target, child.getName()));
                }
            }
            return;
        }
        File parent = target.getParentFile();
        // Creates the parent directories for a single-file copy; for copies inside a tree, the
        // directory branch above has already made them.
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("Could not create directory '" + parent.getAbsolutePath() + "'.");
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(source);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at the end of the stream. Only the bytes actually read are written,
            // so a short last chunk of 100 out of 8192 writes 100 bytes.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
        } finally {
            closeQuietly(in);
            // Both streams are closed whatever happened; in stays null, which closeQuietly skips,
            // when opening the source threw.
            closeQuietly(out);
        }
    }

    /**
     * Replaces every character that is not a letter, a digit, '.', '-' or '_' by '_', so the result
     * can be used as a single file name (no separators, no URL syntax). Null stays null.
     */
    public static String sanitizeFileName(String name) {
        if (name == null) {
            return null;
        }
        // Keeps only ASCII letters and digits, and each other character becomes one underscore, so
        // 'Über Katalog/1.pdf' becomes '_ber_Katalog_1.pdf'.
        return name.replaceAll("[^a-zA-Z0-9._-]", "_");
    }
}
