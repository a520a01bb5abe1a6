package app.access;

/**
 * A mutable name and value holder with no getters.
 */
public class NameValuePair {

    // Members
    private String name;
    private String value;

    // Methods

    public NameValuePair(){
    }

    public void setValue(String value){
        this.value = value;
    }

    public void setName(String name){
        this.name = name;
    }

}
