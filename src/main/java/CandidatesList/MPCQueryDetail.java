package CandidatesList;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;

/**
 * Opens the MPC's Minor Planet Ephemeris Service for the ticked candidates that are not NEOCP entries
 */
public class MPCQueryDetail {

    private final JTable table;

    /**
     * Creates the query for a table whose column 0 holds the Candidate and column 1 its tick
     * @param table the candidates table
     */
    public MPCQueryDetail(final JTable table) {
        this.table = table;
    }

    /**
     * Opens the ephemeris page in the browser; nothing opens when nothing is ticked
     * @param start start of the ephemeris
     * @param end end of the ephemeris
     * @param obsCode the observatory's MPC code
     * @throws IOException when the browser cannot be started
     */
    public void doQuery(final DateTime start, final DateTime end, final String obsCode) throws IOException {
        final URI uri = this.address(start, end, obsCode);
        if (uri != null) {
            Desktop.getDesktop().browse(uri);
        }
    }

    /**
     * The ephemeris page's address: hourly places from start to end
     * @return the address, or null when nothing is ticked
     */
    URI address(final DateTime start, final DateTime end, final String obsCode) {
        // Only ticked rows that are not NEOCP entries are included; NEOCPQuery handles the others.
        final List<String> names = this.ticked(false);
        // The count is of hourly places, with the end included. A night of 8.2 hours gives
        // ceil(196.8... no: 8.2 hours gives ceil(8.2) + 1 = 10 places.
        final long hours = (long) Math.ceil((end.julian - start.julian) * 24) + 1;
        // The start becomes "YYYY MM DD HHMM": dashes turn into spaces and the colon is dropped.
        return names.isEmpty() ? null : URI.create("https://cgi.minorplanetcenter.net/cgi-bin/mpeph2.cgi?ty=e&TextArea="
                + MPCQueryDetail.encode(String.join("\n", names)) + "&d="
                + MPCQueryDetail.encode(start.getGdate().replace('-', ' ') + " " + start.getTime(2).replace(":", ""))
                + "&l=" + hours + "&i=1&u=h&c=" + MPCQueryDetail.encode(obsCode));
    }

    /**
     * The designations of the ticked rows
     * @param neocp true for the NEOCP entries, false for the others
     * @return designations in table order
     */
    List<String> ticked(final boolean neocp) {
        final List<String> names = new ArrayList<>();
        for (int i = 0; i < this.table.getRowCount(); i++) {
            final Object c = this.table.getValueAt(i, 0);
            // A row counts only when column 1 holds Boolean.TRUE. Rows whose column 0 is not a
            // Candidate are skipped.
            if ((c instanceof Candidate) && Boolean.TRUE.equals(this.table.getValueAt(i, 1))
                    && (((Candidate) c).NEOCP == neocp)) {
                names.add(c.toString());
            }
        }
        return names;
    }

    /**
     * A query value, encoded for an address
     * @param value the value
     * @return the encoded value
     */
    static String encode(final String value) {
        // This is form encoding, so spaces become "+" and the newlines between designations become
        // "%0A".
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }
}
