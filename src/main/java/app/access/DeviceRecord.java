/*
 * A mutable record of one device: its id, number, serial, tag, label, limit and flags, with
 * defaults set in the constructor.
 */
package app.access;

import util.StringUtils;
import java.util.regex.Pattern;

public class DeviceRecord {

    // Six letters or digits, then [C/O/N/P/S][1/2]DA, optionally followed by 16 or -opus16
    private static final Pattern ID_PATTERN = Pattern.compile("[A-Z0-9]{6}[CONPS][12]DA(16|-opus16)?", Pattern.CASE_INSENSITIVE);

    // Members
    private String id;
    private String number;

    private String serial;
    private String owner;
    private String tag;
    private String extra;
    private String label;
    private int limit;
    private long timestamp;
    private boolean active;

    // Methods

    public DeviceRecord() {
        this.extra = null;
        this.label = "";
        // A new record is inactive with an empty label and a limit of 100; id, number, serial and
        // tag stay null until set, so hasSerial and hasNumber start false.
        this.limit = 100;
        this.timestamp = 0;
        this.active = false;
        this.owner = null;
    }

    public String getLabel(){
        return this.label;
    }

    public String getSerial(){
        return this.serial;
    }

    public String getTag(){
        return this.tag;
    }

    public String getId(){
        return this.id;
    }

    public String getExtra(){
        return this.extra;
    }

    public String getNumber(){
        return this.number;
    }

    public int getLimit(){
        return this.limit;
    }

    public boolean hasSerial(){
        return StringUtils.hasText(this.serial);
    }

    public boolean hasNumber(){
        return StringUtils.hasText(this.number);
    }

    public boolean isActive(){
        return this.active;
    }

    public void setLabel(String label){
        this.label = label;
    }

    public void setSerial(String serial){
        this.serial = serial;
    }

    public void setTag(String tag){
        this.tag = tag;
    }

    public void setId(String id){
        this.id = id;
    }

    /**
     * The flag picks the field to write. true stores the text as the number; false stores it as
     * the id, replacing any earlier id. So setNumber("12", false) leaves the number unchanged and
     * sets the id to "12".
     */
    public void setNumber(String number, boolean numeric){
        if (numeric) {
            this.number = number;
        }
        else {
            this.id = number;
        }
    }

    public void setActive(boolean active){
        this.active = active;
    }

}
