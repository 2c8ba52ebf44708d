/* Stand-in for the Kakao SDK's LinkObject. */
package com.kakao.message.template;

public class LinkObject {

    final String mobileWebUrl;

    private LinkObject(String mobileWebUrl) {
        this.mobileWebUrl = mobileWebUrl;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private String mobileWebUrl;

        public Builder setMobileWebUrl(String url) {
            mobileWebUrl = url;
            return this;
        }

        public LinkObject build() {
            return new LinkObject(mobileWebUrl);
        }
    }
}
