/*
 * Extends the attendance callbacks with one reporting the result of posting a QR code punch.
 */
package com.syvaro.skytube.pt.viewModel;

import com.syvaro.skytube.ta.model.response.TAPushResponse;

public interface QRCodeAttendanceDelegate extends BaseAttendanceDelegate {

    //QRCode string post responce
    void onPostQrCode(Throwable error, TAPushResponse response);
}
