package omar.com.store;

/**
 * One ad in the home slider: its title and image path. The setters store whatever they are
 * given, null included.
 */
public class SliderItem {
    public String Title;
    public String Image;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        this.Title = title;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        this.Image = image;
    }

}
