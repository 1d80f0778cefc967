/*
 * Lazily builds one shared holder for an RSA public and private key loaded from encoded text, and
 * hands out a new random key string on each request.
 */
package com.quadarex.driver.entity;

import com.quadarex.driver.utils.MD5Utils;
import com.quadarex.driver.utils.RsaUtils;

import java.io.Serializable;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.UUID;

public class SecurityEntity implements Serializable {

    private static SecurityEntity securityEntity;

    private PublicKey   publicKey   = null;
    private PrivateKey  privateKey  = null;

    /**
     * Keys are loaded once, inside the synchronized first call. If either load throws, the
     * exception is discarded and any key not yet assigned stays null. That instance is still
     * cached, so loading is not retried.
     */
    public static synchronized SecurityEntity getInstance() {
        if (securityEntity == null) {
            securityEntity = new SecurityEntity();
            try {
                securityEntity.publicKey = RsaUtils.loadPublicKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDFYMkG2gO5vEX6h6SEIPv3i/YRd/Uplc/F8Qs8lIQis9yL940EywyAyfIphrnFhCx3DKgEksVTDe5ID/MJRi2E1FR2CZVr0wDHZxLfgvNFve38RyfLdxvAtevh2ND2yqE5mGSjKtOj9dQTaNYaAHaOLOPFZ1ve5RZb66JwwO8z/wIDAQAB");
                securityEntity.privateKey = RsaUtils.loadPrivateKey("YOUR_RSA_PRIVATE_KEY");
            } catch (Exception e) {}
        }
        return securityEntity;
    }

    /**
     * Each call encodes a new random UUID with MD5Utils, so each call returns a different value
     * and nothing is stored; callers must keep the value they need.
     */
    public String getAesPublicKey() {
        return MD5Utils.encode(UUID.randomUUID().toString());
    }

    public PublicKey getPublicKey() {
        return publicKey;
    }

    public PrivateKey getPrivateKey() {
        return privateKey;
    }
}
