package com.brivevik.interfaces;

/**
 * Implemented by the app to receive the backend's replies.
 */
public interface CallBack {
    /**
     * @param response the reply body
     */
    void onSuccess(String response);

    /**
     * @param error the backend's error text, or a generic text when there is no reply
     */
    void onFailure(String error);
}
