/*
 * PropertiesSource variant that reads its properties file from the app's assets instead of the
 * file system. Parsing and lookup are inherited.
 */
package de.syritia.blaetterkatalog.android.codebase.app.settings;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

class AssetSettingsSource extends PropertiesSource {
    private final AssetManager assets;

    public AssetSettingsSource(AssetManager assets, String fileName) {
        super(fileName);
        this.assets = assets;
    }

    @Override
    protected InputStream openStream() throws IOException {
        // getFileName keeps only the last path segment, so "conf/a.properties" is opened as the
        // asset "a.properties".
        return assets.open(getFileName());
    }
}
