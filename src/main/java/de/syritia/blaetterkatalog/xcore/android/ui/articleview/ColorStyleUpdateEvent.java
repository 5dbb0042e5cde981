package de.syritia.blaetterkatalog.xcore.android.ui.articleview;

/**
 * Posted on the bus when the article view's colours or font size were changed in the settings
 * dialog, so that the shown article applies them.
 */
public class ColorStyleUpdateEvent {
}
