package com.quadarex.driver.view.business.netcar.deprecated;

/**
 * 网约车主界面view
 */
@Deprecated
public interface NetCarMainView {
}
