package CandidatesList;

import java.util.prefs.Preferences;

/**
 * Stores and restores the window's filter settings
 */
public class CandiParameters {

    private final Preferences prefs = Preferences.userNodeForPackage(CandiParameters.class);
    private final CandidatesList5GUI gui;

    /**
     * Creates the settings store for a window
     * @param gui the window whose settings are kept
     */
    public CandiParameters(final CandidatesList5GUI gui) {
        this.gui = gui;
    }

    /**
     * Stores the window's settings
     */
    public void putParms() {
        this.prefs.putInt("observe", this.gui.observe.getSelectedIndex());
        this.prefs.putInt("twilight", this.gui.twilight.getSelectedIndex());
        // These casts assume the magnitude spinners hold Float values and the others hold Integer
        // values. Any other number type throws ClassCastException here.
        this.prefs.putFloat("magLimit", (Float) this.gui.magLimit.getValue());
        this.prefs.putFloat("vFilter", (Float) this.gui.vFilter.getValue());
        this.prefs.putInt("altFilter", (Integer) this.gui.altFilter.getValue());
        this.prefs.putInt("galFilter", (Integer) this.gui.galFilter.getValue());
        this.prefs.putInt("uncert", (Integer) this.gui.uncert.getValue());
    }

    /**
     * Puts the stored settings back into the window; leaves it as it is when none are stored
     */
    public void getParms() {
        // The key "observe" is missing only when nothing has been stored yet. In that case the
        // window keeps its own defaults and none of the fallback values below are used.
        if (this.prefs.get("observe", null) == null) {
            return;
        }
        // The observatory goes first: its selection resets vFilter and altFilter to its defaults.
        this.gui.observe.setSelectedIndex(this.prefs.getInt("observe", 0));
        this.gui.twilight.setSelectedIndex(this.prefs.getInt("twilight", 0));
        this.gui.magLimit.setValue(this.prefs.getFloat("magLimit", 20f));
        // vFilter and altFilter are set after observe, so the stored values replace the
        // observatory defaults that its selection puts in.
        this.gui.vFilter.setValue(this.prefs.getFloat("vFilter", 19.5f));
        this.gui.altFilter.setValue(this.prefs.getInt("altFilter", 0));
        this.gui.galFilter.setValue(this.prefs.getInt("galFilter", 0));
        this.gui.uncert.setValue(this.prefs.getInt("uncert", 1));
    }
}
