package CandidatesList;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

/**
 * Downloads a candidate list, reads it and merges it into the candidates file's list
 */
public class Scanner extends SwingWorker<Void, Void> {

    private final static String MPC = "https://www.minorplanetcenter.net";
    private final static String SORMANO = "http://www.brera.mi.astro.it/sormano/";
    private final static String[] PRIORITIES = {"UR", "NE", "US", "LP"};
    private final static String[] ORBITS = {"", "Atira", "Aten", "Apollo", "Amor", "Mars-crosser", "Hungaria", "", "Hilda",
            "Jupiter Trojan", "Distant"};
    /** The sources that Refresh (10) runs, in order */
    private final static int[] REFRESH = {0, 1, 2, 4, 8, 14, 5};
    /** A line of the unusual or distant objects: designation, last observation, U, oppositions or arc, H */
    private final static Pattern LAST_OBSERVED = Pattern.compile("^\\s*(.+?)\\s+(\\d{4}) (\\d\\d) (\\d\\d)\\s+(\\S+)\\s+(.+?)\\s+(\\S+)\\s*$");

    /** The scanner started last: each waits for the one before, so the lists merge in the order asked for */
    private static Scanner last;

    private Scanner before;
    private final JTextArea commentary;
    private int source;
    private CandidatesFile file;
    private float limit;
    private String mpc;

    /**
     * 0 to 100 while the scan runs, 999 once its results are in the list
     */
    public volatile int progress = 0;

    /**
     * Creates a scanner
     * @param commentary where it reports
     */
    public Scanner(final JTextArea commentary) {
        this.commentary = commentary;
        // Each scanner waits on the one created before it. A scanner that is created but never
        // executed makes the next one wait in get() forever.
        this.before = Scanner.last;
        Scanner.last = this;
    }

    /**
     * Sets the list to read
     * @param source 0 NEOCP, 1 PCCP, 2 Priority, 4 Unusuals, 5 MPCORB, 8 Distant, 14 Sormano, 10 all of them
     */
    public void setSource(final int source) {
        this.source = source;
    }

    /**
     * Sets the candidates file whose list takes the results
     * @param file the candidates file
     */
    public void setFile(final CandidatesFile file) {
        this.file = file;
    }

    /**
     * Sets the faintest V taken from the lists that give V
     * @param limit V magnitude
     */
    public void setLimit(final float limit) {
        this.limit = limit;
    }

    /**
     * Sets the local MPCORB.DAT
     * @param mpc its path
     */
    public void setMPC(final String mpc) {
        this.mpc = mpc;
    }

    /**
     * Reads the list or lists, then sets progress to 999
     */
    @Override
    protected Void doInBackground() {
        try {
            if (this.before != null) {
                // A failure of the earlier scan is reported, and this scan still runs.
                this.before.get();
            }
        } catch (final InterruptedException | ExecutionException ex) {
            this.say("The scan before this one failed: " + ex);
        }
        // The reference is dropped so that this field does not keep earlier scanners alive in a
        // chain.
        this.before = null;
        final int[] sources = (this.source == 10) ? REFRESH : new int[]{this.source};
        try {
            for (int k = 0; k < sources.length; k++) {
                // Progress is shared out evenly. With 7 sources, source 3 starts at 42 and spans
                // 14.
                final int base = (100 * k) / sources.length;
                this.progress = base;
                this.scan(sources[k], base, 100 / sources.length);
            }
        } finally {
            // progress reaches 999 even when a scan throws, so anything waiting for it does not
            // wait forever.
            this.progress = 999;
        }
        return null;
    }

    private void scan(final int src, final int base, final int span) {
        switch (src) {
            case 0:
            case 1:
                final String name = (src == 0) ? "NEOCP" : "PCCP";
                this.take(name, MPC + "/iau/NEO/" + name.toLowerCase() + ".txt", false, line -> this.neocp(line, name));
                break;
            case 2:
                this.take("Priority", "https://neo.ssa.esa.int/PSDB-portlet/download?file=esa_priority_neo_list", false,
                        line -> this.priority(line));
                break;
            case 4:
            case 8:
                final String list = (src == 4) ? "Unusual" : "Distant";
                this.take(list, MPC + "/iau/lists/Last" + list + ".html", true, line -> this.lastObserved(line, list));
                break;
            case 14:
                // MBPL is read before SAEL so that candidates on both lists get SAO "MBPL,SAEL".
                this.take("Sormano MBPL", SORMANO + "mbpl.html", true, line -> this.mbpl(line));
                // seen is new for each SAEL read. Each designation's first approach in this read
                // replaces any close approach kept from earlier.
                final Set<String> seen = new HashSet<>();
                this.take("Sormano SAEL", SORMANO + "sael.html", true, line -> this.sael(line, seen));
                break;
            case 5:
                this.mpcorb(base, span);
                break;
            default:
                this.say("Unknown source " + src);
        }
    }

