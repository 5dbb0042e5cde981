// Stand-in for the native page engine (XCore, C++ behind SWIG/JNI, not part of this tree): a popup-video link on a page.
package de.syritia.blaetterkatalog.xcore.binding;

public class PopupVideo {
    private final String videoURI;

    public PopupVideo(String videoURI) {
        this.videoURI = videoURI;
    }

    public String getVideoURI() {
        return videoURI;
    }
}
