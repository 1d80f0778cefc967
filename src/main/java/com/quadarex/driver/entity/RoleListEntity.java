/*
 * Holds one user role as a String code that is compared as text. Being Serializable, it can be
 * serialized as part of a larger object.
 */
package com.quadarex.driver.entity;

import java.io.Serializable;

/**
 * 用户角色，roleType 取值见 UserEntity.ROLE_TYPE_*
 */
public class RoleListEntity implements Serializable {
    private String roleType;

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }
}