    /**
     * Reads one list and merges its lines into the list on the Swing thread
     */
    private void take(final String name, final String url, final boolean html, final Predicate<String> reader) {
        final List<String> lines;
        final String address = Scanner.address(url);
        try {
            // The fetch runs on the worker thread. The list is changed only on the Swing thread,
            // through onSwing.
            lines = Scanner.lines(URI.create(address).toURL().openStream(), html);
        } catch (final IOException | IllegalArgumentException ex) {
            this.say(name + ": could not fetch " + address + " (" + ex + ")");
            return;
        }
        this.onSwing(() -> {
            int taken = 0;
            for (final String line : lines) {
                try {
                    // Each reader parses every field before calling find. A line that throws or is
                    // rejected therefore adds no empty candidate.
                    if (reader.test(line)) {
                        taken++;
                    }
                } catch (final RuntimeException ex) {
                    // Not an entry: a heading or a line in another layout
                }
            }
            this.commentary.append(name + ": fetched " + address + ", " + taken + " entries taken.\n");
        });
    }

    /**
     * NEOCP or PCCP line: designation, score, discovery Y M D.d, RA (hours), Dec, V, "Updated ..." text,
     * observations, arc, H, days not seen
     */
    private boolean neocp(final String line, final String name) {
        final String[] t = line.trim().split("\\s+");
        // The "Updated ..." text spans several words, so H is taken from the second-last field and
        // not from a fixed place.
        if (t.length < 12) {
            return false;
        }
        final double v = Double.parseDouble(t[7]);
        final double h = Double.parseDouble(t[t.length - 2]);
        // RA comes in hours; times 15 gives degrees, so 2.5 hours is 37.5.
        final Position p = new Position(15 * Double.parseDouble(t[5]), Double.parseDouble(t[6]));
        // Entries fainter than the limit are skipped, but candidates already in the list are kept.
        if (v > this.limit) {
            return false;
        }
        final Candidate c = this.find(t[0]);
        c.NEOCP = true;
        // Only NEOCP and PCCP lines set comet, and a PCCP entry always sets it.
        c.comet = name.equals("PCCP");
        c.orbitName = name;
        c.NEOCPScore = t[1];
        c.NEOCPdate = t[2] + " " + t[3] + " " + t[4];
        c.position = p;
        c.Vmag = v;
        c.Hmag = h;
        return true;
    }

    /**
     * Priority list line: priority 0 to 3, "designation", RA, Dec (degrees), elongation, V, sky uncertainty
     */
    private boolean priority(final String line) {
        // Splitting on quotes gives the priority before the designation, the designation itself,
        // and the other fields after it. A priority outside 0 to 3 throws, so the line is skipped.
        final String[] q = line.split("\"");
        final String[] t = q[2].trim().split("\\s+");
        final String pri = PRIORITIES[Integer.parseInt(q[0].trim())];
        final double v = Double.parseDouble(t[3]);
        final Position p = new Position(Double.parseDouble(t[0]), Double.parseDouble(t[1]));
        if (v > this.limit) {
            return false;
        }
        final Candidate c = this.find(q[1].trim());
        c.spgPri = pri;
        c.position = p;
        c.Vmag = v;
        return true;
    }

