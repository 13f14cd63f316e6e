// Stand-in for EaseMob chat SDK 2.x com.easemob.chat.TextMessageBody (the SDK is not on the build
// path): a text message body.
package com.easemob.chat;

public class TextMessageBody extends MessageBody {
    private final String message;

    public TextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
