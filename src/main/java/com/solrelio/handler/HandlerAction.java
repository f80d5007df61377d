/*
 * Mutable result record holding an action code, an error code and a message; -1 and null mark
 * unset values.
 */
package com.solrelio.handler;

public class HandlerAction {
    public int handlerActionCode;
    public int handlerErrorCode;
    public String handlerActionString;

    public HandlerAction () {
        handlerActionCode = -1;
        handlerErrorCode = -1;
        handlerActionString = null;
    }

}
