/*
 * Decides whether too many elements are kept and, if so, asks the user in an alert dialog before
 * handing the surplus elements to downloadRemover.refreshItem. Each public entry point first works
 * out an overflow count from a list taken from shelfService and a limit, which comes either from
 * the settings or from the caller. selectOverflowElements sorts that list with
 * ElementOrderComparator and keeps the first overflow entries. showDeleteDialog or
 * showDeleteDialogWithCallback then builds a translated message that lists those names. Nothing is
 * removed unless the positive button is pressed. All four fields are final and set once, so the
 * manager keeps no state between calls.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.deletion;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import de.syritia.blaetterkatalog.android.codebase.app.localization.api.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.model.CatalogService;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.DownloadStatus;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Element;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.shelf.ui.download2.DownloadView;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;

import kotlin.text.StringsKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.anko.AlertBuilder;
import org.jetbrains.anko.AndroidDialogsKt;
import org.jetbrains.anko.AnkoContext;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class AutoDeleteManager {

    /**
     * Called only from the positive button of the download-limit dialog, after every selected
     * element has gone to downloadRemover. It is never called when no dialog is shown or when the
     * user picks the delete-later option.
     */
    public interface DeleteCallback {
        void onComplete();
    }

    private final Settings settings;
    private final Localizer localizer;
    private final CatalogService shelfService;
    /**
     * Receives refreshItem for each element that the user agreed to delete in either dialog.
     */
    private final DownloadView downloadRemover;


    /**
     * The Intrinsics checks throw when any argument is null, so every field below is non-null for
     * the manager's whole lifetime.
     */
    public AutoDeleteManager(Settings appSettings, Localizer localizer, CatalogService shelfService, DownloadView downloadRemover) {
        Intrinsics.checkParameterIsNotNull(appSettings, "appSettings");
        Intrinsics.checkParameterIsNotNull(localizer, "localizer");
        Intrinsics.checkParameterIsNotNull(shelfService, "shelfService");
        Intrinsics.checkParameterIsNotNull(downloadRemover, "downloadRemover");

        this.settings = appSettings;
        this.localizer = localizer;
        this.shelfService = shelfService;
        this.downloadRemover = downloadRemover;
    }
    
	/**
	 * Picks the singular text for exactly one element and the plural template otherwise, then
	 * appends one line per element name. For example, with three elements the plural template has
	 * its "%s" replaced by "3", followed by three name lines.
	 */
	private String buildDeleteMessage(List<? extends Element> elementList) {

        // The main part of the content is fetched from i18n, and based on
        // the number of Elements:
        String message;
        if (elementList.size() == 1) {
            message = localizer.getTranslator().translate(R.string.auto_issue_deletion_alertview_message_single_issue);
        }
        else {
            String msgtemplate = localizer.getTranslator().translate(R.string.auto_issue_deletion_alertview_message_multiple_issues);

            // A literal, case-sensitive replace of every "%s" occurrence, not a format call, so
            // other placeholders in the template stay as they are.
            message = StringsKt.replace(msgtemplate, "%s", String.valueOf(elementList.size()), false);
        }

		// Append list of affected issues:
        for (Element e : elementList) {
            message += "\n" + e.getName();
        }

        return message;
	}

    /**
     * There are two gates. The app-wide setting auto_delete.enabled, which defaults to "true",
     * must be on. After that, a user-initiated call passes, while any other call also needs the
     * user preference pref_auto_delete to be set.
     */
    public boolean shouldAutoDelete(boolean userInitiated, Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");

        if (!settings.getBoolean("auto_delete.enabled", "true")) {
            // Auto deletion is disabled in the app settings:
            return false;
        }

        // The preference is stored as a string with default "false" and is compared to "true"
        // ignoring case, so "TRUE" also enables it.
        if (!userInitiated && !StringsKt.equals(settings.getString(context.getString(R.string.pref_auto_delete), "false"), "true", true)) {
            // Only auto delete if the user has auto delete enabled:
            return false;
        }

        return true;
    }

    /**
     * Counts the favourite elements, not the elements with a given download status, plus the
     * newCount about to be added, and compares the sum with the limit. For example, with limit 3,
     * two favourites and newCount 2, the overflow is 1 and the result is true. It is always false
     * when the background gate of shouldAutoDelete fails.
     */
    public boolean exceedsLimit(Context context, int newCount) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        if (shouldAutoDelete(false, context)) {
            List<Element> downloaded = shelfService.getFavoriteElements();
            int current = downloaded.size();
            int overflow = current + newCount - getAutoDeleteLimit(context);
            if (overflow > 0) {
                return true;
            } else
                return false;
        } else
            return false;

    }

    /**
     * Unlike the other entry points, this one does not consult shouldAutoDelete. When the overflow
     * is zero or negative, no dialog appears and callback.onComplete is never called, so a caller
     * that waits on the callback must handle that case.
     */
    public void deleteOverflowWithCallback(final Activity context, int newCount, final DeleteCallback callback) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(callback, "callback");

        List<Element> downloaded = shelfService.getFavoriteElements();
        // Example: four favourites plus one new element against limit 3 gives 4 + 1 − 3 = 2, so
        // the first two elements in comparator order are offered for deletion.
        int overflow = downloaded.size() + newCount - getAutoDeleteLimit(context);
        final List<Element> overflowElements = selectOverflowElements(downloaded, overflow);
        showDeleteDialogWithCallback(overflowElements, context, callback);
    }

    /**
     * Counts only elements whose status is DOWNLOADED against the settings limit, with no pending
     * additions. Passing userInitiated true skips the check of the user preference.
     */
    public void autoDeleteIfNeeded(boolean userInitiated, Activity context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        if (shouldAutoDelete(userInitiated, context)) {
            List<Element> downloaded = shelfService.getElementsByStatus(DownloadStatus.DOWNLOADED);
            int overflow = downloaded.size() - getAutoDeleteLimit(context);

            final List<Element> overflowElements = selectOverflowElements(downloaded, overflow);
            showDeleteDialog(overflowElements, context);
        }
    }

    /**
     * Uses the caller's aimedCount as the target instead of the settings limit. It always applies
     * the background gate, so the user preference must be enabled.
     */
    public void deleteOverflow(int aimedCount, Activity context) {
        Intrinsics.checkParameterIsNotNull(context, "context");

        if (shouldAutoDelete(false, context)) {
            // Only delete items if the user enabled auto deletion...
            List<Element> downloaded = shelfService.getElementsByStatus(DownloadStatus.DOWNLOADED);
            // An aimedCount at or above the downloaded count gives an overflow of zero or less,
            // which selects nothing and shows no dialog.
            int overflow = downloaded.size() - aimedCount;

            final List<Element> overflowElements = selectOverflowElements(downloaded, overflow);

            showDeleteDialog(overflowElements, context);
        }
    }

    /**
     * An empty list shows nothing at all. Anko's alert passes the AlertBuilder to invoke, which
     * casts it and forwards it to configure before show() displays the dialog.
     */
    private void showDeleteDialogWithCallback(final List<? extends Element> elementList, final Activity context, final DeleteCallback callback) {
        if (!elementList.isEmpty()) {
            final String message = buildDownloadLimitMessage(elementList);

            AndroidDialogsKt.alert(AnkoContext.Companion.create(context, false).getCtx(), new Function1() {
                public void configure(AlertBuilder<? extends DialogInterface> dialogBuilder) {
                    Intrinsics.checkParameterIsNotNull(dialogBuilder, "$receiver");

                    dialogBuilder.setMessage(message);

                    String deleteNow = localizer.getTranslator().translate(R.string.auto_issue_deletion_alertview_option_delete_now);
                    // The positive button refreshes every listed element in list order and only
                    // then calls callback.onComplete, so the callback runs after all removals have
                    // been requested.
                    dialogBuilder.positiveButton(deleteNow, new Function1() {
                        public void onDelete(DialogInterface it) {
                            Intrinsics.checkParameterIsNotNull(it, "it");

                            for (Element cur : elementList) {
                                Timber.i("Removing download on element %s", cur.getName());
                                downloadRemover.refreshItem(cur);
                            }

                            callback.onComplete();
                        }

                        @Override
                        public Object invoke(Object o) {
                            onDelete((DialogInterface) o);
                            return Unit.INSTANCE;
                        }
                    });

                    String deleteLater = localizer.getTranslator().translate(R.string.auto_issue_deletion_alertview_option_delete_later);
                    // The delete-later option only null-checks the dialog, so no element is
                    // touched and the callback is skipped.
                    dialogBuilder.negativeButton(deleteLater, DeleteLaterNoOpListener.INSTANCE);
                }

                @Override
                @SuppressWarnings("unchecked")
                public Object invoke(Object o) {
                    configure((AlertBuilder<? extends DialogInterface>) o);
                    return Unit.INSTANCE;
                }
            }).show();
        }
    }

    /**
     * Unlike buildDeleteMessage, this uses one fixed translated text with no count substituted,
     * followed by one line per element name.
     */
    private String buildDownloadLimitMessage(List<? extends Element> elementList) {
        String msg = localizer.getTranslator().translate(R.string.auto_issue_deletion_alertview_message_download_limit_exceeded_android);
        // Append list of affected issues:
        for (Element e : elementList) {
            msg = msg + "\n" + e.getName();
        }

        return msg;
    }

    /**
     * Same dialog flow as showDeleteDialogWithCallback, but it uses the count-based message from
     * buildDeleteMessage and reports nothing back after deletion.
     */
    private void showDeleteDialog(final List<? extends Element> elementList, final Activity context) {
        if(!elementList.isEmpty()) {
            final String message = buildDeleteMessage(elementList);

            AndroidDialogsKt.alert(AnkoContext.Companion.create(context, false).getCtx(), new Function1() {
                public void configure(AlertBuilder<? extends DialogInterface> dialogBuilder) {
                    Intrinsics.checkParameterIsNotNull(dialogBuilder, "$receiver");

                    dialogBuilder.setMessage(message);

                    String deleteNow = localizer.getTranslator().translate(R.string.auto_issue_deletion_alertview_option_delete_now);
                    dialogBuilder.positiveButton(deleteNow, new Function1() {
                        public void onDelete(DialogInterface it) {
                            Intrinsics.checkParameterIsNotNull(it, "it");

                            for (Element cur : elementList) {
                                Timber.i("Removing download on element %s", cur.getName());
                                downloadRemover.refreshItem(cur);
                            }
                        }

                        @Override
                        public Object invoke(Object o) {
                            onDelete((DialogInterface) o);
                            return Unit.INSTANCE;
                        }
                    });

                    String deleteLater = localizer.getTranslator().translate(R.string.auto_issue_deletion_alertview_option_delete_later);
                    dialogBuilder.negativeButton(deleteLater, DeleteLaterNoOpListenerAlt.INSTANCE);
                }

                @Override
                @SuppressWarnings("unchecked")
                public Object invoke(Object o) {
                    configure((AlertBuilder<? extends DialogInterface>) o);
                    return Unit.INSTANCE;
                }
            }).show();
        }

    }
    
	/**
	 * Returns a new list with the first overflow elements of a sorted copy, so the caller's list
	 * is not reordered. An overflow of zero or less yields an empty list, and an overflow at or
	 * above the size yields every element. For example, five elements with overflow 2 give the two
	 * that sort first.
	 */
	private List<Element> selectOverflowElements(List<? extends Element> elements, int overflow) {

        Iterable sortedElements = CollectionsKt.sortedWith(elements, ElementOrderComparator.INSTANCE);

		List<Element> overflowElements = new ArrayList<Element>();

        int nextIndex = 0;
        for (Object item : sortedElements) {

            // Guards against the index wrapping past Integer.MAX_VALUE. throwIndexOverflow raises
            // an exception, and the throw null line below it is reached only if that call returns.
            if (nextIndex < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }

            int index = nextIndex++;
                Element app = (Element)item;



                boolean overflow2 = false;
                
                // Sorted positions 0 through overflow − 1 are selected, so for overflow 2 the
                // elements at indexes 0 and 1 are kept.
                if (index < overflow) {
                    overflow2 = true;
                } else {
                    overflow2 = false;
                }

                if (overflow2) {
                    overflowElements.add(app);
                }
            }
        return overflowElements;
    }

    /**
     * The preference is stored as text with default "3". A non-numeric value makes
     * Integer.parseInt throw NumberFormatException, which propagates to every public entry point
     * that reads the limit.
     */
    private int getAutoDeleteLimit(Context context) {
        return Integer.parseInt(settings.getString(context.getString(R.string.pref_auto_delete_value), "3"));
    }

    /**
     * Orders elements ascending by download-state rank and then by download date, so the ones that
     * sort first are the ones selectOverflowElements picks.
     */
    static final class ElementOrderComparator<T> implements Comparator<Element> {
        public static final ElementOrderComparator INSTANCE = new ElementOrderComparator();

        @Override
        public final int compare(Element o1, Element o2) {

            // When every element is DOWNLOADED, as in autoDeleteIfNeeded, all ranks are 3 and the
            // download date alone decides the order.
            int r1 = stateRank(o1.getDownloadStatus());
            int r2 = stateRank(o2.getDownloadStatus());
            if(r1 != r2) {
                return r1 < r2 ? -1 : 1;
            }
            {
                // Within the same state, elements with a date compare by date; an element without a
                // date sorts before one with a date.
                if(o1.getDownloadDate() != null) {
                    if(o2.getDownloadDate() != null) {
                        // Two dated elements sort ascending by their date's compareTo, so the
                        // smaller date comes first and is selected for deletion first.
                        return o1.getDownloadDate().compareTo(o2.getDownloadDate());
                    } else {
                        // o1 has a date and o2 has none, so o1 sorts after o2.
                        return 1;
                    }
                } else {
                    if (o2.getDownloadDate() == null) {
                        return 0;
                    }
                }
            }
            // Reached only when o1 has no date and o2 has one, so the element without a date sorts
            // first.
            return -1;

        }

        /**
         * REQUESTED ranks 0, DOWNLOADING 1 and EXTRACTING 2. Every other status, null included,
         * ranks 3 and sorts last.
         */
        private static int stateRank(DownloadStatus status) {
            if (status == DownloadStatus.REQUESTED) return 0;
            if (status == DownloadStatus.DOWNLOADING) return 1;
            if (status == DownloadStatus.EXTRACTING) return 2;
            return 3;
        }
    }

    /**
     * Listener for the delete-later option of the download-limit dialog. It checks its argument
     * for null and does nothing else.
     */
    static final class DeleteLaterNoOpListener extends Lambda implements Function1 {
        public static final DeleteLaterNoOpListener INSTANCE = new DeleteLaterNoOpListener();

        @Override
        public Object invoke(Object o) {
            onClick((DialogInterface) o);
            return Unit.INSTANCE;
        }


        /**
         * The 1 is the arity of this Kotlin function object, which takes one DialogInterface.
         */
        DeleteLaterNoOpListener() {
            super(1);
        }

        public final void onClick(DialogInterface it) {
            Intrinsics.checkParameterIsNotNull(it, "it");
        }
    }

    /**
     * Behaves the same as DeleteLaterNoOpListener, but is used by showDeleteDialog.
     */
    static final class DeleteLaterNoOpListenerAlt extends Lambda implements Function1 {
        public static final DeleteLaterNoOpListenerAlt INSTANCE = new DeleteLaterNoOpListenerAlt();

        @Override
        public Object invoke(Object o) {
            onClick((DialogInterface) o);
            return Unit.INSTANCE;
        }


        DeleteLaterNoOpListenerAlt() {
            super(1);
        }

        public final void onClick(DialogInterface it) {
            Intrinsics.checkParameterIsNotNull(it, "it");
        }
    }


}
