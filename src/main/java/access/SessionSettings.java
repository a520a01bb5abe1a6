package access;

/**
 * What holds for this session only, such as the name of the user it was granted to.
 */
public class SessionSettings {

    /**
     * Starts empty rather than null, so the getter returns null only after null is set.
     */
    private String sessionValue = "";

    public String getSessionValue() {
        return this.sessionValue;
    }

    public void setSessionValue(String sessionValue) {
        this.sessionValue = sessionValue;
    }
}
