/*
 * Listener whose completion callback does nothing, for callers that need no notification.
 */
package com.meldalio;

public final class NoOpOnShowAdCompleteListener implements MyApplication.OnShowAdCompleteListener {
    NoOpOnShowAdCompleteListener() {
    }

    @Override
    public void onComplete() {
    }
}
