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
     * The keys are loaded only on the first call. If either load throws, the instance is still
     * stored and returned, and any key not yet loaded stays null for the rest of the process.
     */
    public static synchronized SecurityEntity getInstance() {
        if (securityEntity == null) {
            securityEntity = new SecurityEntity();
            try {
                securityEntity.publicKey = RsaUtils.loadPublicKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCSrCs5izrC8TKb/kF4JfniGnQX/wqMAWBUVB4CoOY0Dd1fsAbQ7/twrg6diDDGKzdmkD4iJSKTJK3BSOBTbPYSuPFVsCO70w5myd19NpojLnLBNVzo6s4tlP+0nRLAQtJQTjPqD7eC7Jq5Cx9xb+Vtwy9VGyKczKAuevadUmNENQIDAQAB");
                securityEntity.privateKey = RsaUtils.loadPrivateKey("YOUR_RSA_PRIVATE_KEY");
            } catch (Exception e) {}
        }
        return securityEntity;
    }

    /**
     * Each call gives a different value, since the input is a fresh random UUID.
     */
    public String getAesPublicKey() {
        String code = MD5Utils.encode(UUID.randomUUID().toString());
        return code;
    }

    public PublicKey getPublicKey() {
        return publicKey;
    }

    public PrivateKey getPrivateKey() {
        return privateKey;
    }
}
