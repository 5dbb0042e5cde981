/*
 * Sizes a cache as a share of a volume's total capacity, not its free space. The capacity is read
 * through StatFs and clamped, and minSize is the fallback when the volume cannot be read.
 */
package de.syritia.blaetterkatalog.android.codebase.app.util;

import android.os.StatFs;

import java.io.File;

import timber.log.Timber;

/**
 * Computes cache sizes from the space of the file system that holds a directory.
 */
public final class StorageSizes {

    public static final StorageSizes INSTANCE = new StorageSizes();

    /** Lower bound of a computed cache size: 5 MB. */
    public static final long DEFAULT_MIN_SIZE = 5L * 1024L * 1024L;
    /** Share of the file system's total size given to a cache: 2 percent. */
    public static final int DEFAULT_PERCENT = 2;

    private StorageSizes() {
    }

    /**
     * {@link #clampedSpace(File, long, long, int)} with the default lower bound and share.
     */
    public long clampedSpace(File directory, long maxSize) {
        return clampedSpace(directory, DEFAULT_MIN_SIZE, maxSize, DEFAULT_PERCENT);
    }

    /**
     * The given percentage of the total size of the file system that holds the directory, kept
     * between minSize and maxSize. If the file system cannot be read, minSize is returned.
     */
    public long clampedSpace(File directory, long minSize, long maxSize, int percent) {
        long size = minSize;
        try {
            // directory must not be null. Only IllegalArgumentException, which StatFs throws for
            // an unusable path, is caught.
            StatFs statFs = new StatFs(directory.getAbsolutePath());
            long total = statFs.getBlockCountLong() * statFs.getBlockSizeLong();
            // Integer math: a 32 GiB volume (34359738368 bytes) at 2 percent gives 687194767,
            // which a 50 MB maxSize then cuts to 52428800.
            size = total * percent / 100L;
        } catch (IllegalArgumentException e) {
            Timber.w(e, "Can't read the size of '%s'.", directory);
        }
        // min comes first, so if minSize exceeds maxSize the result is minSize.
        return Math.max(Math.min(size, maxSize), minSize);
    }
}
