/*
 * Maps the type codes "0" to "3" onto plaintext, RSA, DES and AES. Each static is* helper compares
 * a received code string against one constant's code.
 */
package com.quadarex.driver.common.security;

public enum EncryptType {

    ORIGINAL("0", "明文"),
    RSA("1", "RSA非对称加密"),
    DES("2", "DES加密"),
    AES("3", "AES加密");

    private String type;
    private String desc;

    EncryptType(String type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    public String getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }

    public static boolean isRsa(String type) {
        // Calling equals on the constant's code rather than on the argument makes a null type
        // return false instead of throwing.
        return RSA.type.equals(type);
    }

    public static boolean isOriginal(String type) {
        return ORIGINAL.type.equals(type);
    }

    public static boolean isDes(String type) {
        return DES.type.equals(type);
    }

    public static boolean isAes(String type) {
        return AES.type.equals(type);
    }
}
