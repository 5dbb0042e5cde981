// Stand-in for Anko (not served by any registry here): the configuration values that
// AnkoInternals.testConfiguration compares with the current configuration.
package org.jetbrains.anko

enum class ScreenSize { SMALL, NORMAL, LARGE, XLARGE }

enum class UiMode { NORMAL, CAR, DESK, TELEVISION, APPLIANCE, WATCH }

enum class ScreenOrientation { PORTRAIT, LANDSCAPE, SQUARE }
