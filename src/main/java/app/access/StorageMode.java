/*
 * Storage modes whose text values are camel-case, such as "preferExternal", resolved back through
 * a map filled at class load.
 */
package app.access;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum StorageMode {

    AUTO("auto"),
    PREFER_EXTERNAL("preferExternal"),
    INTERNAL_ONLY("internalOnly");

    private String value;

    private static final Map<String,StorageMode> lookup = new HashMap<>();

    static {
        for (StorageMode type : EnumSet.allOf(StorageMode.class)) {
            lookup.put(type.getValue(), type);
        }
    }

    private StorageMode(String value){
        this.value = value;
    }

    /**
     * The lookup is exact, so "preferexternal" returns null, as do null and any unknown value.
     */
    public static StorageMode fromValue(String value){
        StorageMode result = null;
        if (null != value) result = lookup.get(value);
        return result;
    }

    public String getValue(){
        return this.value;
    }

}
