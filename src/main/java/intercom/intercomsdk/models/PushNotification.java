package intercom.intercomsdk.models;

import android.os.Bundle;

/**
 * One push message as its extras carry it. A missing key reads as "".
 */
public class PushNotification {
    private final String receiver;
    private final String conversationId;
    private final String title;
    private final String message;
    private final String name;
    private final String imageUrl;
    private final String color;

    public PushNotification(Bundle extras) {
        receiver = read(extras, "receiver");
        conversationId = read(extras, "conversation_id");
        title = read(extras, "title");
        message = read(extras, "message");
        name = read(extras, "author_name");
        imageUrl = read(extras, "image_url");
        color = read(extras, "app_color");
    }

    private static String read(Bundle extras, String key) {
        String value = extras.getString(key);
        return value == null ? "" : value;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getColor() {
        return color;
    }
}
