/*
 * Exercises the window's own controls against small candidate files: start-up, saving and
 * reopening, exit, the MPCORB chooser, the filter rules and the night settings. Most candidates
 * are placed at the meridian RA of mid-night at the default site, so whether they pass the
 * altitude and timing rules depends only on declination and magnitude. Tests click through
 * WindowTest helpers, run component changes on the event thread with onEdt, and read results from
 * table rows as pipe-separated text and from the commentary. sunset parses the night reports in
 * the commentary, so the tests that move the night compare two of them.
 */
package CandidatesList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.event.WindowEvent;
import java.io.File;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * The window's own jobs: start, the File menu, the MPCORB button, the filter and the night controls
 */
public class WindowJobsTest extends WindowTest {

    /**
     * Captures the date and the time that follow "Sunset-rise"; both must be in ISO form for
     * LocalDateTime.parse to accept them.
     */
    private static final Pattern SUNSET = Pattern.compile("Sunset-rise (\\S+) (\\S+) - ");

    /** RA of the meridian at G40 in the middle of tonight's astronomical night */
    private static double meridian() {
        // Sets tonight's night with the Sun at -18 degrees, then takes the local sidereal time, in
        // degrees, at the average of the set and rise Julian Dates, which is the middle of the
        // night.
        final Observatories o = new Observatories();
        o.setTime(new Sun(), false, -18);
        return o.lst((o.tSet.julian + o.tRise.julian) / 2);
    }

    /** Tonight's sunset in the commentary's last report */
    private LocalDateTime sunset() throws Exception {
        final Matcher m = SUNSET.matcher(this.commentary());
        LocalDateTime last = null;
        // Keeps the last match, because each reload adds a new report to the commentary; with no
        // match the result is null.
        while (m.find()) {
            last = LocalDateTime.parse(m.group(1) + "T" + m.group(2));
        }
        return last;
    }

    @Test
    public void startOpensTheLastFileWithTheSitesAndTonight() throws Exception {
        // On the mid-night meridian at declination 28.3 the candidate passes overhead, and the row
        // shows altitude 90.
        final File f = this.useFile(WindowTest.candidate("2024 YR4", WindowJobsTest.meridian(), 28.3, 18));
        Preferences.userNodeForPackage(MPCORBFile.class).put("mpcorb", "/data/MPCORB.DAT");
        this.start();
        assertEquals(f.getPath(), this.gui.getTitle());
        // Six sites in the chooser, checked by count and by the first and last labels.
        assertEquals(6, this.gui.observe.getItemCount());
        assertEquals("G40 - Slooh Teide", this.gui.observe.getItemAt(0));
        assertEquals("I89 - iTele Nerpio", this.gui.observe.getItemAt(5));
        assertTrue(this.commentary().contains("Slooh Teide\n1 records shown."));
        assertNotNull(this.sunset());
        assertTrue(this.row("2024 YR4").contains("| 90|"));
        // Read on the event thread, since the field belongs to the live window.
        final JTextField mpcorb = WindowTest.onEdt(() -> this.textField());
        assertEquals("/data/MPCORB.DAT", mpcorb.getText());
    }

    private JTextField textField() {
        final List<Component> all = new ArrayList<>();
        WindowTest.collect(this.gui, all);
        // Matching the exact class skips subclasses such as the JFormattedTextField inside
        // spinners; get throws if no plain text field exists.
        return (JTextField) all.stream().filter(c -> c.getClass() == JTextField.class).findFirst().get();
    }

