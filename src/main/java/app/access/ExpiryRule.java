package app.access;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import util.DateUtils;

/**
 * A trial period: the number of days from the first start, the note shown when it has
 * passed, and whether the app then closes.
 */
public class ExpiryRule {

    /**
     * Zero or less means no limit, and isExpired is then always false.
     */
    private int days = 0;
    private String note = "";
    private boolean enabled = false;

    public boolean hasLimit() {
        return this.days > 0;
    }

    /**
     * True when more than the limit's days lie between the first start and now.
     */
    public boolean isExpired(Calendar first, Calendar now) {
        // Strictly greater: with days 30, a difference of 30 days is not yet expired, but 31 is.
        return this.hasLimit()
                && DateUtils.diffTime(first.getTime(), now.getTime(), TimeUnit.DAYS) > this.days;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public String getNote() {
        return this.note;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Only stores the flag; isExpired reads days alone and does not look at it.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
