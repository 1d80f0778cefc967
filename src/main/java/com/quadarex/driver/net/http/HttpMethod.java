/*
 * Enumerates exactly two request methods, GET and POST.
 */
package com.quadarex.driver.net.http;

/**
 * 请求方式
 */
public enum HttpMethod {
    GET,
    POST
}
