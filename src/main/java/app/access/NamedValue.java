/*
 * Holds one name and one value, both null until set.
 */
package app.access;

/**
 * A mutable name and value holder.
 */
public class NamedValue {

    // Members
    private String name;
    private String value;

    // Methods

    public NamedValue(){
    }

    public String getName(){
        return this.name;
    }

    public String getValue(){
        return this.value;
    }

    public void setValue(String value){
        this.value = value;
    }

    public void setName(String name){
        this.name = name;
    }

}
