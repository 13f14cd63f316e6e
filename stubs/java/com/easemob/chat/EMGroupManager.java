// Stand-in for EaseMob chat SDK 2.x com.easemob.chat.EMGroupManager (the SDK is not on the build
// path). The in-memory chat replacement has no groups: nothing in the project creates one, and
// only one-to-one messages are sent, so getGroup finds none.
package com.easemob.chat;

public class EMGroupManager {
    private static final EMGroupManager instance = new EMGroupManager();

    public static EMGroupManager getInstance() {
        return instance;
    }

    /**
     * Returns the group with this id, or null when it is unknown (always, here).
     */
    public EMGroup getGroup(String groupId) {
        return null;
    }
}