    /**
     * Unusual or distant objects line: designation, last observation YYYY MM DD, U, oppositions or arc, H
     */
    private boolean lastObserved(final String line, final String list) {
        final Matcher m = LAST_OBSERVED.matcher(line);
        if (!m.matches()) {
            return false;
        }
        final double h = Double.parseDouble(m.group(7));
        final Candidate c = this.find(m.group(1));
        c.lastObs.setDate(Scanner.julian(Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)),
                Integer.parseInt(m.group(4))));
        c.uncertainty = m.group(5);
        c.ops = m.group(6);
        c.Hmag = h;
        // An orbit name that another source already gave is kept.
        if (c.orbitName.isEmpty()) {
            c.orbitName = list;
        }
        return true;
    }

    /**
     * Sormano priority list line: designation, V, and "VI" for a virtual impactor, two or more spaces apart
     */
    private boolean mbpl(final String line) {
        // Fields are split on two or more spaces, so a designation with a single space in it stays
        // whole.
        final String[] t = line.trim().split("\\s{2,}");
        final double v = Double.parseDouble(t[1]);
        if (v > this.limit) {
            return false;
        }
        final Candidate c = this.find(t[0]);
        c.SAO = "MBPL";
        c.Vmag = v;
        c.VI = (t.length > 2) && t[2].equals("VI");
        return true;
    }

    /**
     * Sormano encounters list line: designation, date YYYY-MM-DD, distance in lunar distances, two or
     * more spaces apart. The first approach from today on is kept.
     */
    private boolean sael(final String line, final Set<String> seen) {
        final String[] t = line.trim().split("\\s{2,}");
        final double distance = Double.parseDouble(t[2]);
        // Approaches before today, by the system's date, are skipped.
        if (LocalDate.parse(t[1]).isBefore(LocalDate.now())) {
            return false;
        }
        final Candidate c = this.find(t[0]);
        c.SAO = c.SAO.equals("MBPL") ? "MBPL,SAEL" : "SAEL";
        // The first line for a designation in this read always sets the approach. Later lines
        // replace it only when earlier: YYYY-MM-DD strings compare in date order. closeDate is
        // never null at that point.
        if (seen.add(t[0]) || (t[1].compareTo(c.closeDate) < 0)) {
            c.closeDate = t[1];
            c.closeDist = distance;
        }
        return true;
    }

    /**
     * Finds the listed non-NEOCP candidates in NEAp01.txt, then the rest in the local MPCORB.DAT, and
     * gives them their elements
     */
    private void mpcorb(final int base, final int span) {
        final Map<String, Candidate> wanted = new HashMap<>();
        // wanted is filled on the Swing thread, where cList changes. invokeAndWait makes sure it
        // is complete before the records are read.
        this.onSwing(() -> {
            for (final Candidate c : this.file.cList) {
                if (!c.NEOCP) {
                    wanted.put(c.toString(), c);
                }
            }
        });
        final Map<String, String> found = new HashMap<>();
        final String address = Scanner.address(MPC + "/iau/MPCORB/NEAp01.txt");
        try {
            // NEAp01.txt is read first with length -1, so the progress bar moves only during the
            // local file.
            this.select(URI.create(address).toURL().openStream(), wanted, found, -1, base, span);
            this.say("MPCORB: fetched " + address + ", " + found.size() + " candidates found.");
        } catch (final IOException | IllegalArgumentException ex) {
            this.say("MPCORB: could not fetch " + address + " (" + ex + ")");
        }
        final File local = new File(this.mpc);
        try {
            final int known = found.size();
            // putIfAbsent keeps a NEAp01 record over a local one, so the difference counts only
            // new finds.
            this.select(new FileInputStream(local), wanted, found, local.length(), base, span);
            this.say("MPCORB: read " + local + ", " + (found.size() - known) + " more candidates found.");
        } catch (final IOException ex) {
            this.say("MPCORB: could not read the local MPCORB.DAT '" + this.mpc + "' (" + ex + ")");
        }
        this.onSwing(() -> {
            int taken = 0;
            for (final Map.Entry<String, String> e : found.entrySet()) {
                try {
                    // Every key of found came from wanted, so the candidate is never null.
                    Scanner.elements(wanted.get(e.getKey()), e.getValue());
                    taken++;
                } catch (final RuntimeException ex) {
                    this.commentary.append("MPCORB: cannot read the record of " + e.getKey() + "\n");
                }
            }
            this.commentary.append("MPCORB: elements given to " + taken + " of " + wanted.size() + " candidates.\n");
        });
    }

    /**
     * Keeps the MPCORB records of the wanted designations that are not found yet
     * @param length the stream's length for the progress bar, or -1
     */
    private void select(final InputStream in, final Map<String, Candidate> wanted, final Map<String, String> found,
            final long length, final int base, final int span) throws IOException {
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.ISO_8859_1))) {
            long read = 0;
            String line;
            while ((line = r.readLine()) != null) {
                // The +1 counts the line end. ISO-8859-1 is one byte a character, so this roughly
                // follows the file length.
                read += line.length() + 1;
                if (length > 0) {
                    this.progress = base + (int) ((span * read) / length);
                }
                // Shorter lines, such as headers, cannot hold the designation, which sits in
                // columns 167 to 194 counting from 1.
                if (line.length() >= 194) {
                    final String designation = line.substring(166, 194).trim();
                    if (wanted.containsKey(designation)) {
                        found.putIfAbsent(designation, line);
                    }
                }
            }
        }
    }

    /**
     * Gives a candidate the elements and flags of its MPCORB record
     */
    private static void elements(final Candidate c, final String r) {
        // Columns 162 to 165 hold the flags in hexadecimal.
        final int flags = Integer.parseInt(r.substring(161, 165).trim(), 16);
        final String p = r.substring(20, 25);
        // In the packed epoch, the first character counts centuries in base 36, so 'K' is 20.
        // Month and day are single base-32 digits, so 'A' is 10 and 'V' is 31.
        final double epoch = Scanner.julian((Character.digit(p.charAt(0), 36) * 100) + Integer.parseInt(p.substring(1, 3)),
                Character.digit(p.charAt(3), 32), Character.digit(p.charAt(4), 32));
        final String h = r.substring(8, 13).trim();
        final String g = r.substring(14, 19).trim();
        c.epoch = epoch;
        c.M = Double.parseDouble(r.substring(26, 35));
        c.peri = Double.parseDouble(r.substring(37, 46));
        c.node = Double.parseDouble(r.substring(48, 57));
        c.incl = Double.parseDouble(r.substring(59, 68));
        c.e = Double.parseDouble(r.substring(70, 79));
        // A positive a is what makes setTimes compute the place from these elements.
        c.a = Double.parseDouble(r.substring(92, 103));
        // A blank H keeps the H that the lists gave. A blank G falls back to 0.15.
        c.Hmag = h.isEmpty() ? c.Hmag : Double.parseDouble(h);
        c.G = g.isEmpty() ? 0.15 : Double.parseDouble(g);
        c.uncertainty = (r.charAt(105) == ' ') ? "*" : String.valueOf(r.charAt(105));
        c.ops = r.substring(123, 126).trim();
        final String o = r.substring(194, 202);
        c.lastObs.setDate(Scanner.julian(Integer.parseInt(o.substring(0, 4)), Integer.parseInt(o.substring(4, 6)),
                Integer.parseInt(o.substring(6, 8))));
        // The low six bits give the orbit type. A type with an empty name, or one outside ORBITS,
        // leaves orbitName as it was.
        if (((flags & 63) < ORBITS.length) && !ORBITS[flags & 63].isEmpty()) {
            c.orbitName = ORBITS[flags & 63];
        }
        // Bit 15 marks a PHA and bit 12 an object over 1 km.
        c.PHA = (flags & 32768) != 0;
        c.kmplus = (flags & 4096) != 0;
    }

    /**
     * The candidate with this designation, added to the list when it is not there
     */
    private Candidate find(final String designation) {
        // This is a linear search on exact strings, so a designation written two ways becomes two
        // candidates. It is only called on the Swing thread.
        for (final Candidate c : this.file.cList) {
            if (c.toString().equals(designation)) {
                return c;
            }
        }
        final Candidate c = new Candidate(designation);
        this.file.cList.add(c);
        return c;
    }

    /**
     * The address to read: with the system property candidates.mirror set, it stands for the scheme and host
     */
    private static String address(final String url) {
        final String mirror = System.getProperty("candidates.mirror");
        // The mirror replaces everything before the first '/' after "//", and the path of the
        // original address is kept.
        return (mirror == null) ? url : (mirror + url.substring(url.indexOf('/', url.indexOf("//") + 2)));
    }

    /**
     * The lines of a list, tags taken out; of a page, only those of its pre block
     */
    private static List<String> lines(final InputStream in, final boolean html) throws IOException {
        final List<String> lines = new ArrayList<>();
        // ISO-8859-1 decodes every byte, so no line fails to decode.
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.ISO_8859_1))) {
            boolean inside = !html;
            String line;
            while ((line = r.readLine()) != null) {
                final String lower = line.toLowerCase();
                // The close test comes before the add and the open test after it, so the lines
                // holding the pre tags themselves are left out. Every pre block on a page is
                // taken.
                if (html && lower.contains("</pre")) {
                    inside = false;
                }
                if (inside) {
                    // Tags are removed and only "&amp;" is decoded.
                    lines.add(line.replaceAll("<[^>]*>", "").replace("&amp;", "&"));
                }
                if (html && lower.contains("<pre")) {
                    inside = true;
                }
            }
        }
        return lines;
    }

    /**
     * Julian Date at 0h UT of a calendar date
     */
    private static double julian(final int year, final int month, final int day) {
        // toEpochDay counts days from 1970-01-01, so this is 0h UT. An impossible date throws
        // DateTimeException.
        return DateTime.UNIX_EPOCH + LocalDate.of(year, month, day).toEpochDay();
    }

    private void onSwing(final Runnable r) {
        try {
            // invokeAndWait cannot be called from the Swing thread, so this works only from
            // doInBackground.
            SwingUtilities.invokeAndWait(r);
        } catch (final InterruptedException | InvocationTargetException ex) {
            this.say("Could not merge the list: " + ex);
        }
    }

    private void say(final String text) {
        // invokeLater lets messages from the worker thread reach the text area on the Swing thread
        // without waiting.
        SwingUtilities.invokeLater(() -> this.commentary.append(text + "\n"));
    }
}
