/*
 * Mutable video entry with the same fields as VideoLog except the preview link: name, thumbnail
 * and video links, status and active flag, all strings that start empty rather than null. The name
 * is read through getvideoName, with a lowercase v.
 */
package com.lanvalin.redesign.log;

public class VideoLog1 {
    private String isActive = "";
    private String thumbLink = "";
    private String videoLink = "";
    private String videoName = "";
    private String videoStatus = "";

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
