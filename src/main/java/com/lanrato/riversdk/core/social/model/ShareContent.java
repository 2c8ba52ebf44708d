package com.lanrato.riversdk.core.social.model;

/**
 * What a social share posts: title, text, preview image (thumbUrl or imageUrl) and link.
 */
public class ShareContent {
    public String title;
    public String description;
    public String thumbUrl;
    public String imageUrl;
    public String linkUrl;

    @Override
    public String toString() {
        return "ShareContent{title=" + title + ", description=" + description + ", thumbUrl=" + thumbUrl
                + ", imageUrl=" + imageUrl + ", linkUrl=" + linkUrl + "}";
    }
}
