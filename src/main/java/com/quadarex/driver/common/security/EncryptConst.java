package com.quadarex.driver.common.security;

/**
 * Interface fields are implicitly public static final, so these keys are compile-time constants.
 */
public interface EncryptConst {

    /**
     * rsa 密钥
     */
    String RsaPrivateKey = "YOUR_RSA_PRIVATE_KEY";
    String RsaPublicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCSrCs5izrC8TKb/kF4JfniGnQX/wqMAWBUVB4CoOY0Dd1fsAbQ7/twrg6diDDGKzdmkD4iJSKTJK3BSOBTbPYSuPFVsCO70w5myd19NpojLnLBNVzo6s4tlP+0nRLAQtJQTjPqD7eC7Jq5Cx9xb+Vtwy9VGyKczKAuevadUmNENQIDAQAB";
    /**
     * AES 秘钥
     */
    String AesPublickey = "YOUR_AES_KEY";
}
