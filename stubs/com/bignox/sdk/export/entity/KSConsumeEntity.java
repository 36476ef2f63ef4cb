/* Stand-in for the channel SDK's payment order (see NoxSDKPlatform). */
package com.bignox.sdk.export.entity;

public class KSConsumeEntity {

    private String goodsOrderId;
    private String goodsTitle;
    private String goodsDesc;
    private String privateInfo;
    private long orderCoin;
    private String notifyUrl;

    public void setGoodsOrderId(String goodsOrderId) {
        this.goodsOrderId = goodsOrderId;
    }

    public void setGoodsTitle(String goodsTitle) {
        this.goodsTitle = goodsTitle;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public void setPrivateInfo(String privateInfo) {
        this.privateInfo = privateInfo;
    }

    public void setOrderCoin(long orderCoin) {
        this.orderCoin = orderCoin;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    @Override
    public String toString() {
        return "order=" + goodsOrderId + " title=" + goodsTitle + " desc=" + goodsDesc
                + " private=" + privateInfo + " coin=" + orderCoin + " notify=" + notifyUrl;
    }
}
