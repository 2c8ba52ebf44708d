/* Stand-in for the Kakao SDK's ContentObject (the content of a feed message). */
package com.kakao.message.template;

public class ContentObject {

    final String title;
    final String imageUrl;
    final String description;
    final LinkObject link;

    private ContentObject(String title, String imageUrl, String description, LinkObject link) {
        this.title = title;
        this.imageUrl = imageUrl;
        this.description = description;
        this.link = link;
    }

    public static Builder newBuilder(String title, String imageUrl, String description, LinkObject link) {
        return new Builder(new ContentObject(title, imageUrl, description, link));
    }

    public static class Builder {
        private final ContentObject content;

        Builder(ContentObject content) {
            this.content = content;
        }

        public ContentObject build() {
            return content;
        }
    }
}
