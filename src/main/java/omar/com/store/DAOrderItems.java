/*
 * Holds one item of an order as eight public string fields with plain getters and setters.
 * RVAOrderItems reads all of them to fill one card.
 */
package omar.com.store;

public class DAOrderItems {

    /**
     * In RVAOrderItems, consecutive items with the same value form one section, and the header
     * shows only where this value changes from the previous item.
     */
    public String  OrderSection;
    public String OrderName;
    public String OrderDetails;
    public String OrderPrice;
    public String OrderQuantity;
    public String OrderTotal;
    /**
     * RVAOrderItems appends this path to the url string resource and hands the result to Picasso.
     */
    public String OrderImage;
    /**
     * Read as "1" for a filled favourite icon or "2" for an empty one; any other value sets no
     * icon.
     */
    public String OrderFav;


    public String getOrderSection() {
        return OrderSection;
    }

    public void setOrderSection(String orderSection) {
        OrderSection = orderSection;
    }


    public String getOrderName() {
        return OrderName;
    }

    public void setOrderName(String orderName) {
        OrderName = orderName;
    }

    public String getOrderDetails() {
        return OrderDetails;
    }

    public void setOrderDetails(String orderDetails) {
        OrderDetails = orderDetails;
    }

    public String getOrderPrice() {
        return OrderPrice;
    }

    public void setOrderPrice(String orderPrice) {
        OrderPrice = orderPrice;
    }

    public String getOrderQuantity() {
        return OrderQuantity;
    }

    public void setOrderQuantity(String orderQuantity) {
        OrderQuantity = orderQuantity;
    }

    public String getOrderTotal() {
        return OrderTotal;
    }

    public void setOrderTotal(String orderTotal) {
        OrderTotal = orderTotal;
    }

    public String getOrderImage() {
        return OrderImage;
    }

    public void setOrderImage(String orderImage) {
        OrderImage = orderImage;
    }

    public String getOrderFav() {
        return OrderFav;
    }

    public void setOrderFav(String orderFav) {
        OrderFav = orderFav;
    }


}
