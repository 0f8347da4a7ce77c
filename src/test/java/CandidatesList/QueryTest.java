/*
 * Checks how the two query builders turn the table's ticked rows into request addresses: the
 * ephemeris builder takes the ticked rows not flagged NEOCP, the NEOCP builder takes only the
 * flagged ones, and both return null while nothing is ticked.
 */
package CandidatesList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * The addresses that the Ephemeris and NEOCPs buttons hand the browser, from the table's ticked rows
 */
public class QueryTest extends WindowTest {

    /**
     * Start time shared by both tests; startUnticked reads it before either test sets it.
     */
    private final DateTime from = new DateTime();

    /** Starts the window on one NEOCP entry and two other candidates; with none ticked, no address */
    private void startUnticked() throws Exception {
        final Candidate neocp = WindowTest.candidate("ZTF0Dq1", 0, 89, 18);
        neocp.NEOCP = true;
        this.useFile(neocp, WindowTest.candidate("2024 YR4", 0, 88, 18), WindowTest.candidate("(3200) Phaethon", 0, 87, 18));
        this.start();
        assertNull(new MPCQueryDetail(this.table()).address(this.from, this.from, "G40"));
        assertNull(new NEOCPQuery(this.table()).address(this.from, this.from, "G40"));
        // Ticks all three rows, so each builder has to pick its own rows out of the same
        // selection.
        this.tick("ZTF0Dq1", "2024 YR4", "(3200) Phaethon");
    }

    @Test
    public void ephemerisAsksForTheTickedNonNEOCPRows() throws Exception {
        this.startUnticked();
        // A Julian day starts at noon, so the fraction 0.3625 is 8.7 hours past it; that gives
        // 2042 as the hour and minute in the d field.
        this.from.setDate(2461387.3625);
        final DateTime end = new DateTime();
        end.setDate(2461387.6);
        // Names are joined by %0A and form-encoded, so spaces become + and brackets become %28 and
        // %29.
        assertEquals("https://cgi.minorplanetcenter.net/cgi-bin/mpeph2.cgi?ty=e&TextArea=2024+YR4%0A%283200%29+Phaethon"
                + "&d=2026+12+12+2042&l=7&i=1&u=h&c=G40", new MPCQueryDetail(this.table()).address(this.from, end, "G40")
                .toString());
    }

    @Test
    public void neocpsAsksForTheTickedNEOCPRows() throws Exception {
        this.startUnticked();
        // Three hours after now turns into start=3.
        this.from.setDate(new DateTime().julian + (3.0 / 24));
        assertEquals("https://cgi.minorplanetcenter.net/cgi-bin/confirmeph2.cgi?W=a&obj=ZTF0Dq1&obscode=G68&Parallax=1"
                + "&start=3", new NEOCPQuery(this.table()).address(this.from, this.from, "G68").toString());
    }
}
