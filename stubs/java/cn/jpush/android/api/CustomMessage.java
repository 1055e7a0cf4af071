/*
 * Stand-in for the unserved JPush Android SDK (cn.jpush.android): a custom (in-app) message handed
 * to JPushMessageReceiver.onMessage.
 */
package cn.jpush.android.api;

public class CustomMessage {
    public String messageId;
    public String appId;
    public String senderId;
    public String title;
    public String message;
    public String contentType;
    public String extra;

    @Override
    public String toString() {
        return "CustomMessage{messageId='" + messageId + "', title='" + title + "', message='" + message
                + "', contentType='" + contentType + "', extra='" + extra + "'}";
    }
}
