package CandidatesList;

import java.net.URI;
import java.util.List;

import javax.swing.JTable;

/**
 * Opens the MPC's NEOCP ephemeris page for the ticked NEOCP entries
 */
public class NEOCPQuery extends MPCQueryDetail {

    /**
     * Creates the query for a table whose column 0 holds the Candidate and column 1 its tick
     * @param table the candidates table
     */
    public NEOCPQuery(final JTable table) {
        super(table);
    }

    /**
     * The NEOCP ephemeris page's address, starting at start
     * @return the address, or null when nothing is ticked
     */
    @Override
    URI address(final DateTime start, final DateTime end, final String obsCode) {
        final List<String> names = this.ticked(true);
        // One obj parameter is added for each ticked NEOCP designation.
        final StringBuilder query = new StringBuilder("https://cgi.minorplanetcenter.net/cgi-bin/confirmeph2.cgi?W=a");
        for (final String name : names) {
            query.append("&obj=").append(MPCQueryDetail.encode(name));
        }
        query.append("&obscode=").append(MPCQueryDetail.encode(obsCode)).append("&Parallax=1&start=")
                .append(Math.max(0, Math.round((start.julian - new DateTime().julian) * 24)));
        // The address is built even when nothing is ticked, but it is returned only when something
        // is.
        return names.isEmpty() ? null : URI.create(query.toString());
    }
}
