package com.brivovex.sdk.union.ui.iapi;

import android.net.Uri;
import android.webkit.ValueCallback;

/** Holds a web page's pending file-chooser callbacks until the chosen file comes back. */
public interface IimageChosser {
    ValueCallback<Uri> getUploadMessage();

    void setUploadMessage(ValueCallback<Uri> message);

    ValueCallback<Uri[]> getUploadMessageAboveL();

    void setUploadMessageAboveL(ValueCallback<Uri[]> messageAboveL);
}
