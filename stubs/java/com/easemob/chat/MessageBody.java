// Stand-in for EaseMob chat SDK 2.x com.easemob.chat.MessageBody (the SDK is not on the build
// path): the body of an EMMessage. The in-memory replacement only has text bodies.
package com.easemob.chat;

public abstract class MessageBody {
}
