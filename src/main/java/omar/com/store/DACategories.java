package omar.com.store;

/**
 * One product row as received. Price is kept as text and shown unchanged.
 */
public class DACategories {

    public String CategoryImage;
    public String CategoryName;
    public String CategoryDetails;
    public String CategoryPrice;
    /**
     * The product lists read "1" as favourite and "2" as not. This must be non-null there.
     */
    public String CategoryFav;


    public String getCategoryImage() {
        return CategoryImage;
    }

    public void setCategoryImage(String categoryImage) {
        CategoryImage = categoryImage;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }

    public String getCategoryDetails() {
        return CategoryDetails;
    }

    public void setCategoryDetails(String categoryDetails) {
        CategoryDetails = categoryDetails;
    }

    public String getCategoryPrice() {
        return CategoryPrice;
    }

    public void setCategoryPrice(String categoryPrice) {
        CategoryPrice = categoryPrice;
    }

    public String getCategoryFav() {
        return CategoryFav;
    }

    public void setCategoryFav(String categoryFav) {
        CategoryFav = categoryFav;
    }


}
