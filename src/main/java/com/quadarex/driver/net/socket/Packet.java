/*
 * One outgoing message: its text, an optional tag and callback, and an id drawn from
 * AtomicIntegerUtil when the packet is built. Both socket managers send the bare text from
 * getPacket. getMsgPacket instead frames the text with a fixed-format length header followed by
 * the tag.
 */
package com.quadarex.driver.net.socket;

import com.koushikdutta.async.callback.CompletedCallback;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

public class Packet {

    public static final String STATUS = "000001";
    public static final String GPS = "000002";

    private String tag;
    private String data;
    private int id;
    private CompletedCallback callback;

    public Packet() {
        // The id is fixed at construction and is what the send methods return to callers.
        id = AtomicIntegerUtil.getIncrementID();
    }

    public int getId() {
        return id;
    }

    public void pack(String d) {
        data = d;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    /**
     * 数据返回接口
     *
     * @param collback
     */
    public void setCallBack(CompletedCallback collback) {
        callback = collback;
    }

    public CompletedCallback getCallback() {
        return callback;
    }

    /**
     * 获取字符串数据包
     *
     * @return
     */
    public String getPacket() {
        return data;
    }

    /**
     * 获取消息数据包（长度头 + tag + 数据）
     *
     * @return
     */
    public byte[] getMsgPacket() {
        byte[] result = new byte[]{};
        try {
            // pack must have been called first, or data is null and this throws. The length counts
            // UTF-8 bytes, not chars.
            int length = data.getBytes("UTF-8").length;
            // Example: data "abc" is 3 bytes, 3 + 16 = 19, giving header "0100000019" with the
            // count zero-padded to six digits. A null tag is appended as the text "null".
            String header = String.format(Locale.US, "0100%06d", length + 16);
            result = (header + tag + data).getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }
}
