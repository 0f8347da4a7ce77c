package CandidatesList;

import java.io.Serializable;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

/**
 * An instant in UT, held as a Julian Date
 */
@SuppressWarnings("serial")
public class DateTime implements Serializable {

    /** Julian Date of the Unix epoch, 1970-01-01 00:00 UT */
    final static double UNIX_EPOCH = 2440587.5;
    private final static DateTimeFormatter GDATE = DateTimeFormatter.ofPattern("yyyy-MM-dd").withZone(ZoneOffset.UTC);
    private final static DateTimeFormatter HM = DateTimeFormatter.ofPattern("HH:mm").withZone(ZoneOffset.UTC);
    private final static DateTimeFormatter HMS = DateTimeFormatter.ofPattern("HH:mm:ss").withZone(ZoneOffset.UTC);

    /**
     * The instant as a UT Julian Date
     */
    public double julian;

    /**
     * Creates the current instant
     */
    public DateTime() {
        // Milliseconds since the Unix epoch divided by 86,400,000 gives days.
        this.julian = UNIX_EPOCH + (System.currentTimeMillis() / 86400000.0);
    }

    /**
     * Sets the instant
     * @param jd UT Julian Date
     */
    public void setDate(final double jd) {
        this.julian = jd;
    }

    /**
     * Sets the time of day, keeping the UT calendar day
     * @param h hours
     * @param m minutes
     * @param s seconds
     */
    public void setTime(final int h, final int m, final int s) {
        // Julian days start at noon, so floor(jd - 0.5) + 0.5 is the preceding 0h UT. For example,
        // 2460000.3 gives 2459999.5.
        this.julian = Math.floor(this.julian - 0.5) + 0.5 + (((h * 3600) + (m * 60) + s) / 86400.0);
    }

    /**
     * Moves the instant on
     * @param days days to add, negative to go back
     */
    public void add(final double days) {
        this.julian += days;
    }

    /**
     * The UT time of day
     * @param n 2 for "HH:MM", 3 for "HH:MM:SS"
     * @return the time of day, rounded to the last field shown
     */
    public String getTime(final int n) {
        final long unit = (n == 3) ? 1000 : 60000;
        // Rounding to the last field shown means 12:34:59.6 reads "12:35" with n = 2, not "12:34".
        final long millis = Math.round(this.millis() / unit) * unit;
        return ((n == 3) ? HMS : HM).format(Instant.ofEpochMilli(millis));
    }

    /**
     * The UT calendar date
     * @return "YYYY-MM-DD"
     */
    public String getGdate() {
        // The date is taken from the instant itself, so any time after 0h UT still gives that day.
        return GDATE.format(Instant.ofEpochMilli(Math.round(this.millis())));
    }

    private double millis() {
        return (this.julian - UNIX_EPOCH) * 86400000.0;
    }
}
