/*
 * Holds the star rating of an order review as a String rather than a number.
 */
package com.quadarex.driver.entity;

/**
 * 订单评价
 */
public class CommentEntity {
    private String star; //评分

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }
}
