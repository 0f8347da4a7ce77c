package CandidatesList;

/**
 * The Sun's geocentric place, to about 0.01 degrees (the Astronomical Almanac's low precision formulae)
 */
public class Sun {

    /** Obliquity of the ecliptic at J2000, degrees */
    public final static double OBLIQUITY = 23.4392911;

    /**
     * Geocentric right ascension and declination of the equinox of date, as used for its altitude
     * @param jd UT Julian Date
     * @return the Sun's place
     */
    public Position position(final double jd) {
        // n counts days from J2000, so jd 2451546.0 gives n = 1.
        final double n = jd - 2451545.0;
        // The Sun's ecliptic latitude is taken as 0 at this precision. The obliquity of date falls
        // by 0.0000004 degrees a day, about 0.0146 degrees a century.
        return Sun.equatorial(this.longitude(n), 0, OBLIQUITY - (0.0000004 * n));
    }

    /**
     * Geocentric equatorial J2000 vector to the Sun
     * @param jd UT Julian Date
     * @return x, y, z in AU
     */
    public double[] vector(final double jd) {
        final double n = jd - 2451545.0;
        final double g = Math.toRadians(357.528 + (0.9856003 * n));
        // Distance in AU. It runs from about 0.9833 at g = 0 (1.00014 - 0.01671 - 0.00014) to
        // 1.0167 at g = 180 degrees.
        final double r = 1.00014 - (0.01671 * Math.cos(g)) - (0.00014 * Math.cos(2 * g));
        // The mean longitude of date less the precession since J2000
        final double l = Math.toRadians(this.longitude(n) - (0.0000382 * n));
        // The J2000 obliquity, not the obliquity of date, because the vector is in the J2000
        // frame.
        final double e = Math.toRadians(OBLIQUITY);
        return new double[]{r * Math.cos(l), r * Math.sin(l) * Math.cos(e), r * Math.sin(l) * Math.sin(e)};
    }

    /**
     * Ecliptic longitude of date
     * @param n days from J2000
     * @return degrees
     */
    double longitude(final double n) {
        final double l = 280.460 + (0.9856474 * n);
        final double g = Math.toRadians(357.528 + (0.9856003 * n));
        // The result is not brought into 0 to 360 and grows about 0.9856 degrees a day. Only
        // trigonometric use of it is safe without reducing it first.
        return l + (1.915 * Math.sin(g)) + (0.020 * Math.sin(2 * g));
    }

    /**
     * Turns ecliptic longitude and latitude into right ascension and declination
     * @param lon ecliptic longitude, degrees
     * @param lat ecliptic latitude, degrees
     * @param obliquity degrees
     * @return the place
     */
    static Position equatorial(final double lon, final double lat, final double obliquity) {
        final double l = Math.toRadians(lon);
        final double b = Math.toRadians(lat);
        final double e = Math.toRadians(obliquity);
        // A unit vector for any lon and lat. Distance is not carried.
        return new Position(new double[]{Math.cos(b) * Math.cos(l),
                (Math.cos(b) * Math.sin(l) * Math.cos(e)) - (Math.sin(b) * Math.sin(e)),
                (Math.cos(b) * Math.sin(l) * Math.sin(e)) + (Math.sin(b) * Math.cos(e))});
    }
}
