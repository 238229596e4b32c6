package norratra;

/**
 * One entry of a SectionPicker: the text it shows (also set and read as "value") and its position
 * in its list.
 */
public class PickerItem {
    public String text;
    public int index;

    public String getValue() {
        return text;
    }

    public void setValue(String value) {
        this.text = value;
    }
}