    @Test
    public void closingStoresTheSettingsAndTheNextStartRestoresThem() throws Exception {
        this.start();
        // Moves every setting away from its start value, so restoring it can be seen.
        WindowTest.onEdt(() -> {
            this.gui.observe.setSelectedIndex(3);
            this.gui.twilight.setSelectedIndex(1);
            this.gui.magLimit.setValue(18.5f);
            this.gui.vFilter.setValue(22.0f);
            this.gui.altFilter.setValue(5);
            this.gui.galFilter.setValue(10);
            this.gui.uncert.setValue(4);
            return null;
        });
        // Closing the window leads to an exit, which withoutExit turns into the SecurityException
        // caught below.
        WindowTest.withoutExit(() -> {
            try {
                WindowTest.onEdt(() -> {
                    this.gui.dispatchEvent(new WindowEvent(this.gui, WindowEvent.WINDOW_CLOSING));
                    return null;
                });
            } catch (final SecurityException ex) {
                // the exit that follows the close
            }
            return null;
        });
        this.close();
        // A second start in the same run must bring back each value set above.
        this.start();
        assertEquals(3, this.gui.observe.getSelectedIndex());
        assertEquals(1, this.gui.twilight.getSelectedIndex());
        assertEquals(18.5f, this.gui.magLimit.getValue());
        assertEquals(22.0f, this.gui.vFilter.getValue());
        assertEquals(5, this.gui.altFilter.getValue());
        assertEquals(10, this.gui.galFilter.getValue());
        assertEquals(4, this.gui.uncert.getValue());
    }

    @Test
    public void savedAndOpenedAgainGivesTheSameTable() throws Exception {
        final double ra = WindowJobsTest.meridian();
        this.useFile(WindowTest.candidate("2024 YR4", ra, 28.3, 18), WindowTest.candidate("2023 DW", ra + 20, 10, 19));
        this.start();
        final List<String> before = this.rows();
        final File copy = new File(this.folder.getRoot(), "copy.cand");
        // clickLater returns at once, because the file chooser blocks until choose answers it.
        this.clickLater("Save As ...");
        WindowTest.choose(copy);
        // Saving goes on after the dialog closes, so both the file and the window title are
        // polled.
        WindowTest.waitFor(copy::isFile, "the saved file");
        WindowTest.waitFor(() -> copy.getPath().equals(this.gui.getTitle()), "the title");
        this.click("New");
        assertTrue(this.rows().isEmpty());
        this.clickLater("Open");
        WindowTest.choose(copy);
        // Reading rows can throw while the table is reloading; the predicate answers false so
        // polling goes on.
        WindowTest.waitFor(() -> {
            try {
                return this.rows().equals(before);
            } catch (final Exception ex) {
                return false;
            }
        }, "the same table");
        // Two rows rule out a match between two empty tables.
        assertEquals(2, before.size());
    }

    @Test
    public void exitAsksToSaveAndSaves() throws Exception {
        final File f = this.useFile(WindowTest.candidate("2024 YR4", WindowJobsTest.meridian(), 28.3, 18));
        this.start();
        // New empties the table but keeps the file, so the save writes zero candidates to it.
        this.click("New");
        WindowTest.withoutExit(() -> {
            this.clickLater("Exit");
            // Answers yes to the save question that Exit raises.
            WindowTest.answer(JOptionPane.YES_OPTION);
            WindowTest.waitFor(() -> {
                try {
                    return this.commentary().contains("Saved 0 candidates to " + f.getPath());
                } catch (final Exception ex) {
                    return false;
                }
            }, "the save");
            return null;
        });
    }

    @Test
    public void mpcorbButtonChoosesTheFileAndItIsRemembered() throws Exception {
        this.start();
        final File dat = new File("stubs/MPCORB.DAT").getAbsoluteFile();
        this.clickLater("MPCORB");
        WindowTest.choose(dat);
        // The chosen path appears in the window's only plain text field.
        WindowTest.waitFor(() -> dat.getPath().equals(this.textField().getText()), "the MPCORB field");
        // A new MPCORBFile reads the stored preference, so the choice outlives the click.
        assertEquals(dat.getPath(), new MPCORBFile().fileName);
    }

