/*
 * Three callbacks for a download: preparation, success with its id, or failure with the error.
 */
package com.sdk.aiqu.domain;

public interface AndroidDownloadManagerListener {
    public void onPrepare();

    public void onSuccess(String downloadId);

    public void onFailed(Throwable e);
}
