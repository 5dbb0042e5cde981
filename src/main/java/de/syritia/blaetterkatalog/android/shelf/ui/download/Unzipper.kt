/*
 * Extracts a downloaded ZIP for a catalog element into that element's own directory under the
 * storage directory, and reports the result as a success or error event on the Otto bus. The
 * public method checks the identifier and the file, clears the old directory and copies the ZIP
 * into it. It then starts a main-dispatcher coroutine that awaits extraction running on the IO
 * dispatcher. Running jobs are tracked per identifier so that repeat requests are ignored. After
 * each attempt both ZIP files are deleted; on failure the extracted directory is removed as well.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.download

import com.squareup.otto.Bus
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element
import de.syritia.blaetterkatalog.android.codebase.app.util.FileUtils
import de.syritia.blaetterkatalog.android.shelf.ui.download.event.UnzipErrorEvent
import de.syritia.blaetterkatalog.android.shelf.ui.download.event.UnzipException
import de.syritia.blaetterkatalog.android.shelf.ui.download.event.UnzipSuccessEvent
import timber.log.Timber
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.util.concurrent.CancellationException
import java.util.zip.ZipEntry
import java.util.zip.ZipException
import java.util.zip.ZipFile

internal class Unzipper(private val bus: Bus, private val catalogStorageDirectory: File) {
    /**
     * Holds extraction jobs keyed by element identifier. An entry exists from when the coroutine
     * starts the job until `await` returns or throws.
     */
    private val unzipJobs = mutableMapOf<String, Deferred<Unit>>()

    /**
     * Unzips zip downloaded for `element`.
     */
    fun unzipFileForElement(zip: File, element: Element) {

        val identifier = element.identifier
        if (identifier.isNullOrBlank()) {
            bus.post(
                UnzipErrorEvent(
                    element,
                    IllegalArgumentException("Identifier of element that should be unzipped must not be null.")
                )
            )
            return
        }

        // A repeat request for an element whose job is still running returns silently and posts no
        // event.
        if (unzipJobs.containsKey(element.identifier)) {
            return
        }

        if (!zip.isFile) {
            val throwable =
                IllegalArgumentException("ZIP-File at path ${zip.absolutePath} does not exist.")
            bus.post(UnzipErrorEvent(element, throwable))
            return
        }

        val directoryPath = elementDirectory(element)

        // Deletes any earlier extraction so that stale files cannot mix with the new content.
        if (directoryPath.isDirectory) {
            FileUtils.deleteRecursively(directoryPath)
        }

        // The copy is placed inside the element directory. `copyTo` recreates that directory and
        // overwrites an existing file.
        val target = File(directoryPath, zip.name.replace("\\", "/"))
        zip.copyTo(target, true)

        launchOnUI {

            // Stays null only when `await` finishes normally; that is the only case that posts
            // success.
            var throwable: Throwable? = null
            try {
                val job = unzipAsync(target, directoryPath)
                unzipJobs.put(element.identifier, job)
                try {
                    job.await()
                } finally {
                    // Frees the identifier after success, failure or cancellation alike, so the
                    // element can be unzipped again.
                    unzipJobs.remove(element.identifier)
                }

            } catch (e: CancellationException) {
                Timber.i("Unzipping has been cancelled for element: '%s'.", element.name)
                throwable = e

            } catch (e: UnzipException) {
                throwable = e
            }

            // Both the downloaded ZIP and its copy are removed whatever the outcome.
            if (zip.isFile) {
                zip.delete()
            }
            if (target.isFile) {
                target.delete()
            }
            if (throwable == null) {
                bus.post(UnzipSuccessEvent(element))
            } else {
                // Removes partly extracted files so that a failed attempt leaves no incomplete
                // catalog behind.
                if (directoryPath.isDirectory) {
                    FileUtils.deleteRecursively(directoryPath)
                }
                bus.post(UnzipErrorEvent(element, throwable))
            }
        }
    }

    /**
     * Exceptions thrown in this block are rethrown to the caller at `await`.
     */
    private fun unzipAsync(zip: File, destinationDirectory: File) = GlobalScope.async(Dispatchers.IO) {
        Timber.d("Start unzipFileForElement %s to %s", zip, destinationDirectory)

        if (!destinationDirectory.isDirectory && !destinationDirectory.mkdirs()) {
            throw UnzipException(
                "Unable to create destination-directory: '${destinationDirectory.absolutePath}'.",
                IOException()
            )
        }

        if (!isActive) {
            throw CancellationException()
        }

        Timber.i("File exists while in async? %b", zip.isFile)

        var zipFile: ZipFile? = null
        try {
            zipFile = ZipFile(zip)
            var valid = false
            val entries = zipFile.entries()
            while (entries.hasMoreElements()) {
                if (!isActive) {
                    throw CancellationException()
                }
                val entry = entries.nextElement()
                // Becomes true once any entry name ends with `catalog.xml`, for example
                // `issue/catalog.xml`. Extraction still continues through every entry.
                valid = valid || entry.name.endsWith("catalog.xml")
                extractEntry(zipFile, entry, destinationDirectory)
            }
            if (!valid) {
                // `ZipException` is an `IOException`, so this is wrapped below as an
                // `UnzipException` and the caller deletes what was already extracted.
                throw ZipException("zip file does not contain a catalog.xml")
            }
        } catch (e: IOException) {
            throw UnzipException(
                "Could not unzip properly",
                e
            )
        } finally {
            // a failing close is only logged
            try {
                zipFile?.close()
            } catch (e: IOException) {
                Timber.v(e, "could not close properly")
            }
        }
    }

    /**
     * The same directory is cleared before extraction and deleted again after a failure.
     */
    private fun elementDirectory(element: Element) =
        File(catalogStorageDirectory, element.getSafeIdentifier(element.catUrl))

    private fun extractEntry(f: ZipFile, entry: ZipEntry, outdir: File) {
        // Backslash separators become subdirectories; for example `a\b.xml` is written as
        // `a/b.xml`.
        val name = entry.name.replace("\\", "/")
        val outFile = File(outdir, name)
        // entries must not be written outside of the target directory
        val outdirPath = outdir.canonicalPath
        val outFilePath = outFile.canonicalPath
        // Example: with outdir `/s/cat`, the entry `../x` resolves to `/s/x` and is rejected.
        // Appending the separator stops `/s/cat2/y` from passing as a prefix match of `/s/cat`.
        if (outFilePath != outdirPath && !outFilePath.startsWith(outdirPath + File.separator)) {
            throw ZipException("zip entry is outside of the target directory: $name")
        }
        when {
            // Names ending in a slash are directory entries and only create folders.
            name.endsWith("/") -> {
                outFile.mkdirs()
            }
            else -> {
                createParentDirectories(outFile)
                copyEntry(f, entry, outFile)
            }
        }
    }

    private fun copyEntry(f: ZipFile, entry: ZipEntry, outFile: File) {
        val iS = f.getInputStream(entry)
        var oS: OutputStream? = null
        try {
            oS = BufferedOutputStream(FileOutputStream(outFile))
            val buffer = ByteArray(16384)
            var read: Int

            // `read` returns -1 at the end of the stream; a read of 0 bytes writes nothing and
            // loops again.
            while (true) {
                read = iS.read(buffer)
                if (read > 0) {
                    oS.write(buffer, 0, read)
                }
                if (read < 0) {
                    break
                }
            }
        } finally {
            // Both streams are closed even when a read or write throws.
            FileUtils.closeQuietly(iS)
            FileUtils.closeQuietly(oS)
        }
    }

    private fun createParentDirectories(outFile: File) {
        val parent = outFile.parentFile
        // The `mkdirs` result is ignored; a missing parent shows up when the `FileOutputStream`
        // fails to open.
        parent?.mkdirs()
    }

}
