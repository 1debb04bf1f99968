// Stand-in for Zopim's PushData (Zendesk Chat SDK, not served here): reads a push's data as the
// chat's own: "type" zd.chat.msg (a message from "author") or zd.chat.end; anything else is no
// chat push.
package com.zopim.android.sdk.model;

import java.util.Map;

public class PushData {

    public enum Type { MESSAGE, END, NOT_CHAT }

    private final Type type;
    private final String author;
    private final String message;

    private PushData(Type type, String author, String message) {
        this.type = type;
        this.author = author;
        this.message = message;
    }

    public static PushData getChatNotification(Map<String, String> data) {
        String type = data.get("type");
        Type kind = "zd.chat.msg".equals(type) ? Type.MESSAGE : "zd.chat.end".equals(type) ? Type.END : Type.NOT_CHAT;
        return new PushData(kind, data.get("author"), data.get("message"));
    }

    public Type getType() {
        return type;
    }

    public String getAuthor() {
        return author;
    }

    public String getMessage() {
        return message;
    }
}
