package wizard;

/**
 * Indicates that the wizard was closed.
 */
public class WizardClosedEvent {
}
