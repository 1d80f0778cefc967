/*
 * Declares a class with no fields or methods, carrying no data.
 */
package com.quadarex.driver.entity.inter;

public class InterOrderListEntity {
}
