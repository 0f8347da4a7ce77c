/*
 * Drives the Swing window in tests the way a user would: a subclass may call useFile to set up a
 * candidates file, then calls start, presses controls by their text, ticks rows and reads back the
 * table, the commentary and the candidates list. Every read or change of Swing state goes through
 * onEdt, which runs the work on the event thread and waits for it. Only clickLater does not wait,
 * so a modal dialog can open while the test thread answers it with choose or answer. Before each
 * test the package preferences are cleared and a mirror property is set, and after it the window
 * is disposed.
 */
package CandidatesList;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Starts the window and works its controls as a user does
 */
public abstract class WindowTest {

    /**
     * JUnit gives each test a fresh directory and deletes it afterwards, so files written by
     * useFile do not outlive the test.
     */
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    /**
     * Stays null until start runs, so close skips disposal for tests that never open the window.
     */
    protected CandidatesList5GUI gui;

    @Before
    public void forget() throws Exception {
        // Clearing the node drops the remembered candidatesFile path, so each test begins with no
        // remembered file unless it calls useFile.
        Preferences.userNodeForPackage(CandidatesFile.class).clear();
        // Points the candidates.mirror property at the local stubs/www directory as a file URL.
        System.setProperty("candidates.mirror", "file:" + new File("stubs/www").getAbsolutePath());
    }

    @After
    public void close() throws Exception {
        if (this.gui != null) {
            WindowTest.onEdt(() -> {
                this.gui.dispose();
                return null;
            });
        }
    }

    /** Starts the window as main does */
    protected void start() throws Exception {
        // The frame is built on the event thread as well as shown there.
        this.gui = WindowTest.onEdt(CandidatesList5GUI::new);
        WindowTest.onEdt(() -> {
            this.gui.setVisible(true);
            return null;
        });
    }