    @Test
    public void filterShowsWhatPassesEachRule() throws Exception {
        final double ra = WindowJobsTest.meridian();
        final Candidate lowU = WindowTest.candidate("low U", ra, 28.3, 18);
        lowU.uncertainty = "0";
        final Candidate noOrbit = WindowTest.candidate("no orbit", ra + 180, -80, 18);
        noOrbit.uncertainty = "E";
        final Candidate polar = WindowTest.candidate("polar", ra, 89, 18);
        polar.uncertainty = "5";
        polar.ops = "12";
        polar.orbitName = "Amor";
        polar.PHA = true;
        polar.Hmag = 17.25;
        this.useFile(WindowTest.candidate("zenith", ra, 28.3, 18), WindowTest.candidate("faint", ra, 28.3, 21),
                WindowTest.candidate("south", ra, -70, 18), lowU, noOrbit, polar);
        this.start();
        assertEquals(List.of("no orbit", "polar", "zenith"), this.names());
        // A candidate without orbit gets a marker in place of times.
        assertTrue(this.row("no orbit").contains("|-------------?---------|"));
        final String row = this.row("polar");
        // U 5, an empty column, then ops, orbit type and PHA joined by commas, then H 17.25
        // printed as 17.2 and the magnitude 18.0.
        assertTrue(row, row.startsWith("polar|false| 5||12,Amor,PHA| 17.2| 18.0|"));
        // Either rise/transit/set times or, for a body that never sets, arrows in place of the
        // rise and set times.
        assertTrue(row, row.matches(".*\\|\\d\\d:\\d\\d/ \\d\\d:\\d\\d /\\d\\d:\\d\\d\\|.*|.*\\|>-----/ \\d\\d:\\d\\d /---->\\|.*"));
        assertTrue(this.commentary().contains("3 records shown. Moon is "));
        // (?s) lets .* cross lines, and matches needs the whole text, so the Missions line must
        // come last.
        assertTrue(this.commentary().matches("(?s).*Missions \\d\\d:\\d\\d - \\d\\d:\\d\\d\n"));

        // Each box is clicked once to turn it on and again to turn it off before the next rule is
        // tried.
        this.click("Not within 30m of meridian.");
        this.click("Filter");
        // With this box on, zenith and polar, both on the mid-night meridian, drop out; no orbit
        // stays.
        assertEquals(List.of("no orbit"), this.names());
        this.click("Not within 30m of meridian.");
        this.click("All of mission period.");
        this.click("Filter");
        // Polar stays up all night at dec 89, so it passes the mission-period rule while zenith
        // does not.
        assertEquals(List.of("no orbit", "polar"), this.names());
        this.click("All of mission period.");
        WindowTest.onEdt(() -> {
            this.gui.galFilter.setValue(89);
            this.gui.uncert.setValue(0);
            this.gui.vFilter.setValue(22f);
            return null;
        });
        this.click("Filter");
        // Galactic latitude 89 hides every candidate that has a place, even with the uncertainty
        // and V limits opened up.
        assertEquals(List.of("no orbit"), this.names());
        WindowTest.onEdt(() -> {
            this.gui.galFilter.setValue(0);
            return null;
        });
        this.click("Filter");
        // Lowering the galactic limit brings back low U and faint; south still fails the altitude
        // rule.
        assertEquals(List.of("no orbit", "polar", "low U", "zenith", "faint"), this.names());
    }

    private List<String> names() throws Exception {
        final List<String> names = new ArrayList<>();
        for (final String r : this.rows()) {
            // The name is the text before the first pipe.
            names.add(r.substring(0, r.indexOf('|')));
        }
        return names;
    }

    @Test
    public void clearSelectionUnticksEveryCandidate() throws Exception {
        final double ra = WindowJobsTest.meridian();
        final Candidate hidden = WindowTest.candidate("south", ra, -70, 18);
        // Ticked while hidden by the filter, so clearing has to reach candidates with no row.
        hidden.select = true;
        this.useFile(WindowTest.candidate("zenith", ra, 28.3, 18), WindowTest.candidate("polar", ra, 89, 18), hidden);
        this.start();
        this.tick("zenith", "polar");
        this.click("Clear Sel.");
        for (final String r : this.rows()) {
            assertTrue(r, r.contains("|false|"));
        }
        for (final Candidate c : this.candidates()) {
            // Checks every candidate, not just the rows shown.
            assertFalse(c.toString(), c.select);
        }
    }

