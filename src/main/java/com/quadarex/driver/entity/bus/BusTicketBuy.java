/*
 * Groups an online purchase list of StationDetailItemEntity rows with two purchase counts kept as
 * strings, all exposed through plain getters and setters.
 */
package com.quadarex.driver.entity.bus;

import java.io.Serializable;
import java.util.List;

public class BusTicketBuy implements Serializable {

    private List<StationDetailItemEntity> olBuyList;
    /**
     * Both counts are strings, so callers must parse them before doing arithmetic, and a null or
     * non-numeric value is not guarded here.
     */
    private String olBuyNum;
    private String verifyBuyNum;

    public List<StationDetailItemEntity> getOlBuyList() {
        return olBuyList;
    }

    public void setOlBuyList(List<StationDetailItemEntity> olBuyList) {
        this.olBuyList = olBuyList;
    }

    public String getOlBuyNum() {
        return olBuyNum;
    }

    public void setOlBuyNum(String olBuyNum) {
        this.olBuyNum = olBuyNum;
    }

    public String getVerifyBuyNum() {
        return verifyBuyNum;
    }

    public void setVerifyBuyNum(String verifyBuyNum) {
        this.verifyBuyNum = verifyBuyNum;
    }
}
