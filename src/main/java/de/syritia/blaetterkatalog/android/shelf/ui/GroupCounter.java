/*
 * Counts the sub-elements of every group among a sequence of wrapped shelf elements on a private
 * thread pool, one AsyncTask per element, and reports each count to a listener.
 * countAllSubElements builds the executor, submits one CountTask per wrapper, then shuts the pool
 * down so it takes no new work while queued tasks still finish. Each CountTask asks the
 * CatalogService for the count in doInBackground and, back on the main thread in onPostExecute,
 * hands it to publishCount. publishCount delivers a cloned group, carrying the new count, to the
 * listener inside a new enabled wrapper.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import android.os.AsyncTask;

import de.syritia.blaetterkatalog.android.codebase.app.model.CatalogService;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.ElementGroup;
import de.syritia.blaetterkatalog.android.codebase.app.model.catalog.Shelf;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfFilter;
import de.syritia.blaetterkatalog.android.shelf.ui.element.ElementWrapper;
import timber.log.Timber;

import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class GroupCounter {

    public static void countAllSubElements(final Iterator<ElementWrapper> i, final Shelf shelf,
                                           final CatalogService elementStore, final ShelfFilter policy, final CountListener listener) {
        final int cpuCount = Runtime.getRuntime().availableProcessors();
        // Example with 8 processors: min(7, 4) = 4 core threads and 8 * 2 + 1 = 17 at most; with 1
        // processor, min(0, 4) = 0 is raised to 2 by Math.max below, with 3 at most.
        final int minPoolSize = Math.min(cpuCount - 1, 4);

        ThreadFactory threadFactory = new ThreadFactory() {
            private final AtomicInteger counter = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "AsyncTask #" + counter.getAndIncrement());
            }
        };

        // Threads beyond the core size are created only once the 512-slot queue is full; if the
        // queue is full and all maximum threads are busy, the default handler rejects the task
        // with RejectedExecutionException.
        final ThreadPoolExecutor executor = new ThreadPoolExecutor(
                Math.max(2, minPoolSize), // core size
                cpuCount * 2 + 1, // max size
                30, // timeout & metric
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(512),
                threadFactory);
        // The iterator is fully consumed on the calling thread, but the tasks run concurrently, so
        // counts reach the listener in whatever order they finish.
        while (i.hasNext()) {
            final ElementWrapper elementWrapper = i.next();
            new CountTask(elementWrapper, shelf, elementStore, policy, listener).
                executeOnExecutor(executor);
        }

        // shutdown does not cancel anything: submitted tasks still run and the threads end once
        // the queue drains.
        executor.shutdown();
    }

    /**
     * The group is cloned so the caller's instance keeps its old count; the count becomes a
     * string, e.g. 5 becomes "5", and the new wrapper is marked enabled before the listener gets
     * it.
     */
    static void publishCount(final Shelf shelf, final CountListener listener, final ElementGroup group, final Integer count) {
        Timber.v("Publish progress of group %s in shelf %s", group.getIdentifier(), shelf.getIdentifier());

        final ElementGroup clonedGroup = group.clone();
        clonedGroup.setNumberOfSubElements(count.toString());

        final ElementWrapper wrapper = new ElementWrapper(clonedGroup);
        wrapper.setEnabled(true);
        listener.onCounted(wrapper);
    }

    public interface CountListener {
        void onCounted(ElementWrapper wrapper);
    }

    public static class CountTask extends AsyncTask<Void, Void, Integer> {
        /**
         * Stays null for non-container elements, which makes onPostExecute publish nothing for
         * them.
         */
        ElementGroup group = null;
        final ElementWrapper container;
        final Shelf shelf;
        final CatalogService elementStore;
        final ShelfFilter policy;
        final CountListener listener;

        CountTask(final ElementWrapper container,
                  final Shelf shelf, final CatalogService elementStore,
                  final ShelfFilter policy,
                  final CountListener listener) {
            this.container = container;
            this.shelf = shelf;
            this.elementStore = elementStore;
            this.policy = policy;
            this.listener = listener;
        }

        @Override
        protected Integer doInBackground(final Void... params) {
            // Non-container elements yield 0 and are not sent to the store.
            Integer count = 0;
            if (container.getElement().isContainer()) {
                group = (ElementGroup) container.getElement();
                // The selected filter bits are OR'd with 8 before counting, e.g. a selection of 3
                // is passed as 11.
                count = elementStore.saveGroup(
                    group,
                    shelf,
                    policy.getSelectedFilter() | 8);
                Timber.v(
                    "Found %d sub elementContainers of group %s in shelf %s",
                    count,
                    group.getIdentifier(),
                    shelf.getIdentifier());
            }
            return count;
        }

        @Override
        protected void onPostExecute(final Integer count) {
            // A result is published only for a group, and only when the stored sub-element value
            // does not equal the new count or the wrapper is already enabled.
            if (null != group &&
                    (!group.getNumberOfSubElements().equals(count)
                        || container.getEnabled())) {
                Timber.v(
                    "Updated %d sub elementContainers of group %s in shelf %s",
                    count,
                    group.getIdentifier(),
                    shelf.getIdentifier());
                publishCount(shelf, listener, group, count);
            }
        }
    }
}
