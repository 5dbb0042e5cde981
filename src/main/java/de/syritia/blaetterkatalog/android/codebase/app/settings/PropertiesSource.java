/*
 * Loads a java.util.Properties file as UTF-8 into memory on each load; lookups use that loaded
 * copy. Subclasses override openStream to read from elsewhere. Before the first load, properties
 * is null and every key reports as missing.
 */
package de.syritia.blaetterkatalog.android.codebase.app.settings;

import timber.log.Timber;

import de.syritia.blaetterkatalog.android.codebase.app.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Properties;

class PropertiesSource implements SettingsSource {
    private final File file;
    private Properties properties;

    public PropertiesSource(String fileName) {
        this.file = new File(fileName);
    }

    public PropertiesSource(File file) {
        this.file = file;
    }

    @Override
    public boolean hasKey(String key) {
        // properties is null only before the first load; afterwards load always leaves a
        // Properties object, possibly empty.
        return properties != null && properties.containsKey(key);
    }

    @Override
    public String getString(String key, String defVal) {
        if (!hasKey(key))
            return defVal;

        return properties.getProperty(key, defVal);
    }

    @Override
    public void load() {
        // A fresh Properties object on every load means keys removed from the file disappear on
        // reload.
        properties = new Properties();
        InputStream is = null;
        InputStreamReader isr = null;
        try {
            is = openStream();
            // openStream returns null when the file is missing, which leaves the properties empty
            // instead of failing.
            if (is != null) {
                isr = createReader(is);
                properties.load(isr);
            }
        } catch (IOException e) {
            Timber.e(e, "Can't load properties file '%s'.", file.getPath());
            // Any partly parsed entries are thrown away, so a read error behaves like an empty
            // file.
            properties = new Properties();
        } finally {
            // Both the stream and the reader go to FileUtils.closeQuietly in finally, on success
            // and on failure alike.
            FileUtils.closeQuietly(is);
            FileUtils.closeQuietly(isr);
        }
    }

    protected String getFileName() {
        // Returns only the last path segment, e.g. "config/bk.properties" gives "bk.properties".
        return file.getName();
    }

    protected InputStream openStream() throws IOException {
        if (file != null && file.exists()) {
            return new FileInputStream(file);
        }
        // A missing file is only logged at debug level and is treated as empty.
        Timber.d("Can't load properties file '%s'.", file.getPath());
        return null;
    }

    protected InputStreamReader createReader(InputStream is) throws UnsupportedEncodingException {
        // A UTF-8 reader is used because Properties.load on a raw InputStream assumes ISO-8859-1.
        return new InputStreamReader(is, "UTF-8");
    }

}
