/*
 * A list of device records with a lookup cache. findDevice first checks a map of earlier hits,
 * then scans the list for a record whose id or number matches, and stores any hit for later calls.
 * addDevice only appends, so the map fills through lookups alone.
 */
package app.access;

import util.StringUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DeviceRegistry extends ArrayList<DeviceRecord> {

    private final Map<String,DeviceRecord> index;

    public DeviceRegistry() {
        this.index = new HashMap<>();
    }

    public DeviceRecord addDevice(String id){
        DeviceRecord result = new DeviceRecord();
        result.setId(id);
        this.add(result);
        return result;
    }

    /**
     * The id must be non-null, since replace is called on it. "%20" becomes a space first, so
     * "AB%201" and "AB 1" share one cache entry. A miss is not cached and rescans every time. In
     * each record the id is compared before the number, and the first matching record wins.
     */
    public DeviceRecord findDevice(String id){
        id = id.replace("%20", " ");
        DeviceRecord result = index.get(id);
        if (null == result) {
            // The id may match either the device id or the device number
            String normalizedId = StringUtils.normalize(id);
            for (DeviceRecord r : this) {
                String deviceId = StringUtils.normalize(r.getId());
                if (StringUtils.hasText(deviceId) && deviceId.equalsIgnoreCase(normalizedId)) {
                    result = r;
                    break;
                }
                String deviceNumber = StringUtils.normalize(r.getNumber());
                if (StringUtils.hasText(deviceNumber) && deviceNumber.equalsIgnoreCase(normalizedId)) {
                    result = r;
                    break;
                }
            }
            if (null != result) {
                index.put(id, result);
            }
        }
        return result;
    }

    public boolean containsDevice(String id){
        return null != this.findDevice(id);
    }

}
