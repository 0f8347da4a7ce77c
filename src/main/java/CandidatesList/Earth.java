package CandidatesList;

/**
 * The Earth's heliocentric place, from the Sun's geocentric one
 */
public class Earth {

    private final Sun sun = new Sun();

    /**
     * Heliocentric equatorial J2000 vector to the Earth
     * @param jd UT Julian Date
     * @return x, y, z in AU
     */
    public double[] position(final double jd) {
        final double[] s = this.sun.vector(jd);
        // The Earth's heliocentric vector is the negative of the Sun's geocentric vector.
        return new double[]{-s[0], -s[1], -s[2]};
    }
}
