// Stand-in for the Easemob (HuanXin) IM SDK 2.x (com.easemob), which no registry serves: the SDK's checked exception.
package com.easemob.exceptions;

public class EaseMobException extends Exception {

    public EaseMobException(String message) {
        super(message);
    }
}
