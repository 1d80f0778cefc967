/*
 * Collects request parameters in separate query and body string maps, plus a URL and one attached
 * object. getAllParams merges the two maps into a new map, and toJSONString serializes that map
 * through JsonAnalysis.
 */
package com.quadarex.driver.net.http;

import com.quadarex.driver.utils.JsonAnalysis;

import java.util.HashMap;
import java.util.Map;

public class RequestParams
{

	private Map<String, String> queryParams;
	private Map<String, String> bodyParams;
	private String requestUrl;

	private Object extraObj = null;

	public RequestParams()
	{
		queryParams = new HashMap<String, String>();
		bodyParams = new HashMap<String, String>();
	}

	/**
	 * Returns the live map, so changes made through it show up in later merges and serialization.
	 */
	public Map<String, String> getBodyParams()
	{
		return bodyParams;
	}

	public void addBodyParams(String key, String value)
	{
		bodyParams.put(key, value);
	}

	public Map<String, String> getQueryParams()
	{
		return queryParams;
	}

	public void addQueryParams(String key, String value)
	{
		queryParams.put(key, value);
	}

	/**
	 * Body entries are copied after query entries, so the body value wins on a duplicate key; e.g.
	 * query page=1 and body page=2 give page=2.
	 */
	public Map<String, String> getAllParams()
	{
		Map<String, String> allParams = new HashMap<String, String>();
		allParams.putAll(queryParams);
		allParams.putAll(bodyParams);
		return allParams;
	}

	public void addExtraObj(Object obj)
	{
		this.extraObj = obj;
	}

	public Object getExtraObj()
	{
		return extraObj;
	}

	public String getRequestUrl()
	{
		return requestUrl;
	}

	public void setRequestUrl(String requestUrl)
	{
		this.requestUrl = requestUrl;
	}

	public String toJSONString()
	{
		return JsonAnalysis.toJson(getAllParams());
	}
}
