package CandidatesList;

/**
 * The observatories, one of which is chosen at a time, and its night
 */
public class Observatories {

    /**
     * These six arrays are parallel and indexed together. An observatory added to one must be
     * added to all of them.
     */
    private final static String[] CODES = {"G40", "G68", "XXX", "Q62", "H06", "I89"};
    private final static String[] NAMES = {"Slooh Teide", "Sierra Stars", "xxxx xxxxx", "iTele SSO", "iTele Mayhill",
            "iTele Nerpio"};
    private final static double[] LONGITUDES = {-16.510, -119.866, 0, 149.064, -105.529, -2.320};
    private final static double[] LATITUDES = {28.299, 38.646, 0, -31.273, 32.903, 38.166};
    private final static float[] MAGNITUDES = {19.5f, 20.0f, 19.5f, 20.0f, 20.0f, 20.0f};
    private final static int[] ALTITUDES = {25, 20, 0, 20, 20, 20};
    /** Sidereal degrees a solar day */
    final static double SIDEREAL = 360.98564736629;
    /** Sun altitude search step: 10 minutes */
    private final static double STEP = 1.0 / 144;

    /** Number of observatories */
    public final int no = CODES.length;
    /** MPC code of the chosen observatory */
    public String code;
    /** Name of the chosen observatory */
    public String name;
    /** Default V limit of the chosen observatory */
    public Float obsMag;
    /** Default lowest altitude of the chosen observatory, degrees */
    public Integer obsAlt;
    /** East longitude of the chosen observatory, degrees */
    public double lon;
    /** Latitude of the chosen observatory, degrees */
    public double lat;
    /** Start of the night: the Sun sinks through the horizon */
    public final DateTime tSet = new DateTime();
    /** End of the night: the Sun rises through the horizon */
    public final DateTime tRise = new DateTime();

    /**
     * Creates the list with the first observatory chosen
     */
    public Observatories() {
        // Choosing an observatory here means code, name, obsMag and obsAlt are never null.
        this.setObservatory(0);
    }

    /**
     * The name shown for an observatory
     * @param i index of the observatory
     * @return code and name
     */
    public String getName(final int i) {
        return CODES[i] + " - " + NAMES[i];
    }

    /**
     * Chooses an observatory
     * @param i index of the observatory
     */
    public void setObservatory(final int i) {
        this.code = CODES[i];
        this.name = NAMES[i];
        this.lon = LONGITUDES[i];
        this.lat = LATITUDES[i];
        this.obsMag = MAGNITUDES[i];
        this.obsAlt = ALTITUDES[i];
    }

    /**
     * Sets tSet and tRise: the night now in progress at the observatory, or else the coming one
     * @param sun the Sun
     * @param tomorrow true for the night after that
     * @param horizon altitude of the Sun's centre that starts and ends the night, degrees
     */
    public void setTime(final Sun sun, final boolean tomorrow, final int horizon) {
        double t = new DateTime().julian + (tomorrow ? 1 : 0);
        // At night, step back while the previous step is still dark, then one more step. This
        // leaves t in daylight just before the night's sunset. 288 steps of 10 minutes is a
        // two-day cap, for a Sun that never crosses.
        if (this.altitude(t, sun.position(t)) < horizon) {
            for (int i = 0; (i < 288) && (this.altitude(t - STEP, sun.position(t - STEP)) < horizon); i++) {
                t -= STEP;
            }
            t -= STEP;
        }
        // Step forward while the next step is still light, so t ends as the last daylight sample
        // before sunset.
        for (int i = 0; (i < 288) && (this.altitude(t + STEP, sun.position(t + STEP)) >= horizon); i++) {
            t += STEP;
        }
        // The crossing lies between t and t + STEP, and halving pins it down within that step.
        this.tSet.setDate(this.crossing(sun, t, horizon));
        t = this.tSet.julian;
        // From sunset, step forward while the next step is still dark. This gives the last dark
        // sample before sunrise.
        for (int i = 0; (i < 288) && (this.altitude(t + STEP, sun.position(t + STEP)) < horizon); i++) {
            t += STEP;
        }
        this.tRise.setDate(this.crossing(sun, t, horizon));
    }

    /**
     * Local sidereal time
     * @param jd UT Julian Date
     * @return degrees, 0 to 360
     */
    public double lst(final double jd) {
        final double t = (jd - 2451545.0) / 36525;
        // This is GMST in degrees. SIDEREAL is the rate per day from JD 2451545.0.
        final double gmst = 280.46061837 + (SIDEREAL * (jd - 2451545.0)) + (0.000387933 * t * t);
        // Adding 360 before the second % brings negative remainders into 0 to 360.
        return ((((gmst + this.lon) % 360) + 360) % 360);
    }

    /**
     * Altitude of a place on the sky above the observatory's horizon
     * @param jd UT Julian Date
     * @param p the place
     * @return degrees
     */
    public double altitude(final double jd, final Position p) {
        // The hour angle is not wrapped, because cos gives the same value for any multiple of 360.
        final double h = Math.toRadians(this.lst(jd) - p.ra);
        final double d = Math.toRadians(p.dec);
        final double f = Math.toRadians(this.lat);
        return Math.toDegrees(Math.asin((Math.sin(f) * Math.sin(d)) + (Math.cos(f) * Math.cos(d) * Math.cos(h))));
    }

    /**
     * Finds, by halving, when the Sun crosses the horizon between t and t + STEP
     */
    private double crossing(final Sun sun, final double t, final int horizon) {
        double a = t;
        double b = t + STEP;
        final boolean aboveAtA = this.altitude(a, sun.position(a)) >= horizon;
        // 16 halvings of 10 minutes leave an interval of 600 s / 65536, which is about 9 ms.
        for (int i = 0; i < 16; i++) {
            final double m = (a + b) / 2;
            // The half kept is the one whose ends lie on opposite sides of the horizon.
            if ((this.altitude(m, sun.position(m)) >= horizon) == aboveAtA) {
                a = m;
            } else {
                b = m;
            }
        }
        return (a + b) / 2;
    }
}
