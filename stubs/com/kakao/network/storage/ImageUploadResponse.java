/* Stand-in for the Kakao SDK's ImageUploadResponse (where an uploaded image is served). */
package com.kakao.network.storage;

public class ImageUploadResponse {

    private final ImageInfo original;

    public ImageUploadResponse(ImageInfo original) {
        this.original = original;
    }

    public ImageInfo getOriginal() {
        return original;
    }

    public static class ImageInfo {
        private final String url;

        public ImageInfo(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
