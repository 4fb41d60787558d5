/*
 * Upload progress listener that also supplies log header details and a per-response notice.
 */
package app.log.upload;

import app.log.file.DeviceInfo;
import app.log.network.api.ProgressRequestBody.ProgressListener;

public interface UploadCallback extends ProgressListener {
    DeviceInfo getDeviceInfo();
    void onUploadStart();
}
