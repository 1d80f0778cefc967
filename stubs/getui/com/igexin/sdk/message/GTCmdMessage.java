// Stand-in for the Getui push SDK's com.igexin.sdk.message.GTCmdMessage (a type in a callback the app overrides).
package com.igexin.sdk.message;

public class GTCmdMessage {
}
