/*
 * Holds one order's summary, such as its date, time, state, total, payment and address, as eight
 * string fields with plain getters and setters. The class is package-private, so only code in
 * omar.com.store can name it, even though its fields and accessors are public.
 */
package omar.com.store;

class DAOrders {
    public String OrderDate;
    public String OrderTime;
    public String OrderState;
    public String OrderRest;
    public String OrderGet;
    /**
     * Kept as text like every other field here, so no number or format check happens when it is
     * set.
     */
    public String OrderTotal;
    public String OrderPayment;
    public String OrderAddress;


    public String getOrderAddress() {
        return OrderAddress;
    }

    public void setOrderAddress(String orderAddress) {
        OrderAddress = orderAddress;
    }

    public String getOrderPayment() {
        return OrderPayment;
    }

    public void setOrderPayment(String orderPayment) {
        OrderPayment = orderPayment;
    }

    public String getOrderTotal() {
        return OrderTotal;
    }

    public void setOrderTotal(String orderTotal) {
        OrderTotal = orderTotal;
    }

    public String getOrderGet() {
        return OrderGet;
    }

    public void setOrderGet(String orderGet) {
        OrderGet = orderGet;
    }

    public String getOrderRest() {
        return OrderRest;
    }

    public void setOrderRest(String orderRest) {
        OrderRest = orderRest;
    }

    public String getOrderDate() {
        return OrderDate;
    }

    public void setOrderDate(String orderDate) {
        OrderDate = orderDate;
    }

    public String getOrderTime() {
        return OrderTime;
    }

    public void setOrderTime(String orderTime) {
        OrderTime = orderTime;
    }

    public String getOrderState() {
        return OrderState;
    }

    public void setOrderState(String orderState) {
        OrderState = orderState;
    }

}
