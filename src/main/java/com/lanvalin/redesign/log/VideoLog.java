/*
 * Mutable description of one video entry, holding its name, thumbnail, video and preview links, a
 * status and an active flag, all as strings. Every field starts as an empty string, so getters
 * return "" rather than null unless a setter is given null. The name is read through getvideoName,
 * with a lowercase v.
 */
package com.lanvalin.redesign.log;

public class VideoLog {
    private String videoName = "";
    private String thumbLink = "";
    private String videoLink = "";
    private String previewLink = "";
    private String videoStatus = "";
    /**
     * The active flag is a string, not a boolean; this class does not interpret its value.
     */
    private String isActive = "";

    public String getvideoName() {
        return this.videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getThumbLink() {
        return this.thumbLink;
    }

    public void setThumbLink(String thumbLink) {
        this.thumbLink = thumbLink;
    }

    public String getVideoLink() {
        return this.videoLink;
    }

    public void setVideoLink(String videoLink) {
        this.videoLink = videoLink;
    }

    public String getPreviewLink() {
        return this.previewLink;
    }

    public void setPreviewLink(String previewLink) {
        this.previewLink = previewLink;
    }

    public String getVideoStatus() {
        return this.videoStatus;
    }

    public void setVideoStatus(String videoStatus) {
        this.videoStatus = videoStatus;
    }

    public String getIsActive() {
        return this.isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }
}
