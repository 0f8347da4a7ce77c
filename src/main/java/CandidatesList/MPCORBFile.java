package CandidatesList;

import java.io.File;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;

/**
 * The local MPCORB.DAT, chosen once and remembered
 */
public class MPCORBFile {

    private final Preferences prefs = Preferences.userNodeForPackage(MPCORBFile.class);

    /** Path of the local MPCORB.DAT, "" until one is chosen */
    public String fileName = this.prefs.get("mpcorb", "");

    /**
     * Lets the user choose the local MPCORB.DAT, and remembers it
     */
    public void browse() {
        // For a path with no parent folder, the chooser opens in its default folder.
        final JFileChooser chooser = new JFileChooser(new File(this.fileName).getParentFile());
        if (chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
            this.fileName = chooser.getSelectedFile().getPath();
            this.prefs.put("mpcorb", this.fileName);
        }
    }
}
