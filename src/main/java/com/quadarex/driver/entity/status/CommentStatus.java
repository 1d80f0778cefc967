package com.quadarex.driver.entity.status;

/**
 * 是否已评论(1未评论 2已评论)
 */
public interface CommentStatus {

    /**
     * An unset int field (0) matches neither of these codes.
     */
    int UN_COMMENT = 1; //未评论 1
    int FINISH_COMMENT = 2; //已评论 2
}
