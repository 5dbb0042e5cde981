// Stand-in for the native page engine (XCore, C++ behind SWIG/JNI, not part of this tree): the engine's
// process-wide state; getConfig() is the one application config.
package de.syritia.blaetterkatalog.xcore;

public class Application {
    private static final ApplicationConfig config = new ApplicationConfig();

    public static ApplicationConfig getConfig() {
        return config;
    }
}
