/*
 * Named list of SlotInfo cues, with helpers that append a fresh cue and find a cue by its size.
 */
package app.access;

import java.util.ArrayList;
import java.util.Iterator;

public class CueList extends ArrayList<SlotInfo> {

    private String  name;

    public CueList(String name) {
        this.name = name;
    }

    public SlotInfo addCue() {
        SlotInfo cue = new SlotInfo();

        add(cue);

        return cue;
    }

    /**
     * Keeps the first cue whose width or height exceeds the best so far, so the result depends on
     * order: 100x50 followed by 80x60 returns the second, because 60 > 50. An empty list, or cues
     * whose sizes are all zero, gives null.
     */
    public SlotInfo findLargest() {
        int width = 0;
        int height = 0;
        SlotInfo cue = null;

        SlotInfo curr;
        for (Iterator<SlotInfo> iter = this.iterator(); iter.hasNext(); ) {
            curr = iter.next();
            if (curr.getWidth() > width || curr.getHeight() > height) {
                cue = curr;
                width = curr.getWidth();
                height = curr.getHeight();
            }
        }

        return cue;
    }

    /**
     * Returns the first cue with exactly this width and height, or null if there is none.
     */
    public SlotInfo findCue(int width, int height){

        SlotInfo curr;
        for (Iterator<SlotInfo> iter = this.iterator(); iter.hasNext(); ) {
            curr = iter.next();
            if (curr.getWidth() == width && curr.getHeight() == height) return curr;
        }

        return null;
    }

    public String getName() {
        return name;
    }

}
