/* Stand-in for the Kakao SDK's FeedTemplate (a feed message: content and buttons). */
package com.kakao.message.template;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class FeedTemplate {

    private final ContentObject content;
    private final List<ButtonObject> buttons;

    private FeedTemplate(ContentObject content, List<ButtonObject> buttons) {
        this.content = content;
        this.buttons = buttons;
    }

    public static Builder newBuilder(ContentObject content) {
        return new Builder(content);
    }

    /** The template's fields, as the message carries them. */
    public JSONObject toJson() {
        try {
            return new JSONObject()
                    .put("title", content.title)
                    .put("image_url", content.imageUrl)
                    .put("description", content.description)
                    .put("link", content.link == null ? null : content.link.mobileWebUrl)
                    .put("buttons", buttons.size());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static class Builder {
        private final ContentObject content;
        private final List<ButtonObject> buttons = new ArrayList<>();

        Builder(ContentObject content) {
            this.content = content;
        }

        public Builder addButton(ButtonObject button) {
            buttons.add(button);
            return this;
        }

        public FeedTemplate build() {
            return new FeedTemplate(content, buttons);
        }
    }
}
