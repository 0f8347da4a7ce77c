package CandidatesList;

/**
 * The Moon's geocentric place, to about 0.3 degrees (the Astronomical Almanac's low precision formulae),
 * and its phase
 */
public class Moon {

    private final Sun sun = new Sun();

    /**
     * Geocentric right ascension and declination of the equinox of date
     * @param jd UT Julian Date
     * @return the Moon's place
     */
    public Position position(final double jd) {
        // Julian centuries from JD 2451545.0.
        final double t = (jd - 2451545.0) / 36525;
        // The obliquity falls by 0.013 degrees a century, so this place is for the equator of
        // date.
        return Sun.equatorial(Moon.longitude(t), Moon.latitude(t), Sun.OBLIQUITY - (0.013 * t));
    }

    /**
     * Illuminated part of the disc
     * @param dt the instant
     * @return percent, 0 at new moon and 100 at full
     */
    public double getPhase(final DateTime dt) {
        final double t = (dt.julian - 2451545.0) / 36525;
        // The elongation comes from the Moon's latitude and the longitude difference, with the
        // Sun's latitude taken as 0.
        final double cosElongation = Math.cos(Math.toRadians(Moon.latitude(t)))
                * Math.cos(Math.toRadians(Moon.longitude(t) - this.sun.longitude(dt.julian - 2451545.0)));
        // An elongation of 0 gives 0, 90 gives 50 and 180 gives 100.
        return 50 * (1 - cosElongation);
    }

    private static double longitude(final double t) {
        return 218.32 + (481267.881 * t) + (6.29 * Moon.sin(135.0 + (477198.87 * t)))
                - (1.27 * Moon.sin(259.3 - (413335.36 * t))) + (0.66 * Moon.sin(235.7 + (890534.22 * t)))
                + (0.21 * Moon.sin(269.9 + (954397.74 * t))) - (0.19 * Moon.sin(357.5 + (35999.05 * t)))
                - (0.11 * Moon.sin(186.5 + (966404.03 * t)));
    }

    private static double latitude(final double t) {
        return (5.13 * Moon.sin(93.3 + (483202.02 * t))) + (0.28 * Moon.sin(228.2 + (960400.89 * t)))
                - (0.28 * Moon.sin(318.3 + (6003.15 * t))) - (0.17 * Moon.sin(217.6 - (407332.21 * t)));
    }

    private static double sin(final double degrees) {
        return Math.sin(Math.toRadians(degrees));
    }
}
