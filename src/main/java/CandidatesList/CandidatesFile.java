package CandidatesList;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * The candidates list and the file it is kept in
 */
public class CandidatesFile {

    private final static String UNTITLED = "Untitled";
    private final static String LAST_FILE = "candidatesFile";

    private final Preferences prefs = Preferences.userNodeForPackage(CandidatesFile.class);
    private final CandidatesList5GUI gui;

    /** Path of the file, "Untitled" until it is saved */
    public String fileName = UNTITLED;
    /** The candidates */
    public List<Candidate> cList = new ArrayList<>();

    /**
     * Creates an empty, untitled list
     * @param gui the window whose title and commentary follow the file
     */
    public CandidatesFile(final CandidatesList5GUI gui) {
        this.gui = gui;
    }

    /**
     * Reopens the file used last, if there is one
     */
    public void initialise() {
        final String last = this.prefs.get(LAST_FILE, null);
        // A remembered path that no longer names a file is passed over without a message.
        if ((last != null) && new File(last).isFile()) {
            this.read(new File(last));
        }
    }

    /**
     * Lets the user choose a file, then reads it
     */
    public void open() {
        // For "Untitled" there is no parent folder, so the chooser opens in its default folder.
        final JFileChooser chooser = new JFileChooser(new File(this.fileName).getParentFile());
        if (chooser.showOpenDialog(this.gui) == JFileChooser.APPROVE_OPTION) {
            this.read(chooser.getSelectedFile());
        }
    }

    /**
     * Writes the list to its file, asking for one when it has none
     */
    public void save() {
        // saveAs sets fileName and calls back here. If the user cancels, nothing is written and
        // the name stays "Untitled".
        if (this.fileName.equals(UNTITLED)) {
            this.saveAs();
            return;
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(this.fileName))) {
            // A copy is written as an ArrayList, so the file always holds a serialisable ArrayList
            // of Candidates.
            out.writeObject(new ArrayList<>(this.cList));
            // The file is remembered, and the window named after it, only after a successful
            // write.
            this.remember();
            this.gui.commentary.append("Saved " + this.cList.size() + " candidates to " + this.fileName + "\n");
        } catch (final IOException ex) {
            this.gui.commentary.append("Could not save " + this.fileName + ": " + ex.getMessage() + "\n");
        }
    }

    /**
     * Lets the user choose a file, then writes the list to it
     */
    public void saveAs() {
        final JFileChooser chooser = new JFileChooser(new File(this.fileName).getParentFile());
        if (chooser.showSaveDialog(this.gui) == JFileChooser.APPROVE_OPTION) {
            // The name changes before the write. If the write then fails, the list keeps the new
            // name.
            this.fileName = chooser.getSelectedFile().getPath();
            this.save();
        }
    }

    /**
     * Empties the list
     */
    public void clear() {
        // fileName is kept, so a later save overwrites the same file.
        this.cList.clear();
    }

    /**
     * Asks whether to save the list, and saves it if so
     */
    public void askToSave() {
        if (JOptionPane.showConfirmDialog(this.gui, "Save the candidates list " + this.fileName + "?", "Save",
                JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            this.save();
        }
    }

    @SuppressWarnings("unchecked")
    private void read(final File file) {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            // Only the outer object is checked to be a List here. The element type is not checked.
            this.cList = (List<Candidate>) in.readObject();
            // The name and the remembered file change only after a successful read. A failed read
            // leaves the list and name as they were.
            this.fileName = file.getPath();
            this.remember();
            this.gui.commentary.append("Opened " + this.fileName + ": " + this.cList.size() + " candidates\n");
        } catch (final IOException | ClassNotFoundException | ClassCastException ex) {
            this.gui.commentary.append("Could not open " + file.getPath() + ": " + ex.getMessage() + "\n");
        }
    }

    /**
     * Keeps the file as the one used last, and names the window after it
     */
    private void remember() {
        this.prefs.put(LAST_FILE, this.fileName);
        this.gui.setTitle(this.fileName);
    }
}
