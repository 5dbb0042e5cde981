/*
 * Declares a Dagger injector that performs member injection on a FeedbackFragment.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import dagger.android.AndroidInjector;
import de.syritia.blaetterkatalog.android.shelf.ui.feedback.FeedbackFragment;

/**
 * Subcomponent for feedback
 *
 */
public interface FeedbackSubcomponent extends AndroidInjector<FeedbackFragment> {

    /**
     * Builder through which Dagger creates this injector for one fragment.
     */
    abstract class Builder extends AndroidInjector.Builder<FeedbackFragment> {

    }

}
