/*
 * Holds one basket row as eight public string fields, each with a plain getter and setter, and
 * does no parsing or checking. RVABasket reads all eight when it binds a card, so every value
 * arrives there as display text.
 */
package omar.com.store;

public class DABasket {

    /**
     * RVABasket compares this with the previous row's value to decide where a section header goes,
     * so rows of one section must sit next to each other in the list.
     */
    public String  BasketSection;
    public String BasketName;
    public String BasketDetails;
    public String BasketPrice;
    public String BasketQuantity;
    public String BasketTotal;
    public String BasketImage;
    /**
     * RVABasket shows the filled icon for "1" and the empty one for "2", and leaves the icon
     * unchanged for any other value.
     */
    public String BasketFav;


    public String getBasketSection() {
        return BasketSection;
    }

    public void setBasketSection(String basketSection) {
        BasketSection = basketSection;
    }


    public String getBasketName() {
        return BasketName;
    }

    public void setBasketName(String basketName) {
        BasketName = basketName;
    }

    public String getBasketDetails() {
        return BasketDetails;
    }

    public void setBasketDetails(String basketDetails) {
        BasketDetails = basketDetails;
    }

    public String getBasketPrice() {
        return BasketPrice;
    }

    public void setBasketPrice(String basketPrice) {
        BasketPrice = basketPrice;
    }

    public String getBasketQuantity() {
        return BasketQuantity;
    }

    public void setBasketQuantity(String basketQuantity) {
        BasketQuantity = basketQuantity;
    }

    public String getBasketTotal() {
        return BasketTotal;
    }

    public void setBasketTotal(String basketTotal) {
        BasketTotal = basketTotal;
    }

    public String getBasketImage() {
        return BasketImage;
    }

    public void setBasketImage(String basketImage) {
        BasketImage = basketImage;
    }

    public String getBasketFav() {
        return BasketFav;
    }

    public void setBasketFav(String basketFav) {
        BasketFav = basketFav;
    }


}
