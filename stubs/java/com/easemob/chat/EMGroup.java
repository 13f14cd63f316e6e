// Stand-in for EaseMob chat SDK 2.x com.easemob.chat.EMGroup (the SDK is not on the build path):
// a chat group, of which only the name is read.
package com.easemob.chat;

public class EMGroup {
    private final String groupName;

    EMGroup(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupName() {
        return groupName;
    }
}
