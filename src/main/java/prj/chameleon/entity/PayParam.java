/*
 * Immutable pair of a game order id and its price in cents, handed to buy; the buy test turns 650
 * cents into saveValue 60.
 */
package prj.chameleon.entity;

public class PayParam {
    private final String orderId;
    private final int realPayMoney;

    /**
     * @param realPayMoney the price in cents
     */
    public PayParam(String orderId, int realPayMoney) {
        this.orderId = orderId;
        this.realPayMoney = realPayMoney;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getRealPayMoney() {
        return realPayMoney;
    }
}
