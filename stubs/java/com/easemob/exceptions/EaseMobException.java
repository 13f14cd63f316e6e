// Stand-in for EaseMob chat SDK 2.x com.easemob.exceptions.EaseMobException (the SDK is not on the
// build path): the checked exception thrown by EMMessage.getStringAttribute(String).
package com.easemob.exceptions;

public class EaseMobException extends Exception {
    public EaseMobException(String message) {
        super(message);
    }
}
