/*
 * Drives the Actions menu and Refresh against list files served from a file: mirror, then checks
 * what each list puts into the table and onto the candidates. Each test clicks a button, waits for
 * the matching report line in the commentary and only then reads rows or candidate fields. The
 * MPCORB tests set the file preference before start so the window reads it, and the last test
 * points the mirror at a missing path to check that a failed fetch leaves the table as it was.
 */
package CandidatesList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;
import java.util.prefs.Preferences;

import org.junit.Test;

/**
 * The Actions menu and Refresh, reading the stand-in lists in stubs/www through a file: mirror
 */
public class ScannerTest extends WindowTest {

    @Test
    public void getNEOCPsTakesTheEntriesBrightEnough() throws Exception {
        this.start();
        // Loosens the V and altitude filters so that each entry the list yields is also shown in
        // the table.
        WindowTest.onEdt(() -> {
            this.gui.vFilter.setValue(24f);
            this.gui.altFilter.setValue(0);
            return null;
        });
        this.click("get NEOCPs");
        // Rows are read only after this report line appears, so the load has finished.
        this.waitForReload("PCCP: fetched");
        assertTrue(this.commentary().contains("/iau/NEO/neocp.txt, 2 entries taken."));
        // Columns are pipe-separated; the pattern pins the tick, the marker, the number 98, the
        // list type and the two magnitudes, and allows anything in the time columns.
        assertTrue(this.row("ZTF0Dq1"), this.row("ZTF0Dq1").matches("ZTF0Dq1\\|false\\| \\*\\|98\\|NEOCP\\| 21.3\\| 19.8\\|.*\\|null\\|.*\\|2026 12 11.2\\|"));
        assertTrue(this.row("P21kXq3").contains("|PCCP|"));
        assertTrue(this.candidate("P21kXq3").comet);
        // The list gives RA in hours; 4.5123 hours times 15 is the degrees kept in position.ra.
        assertEquals(4.5123 * 15, this.candidate("ZTF0Dq1").position.ra, 1e-9);
        // V 20.4 is fainter than the download limit of 20
        assertNull(this.candidate("A11bC2d"));
    }

    @Test
    public void getPriorityGivesThePriorities() throws Exception {
        this.start();
        this.click("get Priority");
        this.waitForReload("Priority: fetched");
        assertEquals("UR", this.candidate("2024 YR4").spgPri);
        assertEquals("NE", this.candidate("(101955) Bennu").spgPri);
        assertEquals(17.4, this.candidate("(3200) Phaethon").Vmag, 1e-9);
        // The Priority list adds no row for this name.
        assertNull(this.candidate("2023 DW"));
    }

    @Test
    public void getUnusualsAndDistantGiveTheLastObservations() throws Exception {
        this.start();
        this.click("get Unusuals");
        this.waitForReload("Unusual: fetched");
        this.click("get Distant");
        this.waitForReload("Distant: fetched");
        final Candidate phaethon = this.candidate("(3200) Phaethon");
        assertEquals("0", phaethon.uncertainty);
        // ops keeps the list's text as it stands, which may be a count or a span such as 64 days.
        assertEquals("38", phaethon.ops);
        assertEquals("2026-11-30", phaethon.lastObs.getGdate());
        assertEquals(14.3, phaethon.Hmag, 1e-9);
        assertEquals("64 days", this.candidate("2024 YR4").ops);
        assertEquals("Distant", this.candidate("(136199) Eris").orbitName);
        // Six candidates in all once both lists have been read.
        assertEquals(6, this.candidates().size());
    }

    @Test
    public void getSormanoMarksPriorityAndTheNextEncounter() throws Exception {
        this.start();
        // The label is passed with its trailing space, exactly as the button carries it.
        this.click("get Sormano ");
        this.waitForReload("Sormano SAEL: fetched");
        final Candidate apophis = this.candidate("(99942) Apophis");
        // SAO joins the tags of each list the candidate appears in, separated by commas.
        assertEquals("MBPL,SAEL", apophis.SAO);
        assertEquals("2029-04-13", apophis.closeDate);
        assertEquals(0.1, apophis.closeDist, 1e-9);
        // Having a close-approach date does not set VI; of the two checked here only 2024 YR4 is
        // flagged.
        assertFalse(apophis.VI);
        assertTrue(this.candidate("2024 YR4").VI);
        assertEquals("SAEL", this.candidate("(3200) Phaethon").SAO);
    }

    @Test
    public void scanMPCORBGivesElementsFromNEAp01ThenTheLocalFile() throws Exception {
        // Set before start, so the window takes this path for the scan.
        Preferences.userNodeForPackage(MPCORBFile.class).put("mpcorb", new File("stubs/MPCORB.DAT").getPath());
        this.start();
        // Unusuals runs first, so the scan has candidates to give elements to.
        this.click("get Unusuals");
        this.waitForReload("Unusual: fetched");
        this.click("scan MPCORB");
        this.waitForReload("elements given to");
        assertTrue(this.commentary().contains("MPCORB: elements given to 4 of 4 candidates."));
        final Candidate phaethon = this.candidate("(3200) Phaethon");
        assertEquals(1.27136, phaethon.a, 1e-9);
        // The last observation read from the Unusual list survives the scan.
        assertEquals("2026-11-30", phaethon.lastObs.getGdate());
        assertEquals("Apollo", phaethon.orbitName);
        assertTrue(phaethon.PHA && phaethon.kmplus);
        final Candidate ganymed = this.candidate("(1036) Ganymed");
        // kmplus and PHA are set independently: Ganymed has the first and not the second.
        assertTrue(ganymed.kmplus && !ganymed.PHA);
        assertEquals("Amor", ganymed.orbitName);
        assertEquals(11.83864, this.candidate("(5335) Damocles").a, 1e-9);
        assertEquals(2461365.5, this.candidate("(5335) Damocles").epoch, 1e-9);
    }

    @Test
    public void refreshReadsEveryListInOneRun() throws Exception {
        // Refresh scans MPCORB too, so the file has to be set before start.
        Preferences.userNodeForPackage(MPCORBFile.class).put("mpcorb", new File("stubs/MPCORB.DAT").getPath());
        this.start();
        this.click("Refresh");
        // Waits for the MPCORB report, which comes last in the run.
        this.waitForReload("elements given to");
        for (final String name : new String[]{"ZTF0Dq1", "P21kXq3", "(101955) Bennu", "(5335) Damocles",
                "(90377) Sedna"}) {
            assertTrue(name, this.candidate(name) != null);
        }
        assertTrue(this.candidate("(99942) Apophis").a > 0);
        assertTrue(this.candidate("(136199) Eris").a > 60);
        // Eleven candidates once every list and the scan have run.
        assertEquals(11, this.candidates().size());
    }

    @Test
    public void aListThatCannotBeFetchedIsReportedAndChangesNothing() throws Exception {
        this.useFile(WindowTest.candidate("polar", 0, 89, 18));
        this.start();
        final List<String> before = this.rows();
        // A mirror root that does not exist makes the next fetch fail.
        System.setProperty("candidates.mirror", "file:/nonexistent");
        this.click("get Unusuals");
        // The report quotes the full address, the mirror root followed by the list's path.
        this.waitForReload("Unusual: could not fetch file:/nonexistent/iau/lists/LastUnusual.html");
        // Rows compare equal to the earlier snapshot, so the failed fetch neither added nor
        // dropped anything.
        assertEquals(before, this.rows());
        assertEquals(1, this.candidates().size());
    }
}
