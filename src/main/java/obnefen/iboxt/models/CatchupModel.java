package obnefen.iboxt.models;

import java.io.Serializable;
import java.util.List;

/**
 * The programmes of one day, built by the catch-up screens from an EPG reply: the formatted date,
 * the day of the week, and the programmes in start order.
 */
public class CatchupModel implements Serializable {

    private String name;

    private String dayofweek;

    /**
     * No constructor sets it, so it is null until setEpgEvents is called.
     */
    private List<CatchUpEpg> epgEvents;

    public String getName() {
        return name;
    }

    public String getDayofweek() {
        return dayofweek;
    }

    /**
     * Returns the stored list itself, so a caller's changes alter this day.
     */
    public List<CatchUpEpg> getEpgEvents() {
        return epgEvents;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDayofweek(String dayofweek) {
        this.dayofweek = dayofweek;
    }

    public void setEpgEvents(List<CatchUpEpg> epgEvents) {
        this.epgEvents = epgEvents;
    }
}
