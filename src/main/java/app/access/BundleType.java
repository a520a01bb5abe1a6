/*
 * Names the bundle types, each with a text value; fromValue turns a value back into its type
 * through a map built once at class load.
 */
package app.access;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum BundleType {

    DEDICATED("dedicated"),
    CONTAINER("container"),
    ASSETS("assets");

    private String value;

    private static final Map<String,BundleType> lookup = new HashMap<>();

    static {
        for (BundleType type : EnumSet.allOf(BundleType.class)) {
            lookup.put(type.getValue(), type);
        }
    }

    private BundleType(String value){
        this.value = value;
    }

    /**
     * Null or an unmatched value returns null, so a caller has to handle that case.
     */
    public static BundleType fromValue(String value){
        BundleType result = null;
        if (null != value) result = lookup.get(value);
        return result;
    }

    public String getValue(){
        return this.value;
    }

}
