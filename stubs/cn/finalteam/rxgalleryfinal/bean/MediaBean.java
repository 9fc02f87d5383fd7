/*
 * Replacement for the gallery library's media item (the library is not served by any registry):
 * one picture or video, by the path of its file.
 */
package cn.finalteam.rxgalleryfinal.bean;

public class MediaBean {
    private final String originalPath;

    public MediaBean(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }
}