    /** Writes a candidates file and makes it the one used last */
    protected File useFile(final Candidate... candidates) throws Exception {
        // The name is fixed, so a second useFile in the same test fails because newFile refuses a
        // file that already exists.
        final File f = this.folder.newFile("night.cand");
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f))) {
            // Writes one serialized ArrayList; List.of rejects a null candidate with an exception.
            out.writeObject(new ArrayList<>(List.of(candidates)));
        }
        // Stored under the same preferences node that forget clears.
        Preferences.userNodeForPackage(CandidatesFile.class).put("candidatesFile", f.getPath());
        return f;
    }

    /** A candidate from a list, at RA and Dec in degrees */
    protected static Candidate candidate(final String name, final double ra, final double dec, final double v) {
        final Candidate c = new Candidate(name);
        c.position = new Position(ra, dec);
        c.Vmag = v;
        return c;
    }

    /**
     * Must not be called from the event thread itself, where invokeAndWait throws an Error.
     * Catching inside the task and rethrowing afterwards keeps the task's own exception type
     * instead of a wrapping InvocationTargetException; the lists carry the outcome out of the
     * lambda.
     */
    protected static <T> T onEdt(final Callable<T> task) throws Exception {
        final List<T> result = new ArrayList<>();
        final List<Exception> error = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.add(task.call());
            } catch (final Exception ex) {
                error.add(ex);
            }
        });
        if (!error.isEmpty()) {
            throw error.get(0);
        }
        // A task returning null leaves a null in the list, so this returns null rather than
        // failing.
        return result.get(0);
    }

    /** Clicks the button or menu item with this text and waits for its work on the Swing thread */
    protected void click(final String text) throws Exception {
        final AbstractButton b = this.button(text);
        WindowTest.onEdt(() -> {
            // doClick runs the action listeners at once on the event thread, so they have finished
            // when onEdt returns.
            b.doClick();
            return null;
        });
    }

    /** Clicks the button or menu item with this text without waiting: for those that open a dialog */
    protected void clickLater(final String text) throws Exception {
        final AbstractButton b = this.button(text);
        // Queued without waiting, because a click that opens a modal dialog would keep
        // invokeAndWait blocked until the dialog closed, and the test thread could never answer
        // it.
        SwingUtilities.invokeLater(b::doClick);
    }

    /**
     * The first button in depth-first order whose text matches exactly wins, searching the frame
     * before the menu bar.
     */
    private AbstractButton button(final String text) throws Exception {
        final List<Component> all = new ArrayList<>();
        WindowTest.collect(this.gui, all);
        WindowTest.collect(this.gui.getJMenuBar(), all);
        for (final Component c : all) {
            if ((c instanceof AbstractButton) && text.equals(((AbstractButton) c).getText())) {
                return (AbstractButton) c;
            }
        }
        throw new AssertionError("no button " + text);
    }

    protected static void collect(final Component c, final List<Component> all) {
        all.add(c);
        // A menu's items are not its child components, so getMenuComponents is used to reach them;
        // any other component that is not a Container contributes no children.
        final Component[] children = (c instanceof JMenu) ? ((JMenu) c).getMenuComponents()
                : ((c instanceof Container) ? ((Container) c).getComponents() : new Component[0]);
        for (final Component child : children) {
            WindowTest.collect(child, all);
        }
    }

    protected JTable table() {
        final List<Component> all = new ArrayList<>();
        WindowTest.collect(this.gui, all);
        // The first table in depth-first order; get throws when the window holds no table.
        return (JTable) all.stream().filter(c -> c instanceof JTable).findFirst().get();
    }

    /** The table's rows, each as its cells' text joined by "|" */
    protected List<String> rows() throws Exception {
        return WindowTest.onEdt(() -> {
            final JTable t = this.table();
            final List<String> rows = new ArrayList<>();
            for (int i = 0; i < t.getRowCount(); i++) {
                final StringBuilder row = new StringBuilder();
                for (int j = 0; j < t.getColumnCount(); j++) {
                    // Every cell, the last included, is followed by a bar, so cells A and true
                    // read "A|true|", and a null cell reads "null".
                    row.append(t.getValueAt(i, j)).append('|');
                }
                rows.add(row.toString());
            }
            return rows;
        });
    }

    /** The table row of a candidate, or null */
    protected String row(final String name) throws Exception {
        // Adding the bar keeps a search for M3 from matching a row that starts with M31.
        return this.rows().stream().filter(r -> r.startsWith(name + "|")).findFirst().orElse(null);
    }

    /** Ticks the rows of these candidates */
    protected void tick(final String... names) throws Exception {
        // Takes column 0 as the name and sets column 1 to true; names not found are ignored, and
        // every row whose name matches is ticked.
        WindowTest.onEdt(() -> {
            final JTable t = this.table();
            for (int i = 0; i < t.getRowCount(); i++) {
                for (final String name : names) {
                    if (t.getValueAt(i, 0).toString().equals(name)) {
                        t.setValueAt(true, i, 1);
                    }
                }
            }
            return null;
        });
    }

    /** The candidates list behind the table, hidden rows included */
    protected List<Candidate> candidates() throws Exception {
        // cFile is read by reflection, and its cList is copied on the event thread so the caller's
        // list does not change under later actions.
        final Field f = CandidatesList5GUI.class.getDeclaredField("cFile");
        f.setAccessible(true);
        return WindowTest.onEdt(() -> new ArrayList<>(((CandidatesFile) f.get(this.gui)).cList));
    }

    protected Candidate candidate(final String name) throws Exception {
        // Matches on toString, the first match winning.
        return this.candidates().stream().filter(c -> c.toString().equals(name)).findFirst().orElse(null);
    }

    protected String commentary() throws Exception {
        return WindowTest.onEdt(() -> this.gui.commentary.getText());
    }

    protected static void waitFor(final BooleanSupplier condition, final String what) throws Exception {
        // Polls up to 300 times at 100 ms intervals, about 30 seconds, before failing with the
        // label.
        for (int i = 0; i < 300; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(100);
        }
        fail("timed out waiting for " + what);
    }

    /** Waits until the commentary holds marker and the table has been reloaded after it */
    protected void waitForReload(final String marker) throws Exception {
        WindowTest.waitFor(() -> {
            try {
                final String text = this.commentary();
                // Using the last occurrence means an earlier message with a reload after it does
                // not count; only a reload message after the newest marker does.
                final int at = text.lastIndexOf(marker);
                return (at >= 0) && (text.indexOf("records shown", at) > 0 || text.indexOf("List cleared", at) > 0);
            } catch (final Exception ex) {
                // BooleanSupplier cannot throw checked exceptions, so failures are wrapped.
                throw new IllegalStateException(ex);
            }
        }, marker);
    }

    /** Answers the file chooser that is showing with a file */
    protected static void choose(final File file) throws Exception {
        final JFileChooser chooser = WindowTest.showing(JFileChooser.class);
        WindowTest.onEdt(() -> {
            chooser.setSelectedFile(file);
            // Approving closes the chooser as if its approve button were pressed.
            chooser.approveSelection();
            return null;
        });
    }

    /** Answers the option dialog that is showing */
    protected static void answer(final int option) throws Exception {
        final JOptionPane pane = WindowTest.showing(JOptionPane.class);
        WindowTest.onEdt(() -> {
            // Setting the value closes the dialog, and the boxed option becomes the result of the
            // show call that opened it.
            pane.setValue(option);
            return null;
        });
    }

    private static <T> T showing(final Class<T> type) throws Exception {
        final List<T> found = new ArrayList<>();
        WindowTest.waitFor(() -> {
            for (final Window w : Window.getWindows()) {
                final List<Component> all = new ArrayList<>();
                WindowTest.collect(w, all);
                // Only windows that are showing count, so disposed dialogs still listed by
                // getWindows are skipped; the first match found is returned.
                all.stream().filter(c -> w.isShowing() && type.isInstance(c)).forEach(c -> found.add(type.cast(c)));
            }
            return !found.isEmpty();
        }, type.getSimpleName());
        return found.get(0);
    }

    /** Runs a task that ends in System.exit, with the exit refused */
    @SuppressWarnings("removal")
    protected static void withoutExit(final Callable<Void> task) throws Exception {
        // Only exitVM permissions are refused, so System.exit inside the task throws
        // SecurityException out of task.call while every other check passes; the runtime must
        // allow a security manager to be set.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(final java.security.Permission perm) {
                if (perm.getName().startsWith("exitVM")) {
                    throw new SecurityException("exit refused");
                }
            }
        });
        try {
            task.call();
        } finally {
            // Always removed, so later code in the same run can exit normally.
            System.setSecurityManager(null);
        }
    }
}
