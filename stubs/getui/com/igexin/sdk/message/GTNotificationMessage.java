// Stand-in for the Getui push SDK's com.igexin.sdk.message.GTNotificationMessage (a type in callbacks the app overrides).
package com.igexin.sdk.message;

public class GTNotificationMessage {
}