    @Test
    public void plus24hrsMovesToTomorrowNight() throws Exception {
        this.useFile(WindowTest.candidate("polar", WindowJobsTest.meridian(), 89, 18));
        this.start();
        final LocalDateTime tonight = this.sunset();
        this.click("+24hrs");
        final long minutes = Duration.between(tonight, this.sunset()).toMinutes();
        // The next sunset falls within five minutes of 1440 minutes later; the drift from one day
        // to the next stays inside that window.
        assertTrue("" + minutes, (minutes > 1435) && (minutes < 1445));
    }

    @Test
    public void choosingAnObservatoryTakesItsDefaultsAndNight() throws Exception {
        this.useFile(WindowTest.candidate("polar", WindowJobsTest.meridian(), 89, 18));
        this.start();
        WindowTest.onEdt(() -> {
            this.gui.observe.setSelectedIndex(1);
            return null;
        });
        // Site 1 brings its own V and altitude limits, which replace the values set at start.
        assertEquals(20.0f, this.gui.vFilter.getValue());
        assertEquals(20, this.gui.altFilter.getValue());
        final String text = this.commentary();
        // Only the text after the last separator, the newest report, is checked.
        assertTrue(text.substring(text.lastIndexOf("------------")).contains("Sierra Stars\n1 records shown."));
    }

    @Test
    public void twilightChoiceSetsTheSunsHorizon() throws Exception {
        this.useFile(WindowTest.candidate("polar", WindowJobsTest.meridian(), 89, 18));
        this.start();
        WindowTest.onEdt(() -> {
            this.gui.twilight.setSelectedIndex(2);
            return null;
        });
        // Filter reloads the table, so a fresh night report is added to the commentary.
        this.click("Filter");
        // "Civil 6°": the night starts when the Sun sinks through -6 degrees
        final Observatories o = new Observatories();
        // An Observatories of its own with the Sun at -6 degrees gives the sunset the report
        // should show.
        o.setTime(new Sun(), false, -6);
        final LocalDateTime civil = LocalDateTime.parse(o.tSet.getGdate() + "T" + o.tSet.getTime(2));
        // One minute of slack covers rounding of the reported time.
        assertTrue(Math.abs(Duration.between(civil, this.sunset()).toMinutes()) <= 1);
    }

    @Test
    public void whereListsTheHoursAtEachObservatoryAndKeepsTheFilters() throws Exception {
        this.useFile(WindowTest.candidate("polar", WindowJobsTest.meridian(), 89, 18),
                WindowTest.candidate("zenith", WindowJobsTest.meridian(), 28.3, 18));
        this.start();
        WindowTest.onEdt(() -> {
            this.gui.vFilter.setValue(23f);
            return null;
        });
        this.tick("polar");
        this.click("Where?");
        final String text = this.commentary();
        for (final String site : new String[]{"G40 Slooh Teide", "G68 Sierra Stars", "XXX xxxx xxxxx", "Q62 iTele SSO",
                "H06 iTele Mayhill", "I89 iTele Nerpio"}) {
            // One line per site: the name padded with 11 spaces, the site code and label, then the
            // hours.
            assertTrue(site, Pattern.compile("polar {11}" + site + " \\d\\d:\\d\\d - \\d\\d:\\d\\d\n").matcher(text).find());
        }
        // Only ticked candidates are listed.
        assertFalse(text.contains("zenith         G40"));
        // Where? leaves the V filter as it was set.
        assertEquals(23f, this.gui.vFilter.getValue());
    }
}
