/*
 * Holds a section's name and image path as two public strings with plain getters and setters.
 */
package omar.com.store;

public class DASections {
    public String SectionName;
    public String SectionImage;


    public String getSectionName() {
        return SectionName;
    }

    public void setSectionName(String sectionName) {
        this.SectionName = sectionName;
    }

    public String getSectionImage() {
        return SectionImage;
    }

    public void setSectionImage(String sectionImage) {
        this.SectionImage = sectionImage;
    }

}
