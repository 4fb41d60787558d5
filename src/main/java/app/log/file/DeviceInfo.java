/*
 * Holds device and app details and renders them as four labelled lines, each ended by the platform
 * line separator, plus one blank line; LogFileWriter writes this text as the header of each
 * decrypted log.
 */
package app.log.file;

public class DeviceInfo {
    public String osVersion     = "";
    public String deviceModel   = "";
    public String appVersion    = "";
    public String appName       = "";

    public String describe() {
        String newLine = System.getProperty("line.separator");
        return  new StringBuilder("Android OS: ").append(osVersion).append(newLine)
                .append("Model: ").append(deviceModel).append(newLine)
                .append("App Ver.: ").append(appVersion).append(newLine)
                .append("App Name: ").append(appName).append(newLine).append(newLine)
                .toString();
    }
}
