package com.quadarex.driver.net.socket;

/**
 * Receives the server's reply for a packet id, or a send failure.
 */
public interface ISocketResponse {

	
	/**
	 * 服务器返回数据
	 * @param packetId
	 * @param result
	 */
	void onSocketResponse(String packetId, String result);

	/**
	 * 强制关闭，不响应
	 */
	void onSendFailure();
}
