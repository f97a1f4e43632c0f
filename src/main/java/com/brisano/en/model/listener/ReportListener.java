/*
 * Data-free success and failure callbacks; VideoModel uses this interface for both reporting and
 * deleting videos.
 */
package com.brisano.en.model.listener;

public interface ReportListener {
    public void onSuccess();
    public void onFail();
}
