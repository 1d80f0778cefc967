/*
 * Holds the key strings for RSA and AES request encryption as interface fields. These are
 * implicitly public static final and shared by any class that references them.
 */
package com.quadarex.driver.common.security;

public interface EncryptConst {

    /**
     * rsa 密钥
     */
    String RsaPrivateKey = "YOUR_RSA_PRIVATE_KEY";
    String RsaPublicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDFYMkG2gO5vEX6h6SEIPv3i/YRd/Uplc/F8Qs8lIQis9yL940EywyAyfIphrnFhCx3DKgEksVTDe5ID/MJRi2E1FR2CZVr0wDHZxLfgvNFve38RyfLdxvAtevh2ND2yqE5mGSjKtOj9dQTaNYaAHaOLOPFZ1ve5RZb66JwwO8z/wIDAQAB";
    /**
     * AES 秘钥
     */
    String AesPublickey = "YOUR_AES_KEY";
}
