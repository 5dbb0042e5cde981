/*
 * Dagger factory that returns one shared factory instance and creates a new TransitionHelper on
 * every get call.
 */
package de.syritia.blaetterkatalog.android.cfl.ui.view;

public final class TransitionHelperFactory implements dagger.internal.Factory<TransitionHelper> {
  private static final TransitionHelperFactory INSTANCE = new TransitionHelperFactory();

  @Override
  public TransitionHelper get() {
    return new TransitionHelper();
  }

  public static TransitionHelperFactory create() {
    return INSTANCE;
  }
}
