package CandidatesList;

import java.io.Serializable;

/**
 * One object on the candidates list: what the lists and MPCORB tell of it, and its place and times
 * in the chosen night
 */
@SuppressWarnings("serial")
public class Candidate implements Serializable {

    /** Gaussian gravitational constant, radians a day */
    private final static double GAUSS = 0.01720209895;

    private final String designation;

    /** Ticked in the table */
    public boolean select = false;
    /** An NEOCP or PCCP entry */
    public boolean NEOCP = false;
    /** A comet */
    public boolean comet = false;
    /** A potentially hazardous asteroid */
    public boolean PHA = false;
    /** Larger than 1 km */
    public boolean kmplus = false;
    /** A virtual impactor */
    public boolean VI = false;
    /** Orbit type, or the list it came from */
    public String orbitName = "";
    /** Oppositions or arc */
    public String ops = "";
    /** Sormano list, "xx" for none */
    public String SAO = "xx";
    /** Date of the next close approach, "YYYY-MM-DD", or null */
    public String closeDate = null;
    /** Distance of the next close approach in lunar distances */
    public double closeDist;
    /** Uncertainty: "*" not known, "E" no orbit, else "0" to "9" */
    public String uncertainty = "*";
    /** NEOCP score */
    public String NEOCPScore = "";
    /** Priority on the priority list */
    public String spgPri = "";
    /** NEOCP discovery date */
    public String NEOCPdate = "";
    /** Absolute magnitude */
    public double Hmag;
    /** V magnitude at mid-night */
    public double Vmag;
    /** "+" when fading, "-" when brightening, "" when not known */
    public String dVmag = "";
    /** Highest altitude in the night, degrees */
    public double bestAlt;
    /** Sky motion, arcsec a minute */
    public double motion;
    /** Distance from the Moon, degrees */
    public double moonAngle;
    /** Place on the sky at mid-night */
    public Position position = new Position(0, 0);
    /** Date of the last observation */
    public DateTime lastObs = new DateTime();
    /** Rise through the altitude limit */
    public final DateTime ctRise = new DateTime();
    /** Transit nearest mid-night */
    public final DateTime ctMeridian = new DateTime();
    /** Set through the altitude limit */
    public final DateTime ctSet = new DateTime();
    /** Epoch of the elements, Julian Date */
    public double epoch;
    /** Mean anomaly, degrees */
    public double M;
    /** Argument of perihelion, J2000, degrees */
    public double peri;
    /** Longitude of the ascending node, J2000, degrees */
    public double node;
    /** Inclination, J2000, degrees */
    public double incl;
    /** Eccentricity */
    public double e;
    /** Semimajor axis, AU; 0 when there are no elements */
    public double a;
    /** Slope parameter */
    public double G = 0.15;

    /**
     * Creates a candidate
     * @param designation its designation
     */
    public Candidate(final String designation) {
        this.designation = designation;
    }

    /**
     * The designation
     * @return designation
     */
    @Override
    public String toString() {
        return this.designation;
    }

    /**
     * Works out the place, magnitude, motion and times for the observatory's night
     * @param alt altitude limit for rise and set, degrees
     * @param obs the observatory, with its night set
     * @param sun the Sun
     * @param moon the Moon
     * @param earth the Earth
     */
    public void setTimes(final int alt, final Observatories obs, final Sun sun, final Moon moon, final Earth earth) {
        // Mid-night is halfway between sunset and sunrise, both as Julian Dates.
        final double mid = (obs.tSet.julian + obs.tRise.julian) / 2;
        // a is 0 when no elements were found. The place and V then stay as the lists gave them,
        // and motion and dVmag keep their old values.
        if (this.a > 0) {
            final double[] now = this.geocentric(mid, earth);
            final double[] later = this.geocentric(mid + 1, earth);
            this.position = new Position(now);
            this.Vmag = now[3];
            // A larger V one day later means the object is fainter, so it gets "+".
            this.dVmag = (later[3] > now[3]) ? "+" : ((later[3] < now[3]) ? "-" : "");
            // This is the separation in degrees over one hour. Times 60 gives arcsec a minute:
            // 0.01 degrees in an hour is 0.6 arcsec a minute.
            this.motion = this.position.separation(new Position(this.geocentric(mid + (1.0 / 24), earth))) * 60;
        }
        // The hour angle is wrapped into -180 to 180, even when the difference is negative, so the
        // transit found is the one nearest mid-night. For example, LST 350 and RA 10 give -20.
        final double ha = ((((obs.lst(mid) - this.position.ra) % 360) + 540) % 360) - 180;
        // Degrees of hour angle divided by sidereal degrees a day gives days.
        final double transit = mid - (ha / Observatories.SIDEREAL);
        this.ctMeridian.setDate(transit);
        final double d = Math.toRadians(this.position.dec);
        final double f = Math.toRadians(obs.lat);
        final double cosH = (Math.sin(Math.toRadians(alt)) - (Math.sin(f) * Math.sin(d))) / (Math.cos(f) * Math.cos(d));
        // When cosH is below -1 the object never sinks below the limit, so rise and set are half a
        // day either side of transit. When cosH is above 1 it never reaches the limit, so rise and
        // set are both the transit.
        final double half = (cosH < -1) ? 0.5
                : ((cosH > 1) ? 0 : (Math.toDegrees(Math.acos(cosH)) / Observatories.SIDEREAL));
        this.ctRise.setDate(transit - half);
        this.ctSet.setDate(transit + half);
        // If the object transits during the night, the transit is its highest point. Otherwise the
        // higher of the night's two ends is used.
        if ((transit > obs.tSet.julian) && (transit < obs.tRise.julian)) {
            this.bestAlt = obs.altitude(transit, this.position);
        } else {
            this.bestAlt = Math.max(obs.altitude(obs.tSet.julian, this.position),
                    obs.altitude(obs.tRise.julian, this.position));
        }
        this.moonAngle = this.position.separation(moon.position(mid));
    }

