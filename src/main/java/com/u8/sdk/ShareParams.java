/*
 * Holds the image URL of a share request; it is null until setUrl is called.
 */
package com.u8.sdk;

/**
 * Share request for IUser.share: the URL of the image to share.
 */
public class ShareParams {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
