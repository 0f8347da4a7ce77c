package CandidatesList;

import java.io.Serializable;

/**
 * A place on the sky: equatorial J2000 right ascension and declination in degrees
 */
@SuppressWarnings("serial")
public class Position implements Serializable {

    /** RA and Dec of the north galactic pole, J2000, in degrees */
    private final static double NGP_RA = 192.85948;
    private final static double NGP_DEC = 27.12825;

    /** Right ascension in degrees */
    public double ra;
    /** Declination in degrees */
    public double dec;

    /**
     * Creates a position
     * @param ra right ascension in degrees
     * @param dec declination in degrees
     */
    public Position(final double ra, final double dec) {
        this.ra = ra;
        this.dec = dec;
    }

    /**
     * Creates a position from an equatorial vector
     * @param v x, y, z in any unit
     */
    public Position(final double[] v) {
        // atan2 gives RA from -180 to 180, so negatives are moved up into 0 to 360. Only the
        // vector's direction matters, so any unit works.
        this(Math.toDegrees(Math.atan2(v[1], v[0])), Math.toDegrees(Math.atan2(v[2], Math.hypot(v[0], v[1]))));
        if (this.ra < 0) {
            this.ra += 360;
        }
    }

    /**
     * Galactic latitude
     * @return degrees, north positive
     */
    public double galLat() {
        // sin b = sin δ sin δNGP + cos δ cos δNGP cos(α - αNGP).
        return Math.toDegrees(Math.asin(Math.sin(Math.toRadians(this.dec)) * Math.sin(Math.toRadians(NGP_DEC))
                + Math.cos(Math.toRadians(this.dec)) * Math.cos(Math.toRadians(NGP_DEC))
                * Math.cos(Math.toRadians(this.ra - NGP_RA))));
    }

    /**
     * Angular distance to another position
     * @param p the other position
     * @return degrees
     */
    public double separation(final Position p) {
        final double c = Math.sin(Math.toRadians(this.dec)) * Math.sin(Math.toRadians(p.dec))
                + Math.cos(Math.toRadians(this.dec)) * Math.cos(Math.toRadians(p.dec))
                * Math.cos(Math.toRadians(this.ra - p.ra));
        // Rounding can push c just past ±1, where acos returns NaN. Clamping makes identical
        // positions give 0.
        return Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, c))));
    }
}
