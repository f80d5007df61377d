/*
 * Callback base whose single method receives the HandlerAction describing a finished send.
 */
package com.solrelio.handler;

public abstract class HandlerDataSendOfflineData {
    public abstract void onSendComplete(HandlerAction sendDataAction);
}
