/*
 * LogUploader settings: base URL, headers, and DeviceId and RequestId form values.
 */
package app.log.upload;

import java.util.Map;

public class ReportConfig {
    public String url;
    public Map<String, String> headers;
    public String deviceId;
    public String requestId;
}
