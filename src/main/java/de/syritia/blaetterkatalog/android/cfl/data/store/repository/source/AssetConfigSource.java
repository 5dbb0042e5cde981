package de.syritia.blaetterkatalog.android.cfl.data.store.repository.source;

import android.content.Context;

import com.google.gson.Gson;

import de.syritia.blaetterkatalog.android.cfl.data.entity.CatalogEntity;
import de.syritia.blaetterkatalog.android.cfl.data.mapper.CatalogMapper;
import de.syritia.blaetterkatalog.android.cfl.data.store.config.memory.MemoryConfigCache;
import de.syritia.blaetterkatalog.android.codebase.app.util.FileUtils;
import de.syritia.blaetterkatalog.android.cfl.domain.model.datasource.Document;

import io.reactivex.functions.Function;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import timber.log.Timber;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Implementation of a source, that loads and parses the configuration from the
 * application-assets-folder. After the config was retreived it is put into the
 * memory-cache for secondary access and responsiveness.
 *
 */
public class AssetConfigSource {
    /**
     * The memory cache must be the same instance that ConfigRepository reads from, or loaded
     * configs are never found again.
     */
    final Context context;
    final CatalogMapper parser;
    final MemoryConfigCache memoryCache;

    public AssetConfigSource(Context context, CatalogMapper parser,
                             MemoryConfigCache memoryCache) {

        this.context = context;
        this.parser = parser;
        this.memoryCache = memoryCache;
    }

    /**
     * Loads the configuration from the assets and transforms it into a {@link Document},
     * which is cached under the given file-name. Expect {@link IllegalArgumentException} to be
     * emitted, if the asset-file could not be opened.
     * @param fileName local filename of the configuration
     * @return Rx-Observer containing a catalog configuration
     */
    public Single<Document> load(final String fileName) {
        return Single.create(new SingleOnSubscribe<CatalogEntity>() {
            @Override
            public void subscribe(SingleEmitter<CatalogEntity> e)
                    throws Exception {

                InputStream stream = null;
                try {
                    // Any asset-opening or read failure comes out as an IllegalArgumentException;
                    // parse failures from Gson are not caught here.
                    stream = context.getAssets().open(fileName);
                    String configText = readStream(stream);

                    CatalogEntity catalog = new Gson().fromJson(configText, CatalogEntity.class);
                    Timber.i("Successfully parsed configuration with %d sections from json.", catalog.getSectionEntities().length);
                    e.onSuccess(catalog);
                } catch (IOException exc) {
                    e.onError(new IllegalArgumentException("Could not open inputstream on config-file: '" + fileName + "'.", exc));
                } finally {
                    FileUtils.closeQuietly(stream);
                }
            }
        }).map(new Function<CatalogEntity, Document>() {
            @Override
            public Document apply(CatalogEntity entity) throws Exception {
                Document document = parser.map(entity);

                // The document is cached under the asset file name, which matches the cache id
                // ConfigRepository looks up.
                memoryCache.put(fileName, document);
                return document;
            }
        });
    }

    /**
     * Reads the given {@link InputStream} into a String.
     * @param stream stream data stream to be read
     * @return string of the streams data
     */
    String readStream(InputStream stream) throws IOException {
        ByteArrayOutputStream builder = new ByteArrayOutputStream();
        BufferedInputStream buffer = new BufferedInputStream(stream);

        byte[] readData = new byte[1024];
        int bytesRead = 0;
        while ((bytesRead = buffer.read(readData)) != -1) {
            // collect all bytes first, so characters spanning two reads are decoded correctly
            builder.write(readData, 0, bytesRead);
        }

        // Closing the buffer usually closes the given stream already; the extra close is also
        // tolerated by the finally block in load.
        buffer.close();
        stream.close();

        // The bytes are decoded with the platform default charset.
        return new String(builder.toByteArray());
    }
}
