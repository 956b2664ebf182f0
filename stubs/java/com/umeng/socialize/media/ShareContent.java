// Stand-in for the Umeng share SDK, which can't be had here: what one share posts (title, text,
// the link it opens and the image URL; any of them may be null).
package com.umeng.socialize.media;

public class ShareContent {

    private final String title;
    private final String text;
    private final String targetUrl;
    private final String imageUrl;

    public ShareContent(String title, String text, String targetUrl, String imageUrl) {
        this.title = title;
        this.text = text;
        this.targetUrl = targetUrl;
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