    /**
     * Geocentric place and V magnitude from the elements
     * @return equatorial J2000 x, y, z in AU, then V
     */
    private double[] geocentric(final double jd, final Earth earth) {
        // The mean motion is GAUSS / a^1.5 radians a day. The remainder keeps the sign of its left
        // side, so m lies between -2π and 2π.
        final double m = (Math.toRadians(this.M) + ((GAUSS / Math.pow(this.a, 1.5)) * (jd - this.epoch))) % (2 * Math.PI);
        // Newton's method runs a fixed 50 steps. For eccentricities above 0.8 it starts from π,
        // which holds it steadier than starting at m.
        double ea = (this.e > 0.8) ? Math.PI : m;
        for (int i = 0; i < 50; i++) {
            ea = ea - ((ea - (this.e * Math.sin(ea)) - m) / (1 - (this.e * Math.cos(ea))));
        }
        // These are coordinates in the orbit plane, with the Sun at the origin and x pointing to
        // perihelion.
        final double xv = this.a * (Math.cos(ea) - this.e);
        final double yv = this.a * Math.sqrt(1 - (this.e * this.e)) * Math.sin(ea);
        final double w = Math.toRadians(this.peri);
        final double o = Math.toRadians(this.node);
        final double i = Math.toRadians(this.incl);
        final double x = (xv * ((Math.cos(w) * Math.cos(o)) - (Math.sin(w) * Math.sin(o) * Math.cos(i))))
                - (yv * ((Math.sin(w) * Math.cos(o)) + (Math.cos(w) * Math.sin(o) * Math.cos(i))));
        final double y = (xv * ((Math.cos(w) * Math.sin(o)) + (Math.sin(w) * Math.cos(o) * Math.cos(i))))
                + (yv * ((Math.cos(w) * Math.cos(o) * Math.cos(i)) - (Math.sin(w) * Math.sin(o))));
        final double z = (xv * Math.sin(w) * Math.sin(i)) + (yv * Math.cos(w) * Math.sin(i));
        final double ob = Math.toRadians(Sun.OBLIQUITY);
        // This rotates the ecliptic vector to equatorial by the obliquity.
        final double[] h = {x, (y * Math.cos(ob)) - (z * Math.sin(ob)), (y * Math.sin(ob)) + (z * Math.cos(ob))};
        final double[] p = earth.position(jd);
        // Geocentric means heliocentric minus the Earth's heliocentric vector.
        final double[] g = {h[0] - p[0], h[1] - p[1], h[2] - p[2]};
        final double r = Math.sqrt((h[0] * h[0]) + (h[1] * h[1]) + (h[2] * h[2]));
        final double delta = Math.sqrt((g[0] * g[0]) + (g[1] * g[1]) + (g[2] * g[2]));
        // The phase angle lies at the object, between the directions to the Sun and to the Earth.
        // Both of those directions are negated here, so the cosine is the same.
        final double cosPhase = ((h[0] * g[0]) + (h[1] * g[1]) + (h[2] * g[2])) / (r * delta);
        // tan(α/2) is worked out from cos α with the half-angle identity.
        final double tanHalf = Math.sqrt((1 - cosPhase) / (1 + cosPhase));
        final double phi1 = Math.exp(-3.33 * Math.pow(tanHalf, 0.63));
        final double phi2 = Math.exp(-1.87 * Math.pow(tanHalf, 1.22));
        // This is the H, G magnitude system. r·Δ of 1 AU² adds nothing to H apart from the phase
        // term.
        final double v = this.Hmag + (5 * Math.log10(r * delta)) - (2.5 * Math.log10(((1 - this.G) * phi1) + (this.G * phi2)));
        // The vector is geocentric, not heliocentric. Position only uses its direction.
        return new double[]{g[0], g[1], g[2], v};
    }
}
