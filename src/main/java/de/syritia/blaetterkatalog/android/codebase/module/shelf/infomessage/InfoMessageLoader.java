/*
 * Fetches an info-message JSON document from the URL in setting "app.update-info.url" and checks
 * the first message. The message is accepted only when its ID is a three-part version equal to the
 * running app's version. enableMessages(true) or load starts an asynchronous Retrofit call. The
 * callback drops cancelled calls, logs HTTP failures with their error body, then validates the ID
 * against the package's version name with "-SNAPSHOT" removed. The URL is read from settings once
 * through a lazy holder and reused afterwards, and nothing is requested while it is empty.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.infomessage;

import android.content.SharedPreferences;

import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.util.StringUtils;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;

import kotlin.reflect.KProperty;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class InfoMessageLoader {

    // Property metadata of the lazily resolved jsonUrl.
    static final KProperty[] delegatedProperties;

    /**
     * Three digit groups separated by literal dots, for example "10.3.0". Regex.matches requires
     * the whole ID to fit, so "10.3" and "v10.3.0" fail.
     */
    private static final kotlin.text.Regex VERSION_PATTERN;

    private final ShelfActivity shelfActivity;

    private final Settings appSettings;

    private final Localizer localizer;

    private final kotlin.Lazy jsonUrl;

    static {
        KProperty[] properties = new KProperty[1];
        PropertyReference1Impl property = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(InfoMessageLoader.class), "jsonUrl", "getJsonUrl()Ljava/lang/String;");
        Reflection.property1(property);
        properties[0] = property;
        delegatedProperties = properties;
        VERSION_PATTERN = new kotlin.text.Regex("\\d+[.]\\d+[.]\\d+");
    }

    public InfoMessageLoader(ShelfActivity shelfActivity, Settings settings, Localizer localizer) {
        this.shelfActivity = shelfActivity;
        this.appSettings = settings;
        this.localizer = localizer;
        // The settings value is read on the first getJsonUrl call and cached for this loader's
        // lifetime, so later changes to the setting are not seen.
        this.jsonUrl = LazyKt.lazy(new kotlin.jvm.functions.Function0<String>() {
            @Override
            public String invoke() {
                return appSettings.getString("app.update-info.url", "");
            }
        });
    }

    private boolean hasVersionFormat(String id) {
        // A null ID, such as when no message was received, counts as not matching.
        return id == null ? false : VERSION_PATTERN.matches(id);
    }

    private boolean matchesAppVersion(String id) {
        try {
            String versionName = shelfActivity.getPackageManager().getPackageInfo(shelfActivity.getPackageName(), 0).versionName;
            // Example: version name "4.2.1-SNAPSHOT" becomes "4.2.1", so only the ID "4.2.1"
            // matches.
            return Intrinsics.areEqual(id, kotlin.text.StringsKt.replace(versionName, "-SNAPSHOT", "", false));
        } catch (Throwable throwable) {
            // A failure of the package lookup, such as the checked NameNotFoundException,
            // propagates unchanged to the caller.
            throw sneakyThrow(throwable);
        }
    }

    private void saveInfoMessageVersion(Integer version) {
        // Writes to the "BkSharedPreferences" file in private mode. A null version leaves the
        // stored value untouched.
        SharedPreferences.Editor edit = shelfActivity.getSharedPreferences("BkSharedPreferences", 0).edit();
        if (version != null) {
            edit.putInt("INFO_MESSAGE_VERSION", version.intValue());
            edit.apply();
        }
    }

    /**
     * Info messages are loaded once they are enabled; while they are off (the wizard is showing)
     * nothing is loaded.
     */
    public final void enableMessages(boolean enabled) {
        if (enabled) {
            load(false);
        }
    }

    public final void load(boolean force) {
        // An empty or unset URL skips the request entirely. getJsonUrl returns the same cached
        // value on both calls.
        if (!StringUtils.isEmpty(getJsonUrl())) {
            // Retrofit.Builder requires a base URL before build(). The configured URL is then
            // passed to loadInfoMessage.
            new Retrofit.Builder().baseUrl("http://www.ignore.me/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(InfoMessageAPI.class)
                    .loadInfoMessage(getJsonUrl())
                    .enqueue(new Callback<InfoMessageResponse>() {

                        @Override
                        public void onFailure(Call<InfoMessageResponse> call, Throwable th) {
                            timber.log.Timber.w("Loading of infoMessage failed: '%s'.", th.getMessage());
                        }

                        @Override
                        public void onResponse(Call<InfoMessageResponse> call, Response<InfoMessageResponse> response) {
                            // A response that arrives after the call was cancelled is only logged.
                            if (call != null && !call.isCanceled()) {
                                if (!response.isSuccessful()) {
                                    int code = response.code();
                                    String errorText = null;
                                    try {
                                        ResponseBody errorBody = response.errorBody();
                                        if (errorBody != null) {
                                            // Reading the error body can throw IOException. In
                                            // that case the failure is logged with a null text.
                                            errorText = errorBody.string();
                                        }
                                    } catch (IOException e) {
                                        timber.log.Timber.e("Could not retrieve error body");
                                    }
                                    timber.log.Timber.e("Loading of infoMessage failed: '%d' -> '%s'.", Integer.valueOf(code), errorText);
                                } else {
                                    InfoMessageResponse infoMessageResponse = response.body();
                                    List<InfoMessage> messages;
                                    // A missing or empty messages list yields no message, which
                                    // fails the ID check below.
                                    InfoMessage infoMessage = (infoMessageResponse == null || (messages = infoMessageResponse.getMessages()) == null || messages.isEmpty()) ? null : messages.get(0);
                                    // Both checks must pass. Example: app version "4.2.1" accepts
                                    // the ID "4.2.1" but rejects "4.2.0" and "4.2".
                                    if (!hasVersionFormat(infoMessage != null ? infoMessage.getId() : null) || !matchesAppVersion(infoMessage != null ? infoMessage.getId() : null)) {
                                        timber.log.Timber.i("Invalid infoMessage ID: '%s'.", infoMessage != null ? infoMessage.getId() : null);
                                        return;
                                    }
                                    if ((infoMessageResponse != null ? infoMessageResponse.getConfiguration() : null) != null) {
                                        InfoConfiguration configuration = infoMessageResponse.getConfiguration();
                                        if (configuration != null) {
                                            configuration.getSettings();
                                            throw null;
                                        }
                                    }
                                    if (infoMessageResponse != null) {
                                        InfoConfiguration configuration = infoMessageResponse.getConfiguration();
                                        if (configuration != null) {
                                            configuration.getSettings();
                                            throw null;
                                        }
                                    }
                                    saveInfoMessageVersion((Integer) null);
                                }
                            } else {
                                timber.log.Timber.i("InfoMessage-Call responds after it has been cancelled.");
                            }
                        }
                    });
        }
    }

    private String getJsonUrl() {
        kotlin.Lazy delegate = this.jsonUrl;
        KProperty property = delegatedProperties[0];
        return (String) delegate.getValue();
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
