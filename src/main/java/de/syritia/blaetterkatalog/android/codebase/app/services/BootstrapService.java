/*
 * Background IntentService that, for each intent it handles, reloads every injected Orderable
 * component in sorted order on the service's worker thread. It reports progress on the Otto bus:
 * one event per component, then a final finished event. BootstrapServiceMembersInjector fills both
 * fields before the service runs.
 */
package de.syritia.blaetterkatalog.android.codebase.app.services;

import android.content.Intent;

import com.squareup.otto.Bus;

import dagger.android.AndroidInjector;
import dagger.android.DaggerIntentService;

import de.syritia.blaetterkatalog.android.codebase.app.Orderable;
import de.syritia.blaetterkatalog.android.codebase.app.events.BootstrapComponentEvent;
import de.syritia.blaetterkatalog.android.codebase.app.events.BootstrapFinishedEvent;
import timber.log.Timber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class BootstrapService extends DaggerIntentService
{

    /**
     * Set by injection. If it is null, no component is reloaded and only the finished event is
     * posted.
     */
    Set<Orderable> components;

    Bus eventBus;

    public BootstrapService()
    {
        super(BootstrapService.class.getName());
    }

    @Override
    public void onHandleIntent(Intent intent)
    {
        if (components != null)
        {
            // A Set has no order, so it is copied into a list and sorted by Orderable's own
            // compareTo. The components reload in that order.
            List<Orderable> sortedComponents = new ArrayList<>(components);
            Collections.sort(sortedComponents);
            for (Orderable component : sortedComponents)
            {
                Timber.i("Bootstrapping: '%s'.", component.getLabel());
                component.reload();
                Timber.i("Bootstrapped: '%s'.", component.getLabel());
                // Posted only after reload returns, so subscribers see a component that is already
                // reloaded. If reload throws, the loop stops and the finished event below is not
                // posted.
                eventBus.post(new BootstrapComponentEvent(component));
            }
        }
        // Posted even when there were no components, so listeners waiting for it are always
        // released on normal completion.
        eventBus.post(new BootstrapFinishedEvent());
    }

    public interface BootstrapServiceComponent extends AndroidInjector<BootstrapService>
    {
        abstract class Builder extends AndroidInjector.Builder<BootstrapService>
        {
        }
    }
}
