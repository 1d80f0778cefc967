package com.quadarex.driver.net.http;

public enum HttpCode
{
	UN_KNOW(-1, "未知异常"),
	CONNECTION_ERROR(-2, "服务器连接失败"),
	NET_WORK_ERROR(0, "网络异常"),
	SUCCESS(200, "成功"),
	EMPTY_CONTENT(204,"无内容"),
	NOT_FOUNT(404,"未找到"),
	DATA_OVERFLOW(413,"数据溢出"),
	SERVER_ERROR(500,"服务器错误"),
	SSL_ERROR(600, "SSL证书验证失败，请检查网络是否安全");

	private int code;
	private String statusMsg;

	HttpCode(int code, String statusMsg)
	{
		this.code = code;
		this.statusMsg = statusMsg;
	}

	/**
	 * Maps a raw status to a constant: 205 joins 204, 400 and 403 join 404, 500–505 become
	 * SERVER_ERROR, and any unlisted value becomes UN_KNOW. SSL_ERROR is never returned here.
	 */
	public static HttpCode valueOf(final int statusCode)
	{
		HttpCode status;
		switch (statusCode)
		{
			case 200:// OK: Success!
				status = SUCCESS;
				break;
			case 204:// EMPTY_CONTENT:
			case 205:// 服务器成功处理了请求，但是没有返回任何数据
				status = EMPTY_CONTENT;
				break;
			case 400:// 请求有语法问题,服务器未处理
			case 403:// NOT_FOUNT: 服务器已经理解请求
			case 404:// NOT_FOUNT: The requested resource could not be found but may be available again
				status = NOT_FOUNT;
				break;
			case 500:// Internal Server Error: The web application server encountered an unexpected situation that prevented it from fulfilling the request
			case 501:
			case 502:
			case 503:
			case 504:
			case 505:
				status = SERVER_ERROR;
				break;
			case 413:
				status = DATA_OVERFLOW;
				break;
			case 0:
				status = NET_WORK_ERROR;
				break;
			case -1:
				status = UN_KNOW;
				break;
			case -2:
				status = CONNECTION_ERROR;
				break;
			default:
				status = UN_KNOW;
		}
		
		// The raw status is written onto the shared constant, so getCode() returns the last status
		// passed in, e.g. 403 on NOT_FOUNT.
		status.setCode(statusCode);

		return status;
	}

	public int getCode()
	{
		return code;
	}

	public void setCode(int code)
	{
		this.code = code;
	}

	public String getStatusMsg()
	{
		return statusMsg;
	}

	public void setStatusMsg(String statusMsg)
	{
		this.statusMsg = statusMsg;
	}
}
