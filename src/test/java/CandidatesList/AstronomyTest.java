package CandidatesList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The astronomy that the table rests on, against published reference values (Meeus, Astronomical
 * Algorithms, 2nd ed.)
 */
public class AstronomyTest {

    @Test
    public void sunAndMoonPlacesAndPhase() {
        // Example 25.a: 1992 October 13.0
        final Position sun = new Sun().position(2448908.5);
        // A tolerance of 0.02 degrees matches the formulae's stated accuracy of about 0.01
        // degrees.
        assertEquals(198.38083, sun.ra, 0.02);
        assertEquals(-7.78507, sun.dec, 0.02);
        // Examples 47.a and 48.a: 1992 April 12.0
        final Position moon = new Moon().position(2448724.5);
        // The Moon's place is checked to 0.3 degrees only.
        assertEquals(134.688470, moon.ra, 0.3);
        assertEquals(13.768368, moon.dec, 0.3);
        final DateTime t = new DateTime();
        t.setDate(2448724.5);
        assertEquals(67.86, new Moon().getPhase(t), 1.5);
    }

    @Test
    public void siderealTimeAndGalacticLatitude() {
        // Example 12.a: 1987 April 10, 0h UT, at longitude 0 (site XXX)
        final Observatories obs = new Observatories();
        obs.setObservatory(2);
        // Local sidereal time in degrees. 0.0001 degrees is about 0.024 seconds of time.
        assertEquals(197.693195, obs.lst(2446895.5), 0.0001);
        // Sgr A* lies 0.046 degrees south of the galactic plane
        assertEquals(-0.046, new Position(266.41684, -29.00781).galLat(), 0.005);
        // These coordinates are the galactic north pole, so the latitude must come out 90.
        assertEquals(90, new Position(192.85948, 27.12825).galLat(), 1e-6);
    }

    @Test
    public void riseTransitAndSetOfAListPosition() {
        // Example 15.a: Venus at Boston on 1988 March 20: transit 19:40:30, rise 12:25, set 02:55 next
        // day (those with -0.57 degrees for refraction)
        final Observatories obs = new Observatories();
        obs.lon = -71.0833;
        obs.lat = 42.3333;
        obs.tSet.setDate(2447241.32);
        obs.tRise.setDate(2447241.32);
        final Candidate venus = new Candidate("Venus");
        venus.position = new Position(42.596, 18.757);
        venus.setTimes(0, obs, new Sun(), new Moon(), new Earth());
        // One minute for the transit. Rise and set get six minutes, since the horizon allowance
        // may differ from -0.57 degrees.
        assertEquals(2447240.5 + 0.81965, venus.ctMeridian.julian, 1.0 / 1440);
        assertEquals(2447240.5 + 0.51766, venus.ctRise.julian, 6.0 / 1440);
        assertEquals(2447241.5 + 0.12130, venus.ctSet.julian, 6.0 / 1440);
        // Upper culmination south of the zenith: 90 - 42.3333 + 18.757 = 66.4237 degrees.
        assertEquals(90 - 42.3333 + 18.757, venus.bestAlt, 0.01);
        // Never above the limit: rise and set at the transit; always above: 12 hours either side
        venus.setTimes(80, obs, new Sun(), new Moon(), new Earth());
        // An 80-degree limit is above the 66.42-degree culmination, so rise collapses onto the
        // transit.
        assertEquals(venus.ctMeridian.julian, venus.ctRise.julian, 1e-9);
        venus.position = new Position(42.596, 89);
        // At Dec 89 the lowest altitude is 42.33 - 1 = 41.33 degrees, always above 10. Rise and
        // set are then a full day apart.
        venus.setTimes(10, obs, new Sun(), new Moon(), new Earth());
        assertEquals(1.0, venus.ctSet.julian - venus.ctRise.julian, 1e-9);
    }

    @Test
    public void placeFromOrbitalElements() {
        // Example 33.b: comet Encke on 1990 October 6.0, perihelion 1990 October 28.54502
        final Candidate encke = new Candidate("2P/Encke");
        encke.a = 2.2091404;
        encke.e = 0.8502196;
        encke.incl = 11.94524;
        encke.node = 334.75006;
        encke.peri = 186.23352;
        encke.epoch = 2448193.04502;
        // M = 0 because the epoch is the perihelion time.
        encke.M = 0;
        encke.Hmag = 15;
        final Observatories obs = new Observatories();
        // Both ends of the night are set to the same instant, the time the place is computed for.
        obs.tSet.setDate(2448170.5);
        obs.tRise.setDate(2448170.5);
        encke.setTimes(0, obs, new Sun(), new Moon(), new Earth());
        assertEquals(158.558965, encke.position.ra, 0.05);
        assertEquals(19.158496, encke.position.dec, 0.05);
        // r = 0.624, delta = 0.823, phase angle 86.2 degrees; coming in towards the Sun, it brightens
        assertEquals(16.58, encke.Vmag, 0.05);
        assertEquals("-", encke.dVmag);
        assertTrue(encke.motion > 1);
    }
}
