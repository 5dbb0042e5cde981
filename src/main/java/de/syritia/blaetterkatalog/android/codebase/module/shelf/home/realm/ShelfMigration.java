/*
 * Upgrades the Realm schema of the shelf data step by step, from the stored version to the current
 * one. Each block runs when its version lies in the range from oldVersion inclusive to newVersion
 * exclusive, so a move from 5 to 8 runs the blocks for 5, 6 and 7 in that order. Most steps add
 * fields or classes, guarded by lookups for the classes they touch. Some fill new primary keys or
 * dates row by row through transform before a key is set. The last step moves bookmarks out of the
 * realm into SharedPreferences, using the context, files folder and key given at construction.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm;

import de.syritia.blaetterkatalog.android.codebase.app.bookmark.Bookmark;
import de.syritia.blaetterkatalog.android.codebase.app.bookmark.BookmarkSerializationException;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.DownloadStatus;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.model.RealmPosition;
import de.syritia.blaetterkatalog.android.codebase.app.util.FileUtils;

import android.content.Context;
import android.content.SharedPreferences;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

import java.io.File;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;

import timber.log.Timber;

public class ShelfMigration implements RealmMigration {

    private String sharedPrefsKey;

    private final Context context;

    /**
     * Searched for a downloaded element's file, named after its sanitized identifier, to date the
     * download in step 12.
     */
    private final File filesDir;

    /**
     * Public constructor of the ShelfMigration class. After instantiation the call to migrate a realm
     * will be handled by the database api.
     *
     * @param context Area in which sharedPreferences are stored.
     * @param filesDir The folder containing the downloaded catalog files.
     * @param sharedPrefsKey Key under which the migrated bookmarks are stored.
     */
    public ShelfMigration(Context context, File filesDir, String sharedPrefsKey) {
        this.context = context;
        this.filesDir = filesDir;
        this.sharedPrefsKey = sharedPrefsKey;
    }

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {

        Timber.i("Execute ShelfMigration from %s to %s", Long.toString(oldVersion), Long.toString(newVersion));
        RealmSchema schema = realm.getSchema();

        if (isInRange(0L, oldVersion, newVersion)) {
            Timber.i("Perform shelf-migration tasks for changes since %d", 0);
            // A step is skipped when the schema has no such class.
            if (schema.get("RealmElement") != null) {
                RealmObjectSchema realmElementSchema = schema.get("RealmElement");
                realmElementSchema.addField("downloadedVersion", String.class);
            }
        }

        if (isInRange(1L, oldVersion, newVersion)) {
            Timber.i("Perform shelf-migration tasks for changes since %d", 1);
            if (schema.get("RealmElement") != null) {
                RealmObjectSchema realmElementSchema = schema.get("RealmElement");
                realmElementSchema.addField("lastOpenedPageId", String.class);
            }
        }

        if (isInRange(3L, oldVersion, newVersion)) {
            Timber.i("Perform shelf-migration tasks for changes since %d", 3);
            RealmObjectSchema attrSchema = schema.get("RealmElementAttribute");
            if (attrSchema != null) {
                attrSchema.addField("identifier", String.class);
                // Each existing row gets a random UUID before the primary key is set, because a
                // primary key needs distinct values and all rows would otherwise hold null.
                attrSchema.transform(new RealmObjectSchema.Function() {
                    @Override
                    public void apply(DynamicRealmObject obj) {
                        obj.set("identifier", UUID.randomUUID().toString());
                    }
                });
                attrSchema.addPrimaryKey("identifier");
            }
        }
        if (isInRange(4L, oldVersion, newVersion)) {
            Timber.i("Perform shelf-migration tasks for changes since %d", 4);
            RealmObjectSchema elementSchema = schema.get("RealmElement");
            if (elementSchema != null) {
                elementSchema.addField("validFrom", Date.class);
                elementSchema.addField("validTo", Date.class);
                elementSchema.addField("lockedFrom", Date.class);
            }
        }
        if (isInRange(5L, oldVersion, newVersion)) {
            Timber.i("Perform shelf-migration tasks for changes since %d", 5);
            RealmObjectSchema productSchema = schema.get("RealmProduct");
            if (productSchema != null) {
                productSchema.addField("price", String.class);
            }
        }
        if (isInRange(6L, oldVersion, newVersion)) {
            Timber.i("Perform shelf-migration tasks for changes since %d", 6);
            RealmObjectSchema positionSchema = schema.get("RealmPosition");
            if (positionSchema != null) {
                positionSchema.addField("identifier", String.class);
                positionSchema.transform(new RealmObjectSchema.Function() {
                    @Override
                    public void apply(DynamicRealmObject obj) {
                        try {
                            // Builds the key from the element and shelf identifiers, as
                            // RealmPosition.buildIdentifier does for new positions. A missing link
                            // throws only to reach the catch below.
                            if (obj.getObject("element") instanceof DynamicRealmObject) {
                                if (obj.getObject("shelf") instanceof DynamicRealmObject) {
                                    obj.set("identifier", RealmPosition.buildIdentifier(((DynamicRealmObject) obj.getObject("element")).getString("identifier"), ((DynamicRealmObject) obj.getObject("shelf")).getString("identifier")));
                                } else {
                                    throw new IllegalArgumentException("No referencing shelf in position table.");
                                }
                            } else {
                                throw new IllegalArgumentException("No referencing element in position table.");
                            }
                        } catch (IllegalArgumentException e) {
                            obj.set("identifier", "FIXME_" + UUID.randomUUID().toString());
                        }
                    }
                });
                positionSchema.addPrimaryKey("identifier");
            }
        }
        if (isInRange(7L, oldVersion, newVersion)) {
            Timber.i("Perform shelf-migration tasks for changes since %d", 7);
            RealmObjectSchema shelfSchema = schema.get("RealmShelf");
            if (shelfSchema != null) {
                // The old field is removed only if present. The archive shelf class is then
                // dropped, since archive status is now held in the year and month fields.
                if (shelfSchema.hasField("archiveShelf")) {
                    shelfSchema.removeField("archiveShelf");
                }
                shelfSchema.addField("archiveYear", String.class);
                shelfSchema.addField("archiveMonth", String.class);
            }
            schema.remove("RealmArchiveShelf");
        }
        if (isInRange(8L, oldVersion, newVersion)) {
            Timber.i("Perform shelf-migration tasks for changes since %d", 8);
            RealmObjectSchema shelfSchema = schema.get("RealmPosition");
            RealmObjectSchema realmShelfSchema = schema.get("RealmShelf");
            // The link to the original shelf is added only if it is not there yet; it points to
            // the RealmShelf class.
            if (shelfSchema != null && !shelfSchema.hasField("originalShelf")) {
                shelfSchema.addRealmObjectField("originalShelf", realmShelfSchema);
            }
        }
        if (isInRange(9L, oldVersion, newVersion)) {
            Timber.i("Perform shelf-migration tasks for changes since %d", 9);
            RealmObjectSchema schemaInfo = schema.get("RealmShelf");
            if (schemaInfo != null) {
                schemaInfo.addField("rootIdentifier", String.class);
            }
        }
        if (isInRange(11L, oldVersion, newVersion)) {
            Timber.i("Perform shelf-migration tasks for changes since %d", 11);
            // The cover image class is created only when it does not exist, with requestId as its
            // primary key.
            if (!schema.contains("RealmCoverImageStore")) {
                RealmObjectSchema coverImageStoreSchema = schema.create("RealmCoverImageStore");
                coverImageStoreSchema.addField("requestId", String.class);
                coverImageStoreSchema.addField("lastModified", String.class);
                coverImageStoreSchema.addField("etag", String.class);
                coverImageStoreSchema.addPrimaryKey("requestId");
            }
        }

        if (isInRange(12L, oldVersion, newVersion)) {
            Timber.i("Perform shelf-migration tasks for changes since %d", 12);
            RealmObjectSchema elementSchema = schema.get("RealmElement");
            if (elementSchema != null) {
                elementSchema.addField("downloadDate", Date.class).transform(new RealmObjectSchema.Function() {
                    @Override
                    public void apply(DynamicRealmObject obj) {
                        boolean downloaded = false;
                        try {
                            // A missing downloadStatus field throws here, which leaves downloaded
                            // false and the date null.
                            downloaded = obj.getString("downloadStatus").equals(DownloadStatus.DOWNLOADED.name());
                        } catch (Exception e) {
                            //field downloadStatus does not exist -> ignore
                        }

                        if(downloaded){
                            try {
                                String fileName = FileUtils.sanitizeFileName(obj.getString("identifier"));
                                File fileToPdf = new File(filesDir, fileName);
                                // File.lastModified gives 0 for a missing file, so the date then
                                // becomes the epoch rather than failing.
                                obj.set("downloadDate", new Date(fileToPdf.lastModified()));
                            } catch (Exception e) {
                                // Any failure above falls back to the current time, plus the
                                // identifier read as milliseconds when it parses as an int. For
                                // example, identifier "250" gives now plus 250 ms, while "abc"
                                // gives now.
                                int delta = 0;
                                try {
                                    delta = Integer.parseInt(obj.getString("identifier"));
                                }
                                catch (Exception ee) {}
                                obj.set("downloadDate", new Date(System.currentTimeMillis()+delta));
                            }
                        }
                    }
                });
                // Added without values, so every existing row holds null here.
                elementSchema.addField("downloadStartedDate", Date.class);
            }
        }


        if (isInRange(13L, oldVersion, newVersion)) {
            Timber.i("Perform shelf-migration tasks for changes since %d", 13);
            RealmObjectSchema elementSchema = schema.get("RealmElement");
            if (elementSchema != null) {
                // Each relation has a string key, a type and a link to an element; the element
                // then gets a list of relations.
                RealmObjectSchema relationSchema = schema.create("RealmRelation")
                        .addField("identifier", String.class)
                        .addField("relationType", String.class)
                        .addRealmObjectField("editionSupplement", elementSchema)
                        .addPrimaryKey("identifier");

                if (relationSchema != null) {
                    elementSchema.addRealmListField("relations", relationSchema);
                }
            }
            RealmObjectSchema coverImageStoreSchema = schema.get("RealmCoverImageStore");
            if (coverImageStoreSchema != null) {
                // From this step on, requestId has to hold a value.
                coverImageStoreSchema.setRequired("requestId", true);
            }
        }

        if (isInRange(14L, oldVersion, newVersion)) {
            // Bookmarks move from the realm into the shared preferences.

            Set<String> bookmarksStringSet = new HashSet<>();

            DynamicRealmObject catalogBookmarks;
            DynamicRealmObject bookmark;
            // Every catalog bookmark row is read, and its catalogId becomes the catalogId of each
            // bookmark it lists.
            Iterator<DynamicRealmObject> catalogIterator = realm.where("RealmCatalogBookmarks").findAll().iterator();

            String catalogName;
            Bookmark bookmarkNew;

            while (catalogIterator.hasNext()) {

                catalogBookmarks = catalogIterator.next();
                catalogName = catalogBookmarks.getString("catalogId");

                Iterator<DynamicRealmObject> bookmarkIterator = catalogBookmarks.getList("bookmarks").iterator();
                while (bookmarkIterator.hasNext()) {

                    bookmark = bookmarkIterator.next();

                    bookmarkNew = new Bookmark(catalogName,
                            bookmark.getString("pageName"),
                            bookmark.getString("thumbUrl"),
                            bookmark.getInt("pageIndex"),
                            bookmark.getString("pageId"),
                            bookmark.getString("catalogVersion"),
                            bookmark.getString("comment"));

                    try {
                        // The serialized strings are gathered in a set, so two bookmarks that
                        // serialize to the same string are stored once.
                        bookmarksStringSet.add(Bookmark.serialize(bookmarkNew));
                    } catch (BookmarkSerializationException e) {
                        Timber.e(e, "Unable to serialize a bookmark: '%s', skipping it.", bookmarkNew.catalogId + "-" + bookmarkNew.pageId);
                    }
                }
            }

            // The whole set is written under the configured key, replacing any earlier value;
            // apply() writes it in the background.
            SharedPreferences prefs = context.getSharedPreferences("BkSharedPreferences", Context.MODE_PRIVATE);
            prefs.edit().putStringSet(sharedPrefsKey, bookmarksStringSet).apply();

            // Both bookmark classes are removed only after their data has been read and saved.
            schema.remove("RealmCatalogBookmarks");
            schema.remove("RealmBookmarkPage");

        }


    }

    private boolean isInRange(long schemeVersion, long oldVersion, long newVersion) {
        // For example, old 12 and new 14 make versions 12 and 13 true and 14 false, so only the
        // steps added since version 12 run.
        return schemeVersion >= oldVersion && schemeVersion < newVersion;
    }

}
