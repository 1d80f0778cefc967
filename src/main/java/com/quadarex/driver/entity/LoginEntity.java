/*
 * The login reply, which reuses every field of UserEntity and adds only the nested LoginType.
 */
package com.quadarex.driver.entity;

import java.io.Serializable;

/**
 * 登录返回：token、身份列表 types 与当前身份 curType，都是用户信息的一部分
 */
public class LoginEntity extends UserEntity {

    /**
     * 司机身份（业务类型）
     */
    public static class LoginType implements Serializable {
        /**
         * Each LoginType is one business type a driver may hold, as a code and a display name. The
         * code is a String and is compared as text. The nested class is static and Serializable,
         * so an entry can be passed on its own.
         */
        private String type;     //业务类型，如 "17"
        private String typeName; //业务名称

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }
    }
}
