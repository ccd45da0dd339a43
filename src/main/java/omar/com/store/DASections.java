package omar.com.store;

/**
 * A section's name and image value. The setters store whatever they are given, null included.
 */
public class DASections {
    public String SectionName;
    public String SectionImage;


    public String getSectionName() {
        return SectionName;
    }

    public void setSectionName(String merchantname) {
        this.SectionName = merchantname;
    }

    public String getSectionImage() {
        return SectionImage;
    }

    public void setSectionImage(String merchantimage) {
        this.SectionImage = merchantimage;
    }

}
