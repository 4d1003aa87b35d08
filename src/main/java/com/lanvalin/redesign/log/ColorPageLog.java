/*
 * Mutable holder pairing an advertisement URL with an image string; both fields stay null until
 * their setters run.
 */
package com.lanvalin.redesign.log;

public class ColorPageLog {

    private String advertisementURL;
    private String image;

    public String getAdvertisementURL() {
        return this.advertisementURL;
    }

    public void setAdvertisementURL(String advertisementURL) {
        this.advertisementURL = advertisementURL;
    }

    public String getImage() {
        return this.image;
    }

    public void setImage(String mImageURL) {
        this.image = mImageURL;
    }
}
