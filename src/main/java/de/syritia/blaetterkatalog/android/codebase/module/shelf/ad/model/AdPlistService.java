/*
 * Loads an ad property list in the background and announces the result to in-process receivers
 * through a local broadcast. startLoading enqueues work carrying the source and the caller's
 * current version. onHandleWork fetches remotely when the source starts with http and the network
 * is up, and otherwise treats the source as a file path. Both paths parse through parsePlist and
 * mark the result newer when its version exceeds the caller's, and loaded results are handed to
 * broadcast, which may carry null.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.ad.model;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.dd.plist.NSDictionary;
import com.dd.plist.NSString;
import com.dd.plist.PropertyListFormatException;
import com.dd.plist.PropertyListParser;

import de.syritia.blaetterkatalog.android.codebase.app.DebugAwareApplication;
import de.syritia.blaetterkatalog.android.codebase.app.util.FileUtils;
import de.syritia.blaetterkatalog.android.codebase.app.util.HttpClientHolder;
import de.syritia.blaetterkatalog.android.codebase.app.util.NetworkUtils;

import timber.log.Timber;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;

import javax.xml.parsers.ParserConfigurationException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.xml.sax.SAXException;

public class AdPlistService extends JobIntentService {

    @Override
    protected void onHandleWork(final Intent intent) {
        String source = intent.getStringExtra("adplist_source");
        // The extras are the ones written by startLoading. A missing version extra defaults to 0,
        // so any parsed version above 0 counts as newer.
        final int version = intent.getIntExtra("adplist_version", 0);
        final AdPlist plist;

        //noinspection ConstantConditions
        if (source != null && !source.trim().isEmpty() && (source.startsWith("http") || source.startsWith("https"))
                && NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            Timber.i("Initiating Ad-Plist from remote resource: '" + source + "'.");
            // fetchRemote only enqueues the request and returns, so this method finishes before
            // the response arrives; the result is broadcast later from the OkHttp callback.
            fetchRemote(source, version);
        } else {
            Timber.i("Initiating Ad-Plist from local resource: '" + source + "'.");
            // Reached for file paths, blank or null sources, and http sources while offline.
            // loadLocalPlist returns null unless a file exists at that exact path, and a null
            // result is broadcast as well.
            plist = loadLocalPlist(source, version);
            broadcast(plist);
        }
    }

    /**
     * Returns null for a null or blank source, a missing file, or a read or parse failure.
     * Otherwise the list is marked local, and newer when its version exceeds version: file version
     * 5 against current 4 gives true, 4 against 4 gives false.
     */
    private AdPlist loadLocalPlist(String source, int version) {
        AdPlist plist = null;
        File localPlist;
        FileInputStream plistInStream = null;

        //noinspection ConstantConditions
        if (source != null && !source.trim().isEmpty()) {
            localPlist = new File(source);
            if (localPlist.exists()) {
                try {
                    plistInStream = new FileInputStream(localPlist);
                    plist = parsePlist(plistInStream);
                    if (plist != null) {
                        plist.setNewer(plist.getVersion() > version);
                        plist.setLocal(true);
                    }
                } catch (IOException ioe) {
                    Timber.e(ioe, "Error parsing Ad-Plist from local source.");
                } finally {
                    // Runs on both success and failure so the file handle is released;
                    // plistInStream is still null here if the FileInputStream constructor threw.
                    FileUtils.closeQuietly(plistInStream);
                }
            } else {
                Timber.d("Local Ad-Plist does not exist: '%s'.", source);
            }
        }
        return plist;
    }

    /**
     * Chooses between the fetched list and a local one and broadcasts the choice, which is null
     * when neither exists.
     */
    private void publishIfNewer(AdPlist remotePlist, int curVersion) {
        AdPlist latestPlist;
        AdPlist localPlist;

        localPlist = loadLocalPlist(null, curVersion);
        if (remotePlist != null) {
            // Remote wins only when no local list exists or the local one is strictly older: local
            // 3 and remote 4 picks remote, while equal versions keep the local one.
            if (localPlist == null || localPlist.getVersion() < remotePlist.getVersion()) {
                latestPlist = remotePlist;
            } else {
                latestPlist = localPlist;
            }
        } else {
            // remote is null - unable to fetch - => return local plist, if there, otherwise 'null'
            latestPlist = localPlist;
        }

        broadcast(latestPlist);
    }

    private void fetchRemote(final String source, final int version) {

        //noinspection ConstantConditions
        if (source != null && !"".equals(source.trim())) {
            // Uses the shared client from HttpClientHolder. The call is asynchronous, so the
            // callbacks below run on an OkHttp thread, not on this service's work thread.
            OkHttpClient client = HttpClientHolder.INSTANCE.getClient(null);
            Request plistReq = new Request.Builder()
                    .url(source)
                    .get()
                    .build()
            ;
            client.newCall(plistReq).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    //noinspection ConstantConditions
                    Timber.e(e, "IOException loading the Ad-Plist.");
                    // A network failure still produces a broadcast, passing null as the remote
                    // list.
                    publishIfNewer(null, version);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    AdPlist plist = null;
                    ResponseBody respBody = null;
                    InputStream plistInStream = null;

                    try {
                        respBody = response.body();
                        // With no body, publishIfNewer is not called and nothing is broadcast for
                        // this request.
                        if (respBody != null) {
                            plistInStream = respBody.byteStream();
                            if (plistInStream != null) {
                                plist = parsePlist(plistInStream);
                                if (plist != null) {
                                    plist.setNewer(plist.getVersion() > version);
                                    plist.setLocal(false);
                                }
                            }
                            // Called even when parsing failed, so plist may be null here and
                            // selection falls through to the local branch.
                            publishIfNewer(plist, version);
                        }
                    } catch (Exception e) {
                        // Any exception from reading, parsing or publishing is only logged here.
                        Timber.e(e, "Unable to handle plist-response.");
                    } finally {
                        // Closes the stream before the body; both run even after an exception.
                        FileUtils.closeQuietly(plistInStream);
                        FileUtils.closeQuietly(respBody);
                    }
                }
            });
        } else {
            Timber.i("source path is empty");
        }

    }

    /**
     * Returns null on any failure, each caught below. Failures include a root that is not a
     * dictionary, a value that is not a string, or a version that is not a whole number, such as
     * "1.2". Keys that are absent keep the constructor's defaults.
     */
    private static AdPlist parsePlist(InputStream plistInStream) {

        AdPlist plist = new AdPlist();

        try {
            NSDictionary plistRoot = (NSDictionary) PropertyListParser.parse(plistInStream);

            if (plistRoot.containsKey("version")) {
                // The version is stored as a string and parsed to int, so "7" gives 7.
                plist.setVersion(Integer.parseInt((((NSString) plistRoot.get("version")).getContent())));
            }
            if (plistRoot.containsKey("type")) {
                plist.setType(((NSString) plistRoot.get("type")).getContent());
            }
            if (plistRoot.containsKey("link")) {
                plist.setLink(((NSString) plistRoot.get("link")).getContent());
            }
            if (plistRoot.containsKey("ad-graphic")) {
                plist.setAdGraphic(((NSString) plistRoot.get("ad-graphic")).getContent());
            }
            if (plistRoot.containsKey("url")) {
                plist.setUrl(((NSString) plistRoot.get("url")).getContent());
            }
            if (plistRoot.containsKey("data")) {
                plist.setData(((NSString) plistRoot.get("data")).getContent());
            }

        } catch (PropertyListFormatException fe) {
            Timber.e("FormatException paring Ad-Plist: '%s'.", fe.getMessage());
            plist = null;
        } catch (ParseException pe) {
            Timber.e("ParseException parsing Ad-Plist: '%s'.", pe.getMessage());
            plist = null;
        } catch (ParserConfigurationException pce) {
            Timber.e("ParserConfigurationException parsing Ad-Plist: '%s'.", pce.getMessage());
            plist = null;
        } catch (SAXException saxe) {
            Timber.e("SAXException parsing Ad-Plist: '%s'.", saxe.getMessage());
            plist = null;
        } catch (UnsupportedOperationException e) {
            Timber.e("AdPlist-Parsing failed due to: '" + e.getMessage() + "'.");
            plist = null;
        } catch (Exception e) {
            Timber.e("Unexpected error caught while parsing Ad-Plist: '%s'.", e.getMessage());
            plist = null;
        }

        return plist;
    }

    //###################//
    // Support funktions //
    //###################//

    private void broadcast(AdPlist plist) {
        // Receivers register for this action and read the result from the adplist_result extra,
        // which may be null.
        Intent broadcastIntent = new Intent("de.syritia.blaeterkatalog.android.adplist.received");
        broadcastIntent.putExtra("adplist_result", plist);

        // Sends only when the application object is a DebugAwareApplication; otherwise the result
        // is dropped. LocalBroadcastManager delivers within this process only.
        if (getApplication() instanceof DebugAwareApplication && ((DebugAwareApplication) getApplication()).getApplicationContext() != null) {
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(((DebugAwareApplication) getApplication()).getApplicationContext()).sendBroadcast(broadcastIntent);
        }
    }

    // Static "constructor" that enqueues the Ad-Plist loading work.
    public static void startLoading(Context context, String source, int curVersion) {
        // Packs the arguments that onHandleWork reads back under the same extra keys.
        Intent intent = new Intent(context, AdPlistService.class);
        intent.putExtra("adplist_source", source);
        intent.putExtra("adplist_version", curVersion);
        // JobIntentService expects one fixed job ID per service class, so every call passes the
        // same value.
        enqueueWork(context, AdPlistService.class, 123, intent);
    }
}
