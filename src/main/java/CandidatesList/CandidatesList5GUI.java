/*
 * Swing main window that gathers observing candidates into the list held by cFile, filters them
 * for one observatory and one night, and shows the survivors in a sortable table with a selection
 * tick per row. Menu items and the Refresh button start Scanner jobs through doScan, and a
 * half-second Timer polls their progress and calls reLoad once a job reports completion. reLoad is
 * the central path. It copies table ticks back into the candidates, recomputes sunset, sunrise and
 * the mission window, computes each candidate's rise, meridian and set times, applies filtered,
 * and rebuilds every row. The shared obs object carries the current observatory and its night
 * times, so setObsCode must run before anything reads them, and doWhere restores it after visiting
 * every observatory.
 */
package CandidatesList;

import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.WindowConstants;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableModel;

/**
 * GUI for candidate searching
 */
@SuppressWarnings("serial")
public class CandidatesList5GUI extends JFrame {

    /**
     * Number of table columns. rowData, the model's thirteen headers, its types array and its
     * canEdit array must all agree with it, and reLoad fills indices 0 to 12.
     */
    private final static int nCol = 13;
    /**
     * Row buffer reused for every table row. reLoad nulls all thirteen entries before each
     * candidate, so a column it skips, such as motion for NEOCP objects, stays empty instead of
     * keeping the previous row's value.
     */
    private final Object[] rowData = new Object[nCol];
    /**
     * Model behind cTable, fetched once in initCandidatesList. Rows are added and cleared through
     * it, while ticks and Candidate objects are read back through cTable's view.
     */
    private DefaultTableModel ctm;
    private CandidatesFile cFile;
    /**
     * Holds the chosen MPCORB file name, which is shown in the mpcorb field and handed to every
     * Scanner that doScan creates.
     */
    private MPCORBFile mScan;
    /**
     * Fires every 500 ms while a scan runs and drives pListener. doScan starts it and pListener
     * stops it.
     */
    private Timer pTime;
    /**
     * The most recently started Scanner. doScan replaces it on each call, so pListener only ever
     * watches the last scan started.
     */
    private Scanner myScanner;

    /**
     * True only after reLoad has put at least one candidate row into the table. doUnload and
     * doClearSelection test it because otherwise the table holds nothing or the four blank rows
     * from initComponents, whose first cell is null rather than a Candidate.
     */
    private Boolean tableIsLoaded = false;

    /**
     * Shared astronomy state. obs holds the current observatory and its sunset and sunrise (tSet,
     * tRise) and is moved by setObsCode and doWhere. sun, moon and earth are passed to every
     * candidate's setTimes call.
     */
    private final Moon moon = new Moon();
    private final Sun sun = new Sun();
    private final Observatories obs = new Observatories();
    private final Earth earth = new Earth();
    /**
     * Mission window for the current night. setMissionTimes rebuilds it from the four hour and
     * minute spinners, and it is read by filtered, reLoad's summary and the two query buttons.
     */
    private final DateTime mStrt = new DateTime();
    private final DateTime mEnd = new DateTime();

    /**
     * Cell formats. dpd turns 5.24 into "05.2", dpdd turns 0.5 into "0.50", dd turns 7.4 into
     * "07", and ddd turns 45 into "045".
     */
    private final static DecimalFormat dpd = new DecimalFormat("00.0");
    private final static DecimalFormat dpdd = new DecimalFormat("##0.00");
    private final static DecimalFormat dd = new DecimalFormat("00");
    private final static DecimalFormat ddd = new DecimalFormat("000");
    private final static DecimalFormat dddd = new DecimalFormat("###0");

    /**
     * Creates new form CandidatesList5GUI
     */
    public CandidatesList5GUI() {
        // initComponents must run first, because initCandidatesList reads and configures the
        // components it creates.
        this.initComponents();
        this.initCandidatesList();
    }

    /**
     * Initialise values
     */
    private void initCandidatesList() {
        // Makes the table end an open cell edit when focus leaves it, such as when a button is
        // clicked, so a tick being edited has reached the model before doUnload reads column 1.
        this.cTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        this.ctm = (DefaultTableModel) this.cTable.getModel();
        // The timer is only created here. It stays idle until doScan starts it.
        this.pTime = new Timer(500, this.pListener);
        this.commentary.append("Welcome to Sam's experimental candidates list.\n");
        // Replaces the fixed entries set up in initComponents with the names held by obs, in obs
        // index order. A combo index can therefore be passed straight to obs.setObservatory.
        this.observe.removeAllItems();
        for (int i = 0; i < this.obs.no; i++) {
            this.observe.addItem(this.obs.getName(i));
        }
        // The listener is added only after the list is filled, so the addItem calls above do not
        // trigger doObscode.
        this.observe.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                CandidatesList5GUI.this.doObscode(evt);
            }
        });
        // Starts on the first observatory, and resetDefaults true loads that observatory's
        // magnitude and altitude limits into vFilter and altFilter.
        this.observe.setSelectedIndex(0);
        this.setObsCode(0, true);
        // Runs after setObsCode, so whatever getParms applies to the form replaces the observatory
        // defaults that were just loaded.
        final CandiParameters cp = new CandiParameters(this);
        cp.getParms();
        // The candidates file is set up before the first reLoad, which reads its cList. An empty
        // list skips the reload and leaves the placeholder rows in place, with tableIsLoaded still
        // false.
        this.cFile = new CandidatesFile(this);
        this.cFile.initialise();
        this.setTitle(this.cFile.fileName);
        if (!this.cFile.cList.isEmpty()) {
            this.reLoad();
        }
        // mScan is created last, and its file name replaces the placeholder text in the mpcorb
        // field.
        this.mScan = new MPCORBFile();
        this.mpcorb.setText(this.mScan.fileName);
    }

    /**
     * This method is called from within the constructor to initialise the form. WARNING: Do NOT modify this code. The
     * content of this method is always regenerated by the Form Editor.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        this.jLabel1 = new JLabel();
        this.jPanel2 = new JPanel();
        this.jPanel6 = new JPanel();
        this.meridianCheck = new JCheckBox();
        this.missionCheck = new JCheckBox();
        this.jLabel3 = new JLabel();
        this.msh = new JSpinner();
        this.msm = new JSpinner();
        this.jLabel9 = new JLabel();
        this.meh = new JSpinner();
        this.mem = new JSpinner();
        this.jLabel5 = new JLabel();
        this.mpcorb = new JTextField();
        this.jPanel3 = new JPanel();
        this.vFilter = new JSpinner();
        this.jLabel6 = new JLabel();
        this.altFilter = new JSpinner();
        this.jLabel7 = new JLabel();
        this.galFilter = new JSpinner();
        this.jLabel8 = new JLabel();
        this.uncert = new JSpinner();
        this.twilight = new JComboBox<>();
        this.jLabel10 = new JLabel();
        this.magLimit = new JSpinner();
        this.jLabel2 = new JLabel();
        this.jLabel4 = new JLabel();
        this.jButton2 = new JButton();
        this.jPanel4 = new JPanel();
        this.filterButton = new JButton();
        this.jButton15 = new JButton();
        this.jButton5 = new JButton();
        this.jButton10 = new JButton();
        this.jButton3 = new JButton();
        this.toggleDay = new JToggleButton();
        this.jButton12 = new JButton();
        this.observe = new JComboBox<>();
        this.progressBar = new JProgressBar();
        this.jScrollPane2 = new JScrollPane();
        this.commentary = new JTextArea();
        this.jScrollPane1 = new JScrollPane();
        this.cTable = new JTable();
        this.menuBar = new JMenuBar();
        this.fileMenu = new JMenu();
        this.jMenuItem2 = new JMenuItem();
        this.openMenuItem = new JMenuItem();
        this.saveMenuItem = new JMenuItem();
        this.saveAsMenuItem = new JMenuItem();
        this.exitMenuItem = new JMenuItem();
        this.jMenu1 = new JMenu();
        this.jMenuItem1 = new JMenuItem();
        this.jMenuItem4 = new JMenuItem();
        this.jMenuItem6 = new JMenuItem();
        this.jMenuItem8 = new JMenuItem();
        this.jMenuItem9 = new JMenuItem();
        this.jMenuItem14 = new JMenuItem();
        this.jMenu3 = new JMenu();
        this.jMenuItem15 = new JMenuItem();

        // EXIT_ON_CLOSE ends the program only after the window listeners have run, so doClose
        // still gets to store the parameters when the window is closed.
        this.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        this.setBackground(new Color(102, 153, 255));
        this.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(final WindowEvent evt) {
                CandidatesList5GUI.this.doClose(evt);
            }
        });

        // Title label uses the default font, made bold and seven points larger.
        this.jLabel1.setFont(this.jLabel1.getFont().deriveFont(this.jLabel1.getFont().getStyle() | Font.BOLD,
                this.jLabel1.getFont().getSize() + 7));
        this.jLabel1.setForeground(new Color(139, 68, 4));
        this.jLabel1.setText("Sam's Candidates List v5.0");

        this.jPanel6.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createLineBorder(new Color(0, 0, 0)), "Filter by mission times"));

        this.meridianCheck.setText("Not within 30m of meridian.");
        this.meridianCheck.setToolTipText("Select if Slooh's meridian offset limits apply.");
        this.meridianCheck.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                CandidatesList5GUI.this.meridianCheckActionPerformed(evt);
            }
        });

        this.missionCheck.setText("All of mission period.");
        this.missionCheck.setToolTipText("Select to show only objects above \"Alt\" during all missions.");
        this.missionCheck.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                CandidatesList5GUI.this.missionCheckActionPerformed(evt);
            }
        });

        this.jLabel3.setText("Missions from:");
        this.jLabel3.setToolTipText("Enter time of start of first mission.");

        // Mission start and end hours run 0 to 23 and minutes 0 to 59. setMissionTimes treats an
        // all-zero start as sunset and an all-zero end as sunrise.
        this.msh.setModel(new SpinnerNumberModel(0, 0, 23, 1));
        this.msh.setToolTipText("Enter time of start of first mission.");

        this.msm.setModel(new SpinnerNumberModel(0, 0, 59, 1));

        this.jLabel9.setText("To:");
        this.jLabel9.setToolTipText("Enter time of end of last mission.");

        this.meh.setModel(new SpinnerNumberModel(0, 0, 23, 1));
        this.meh.setToolTipText("Enter time of end of last mission.");

        this.mem.setModel(new SpinnerNumberModel(0, 0, 59, 1));

        final GroupLayout jPanel6Layout = new GroupLayout(this.jPanel6);
        this.jPanel6.setLayout(jPanel6Layout);
        jPanel6Layout.setHorizontalGroup(
                jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, jPanel6Layout.createSequentialGroup()
                                .addGap(0, 296, Short.MAX_VALUE)
                                .addComponent(this.jLabel5)
                                .addGap(60, 60, 60))
                        .addGroup(jPanel6Layout.createSequentialGroup()
                                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(jPanel6Layout.createSequentialGroup()
                                                .addContainerGap()
                                                .addComponent(this.jLabel3)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(this.msh, GroupLayout.PREFERRED_SIZE, 40,
                                                        GroupLayout.PREFERRED_SIZE))
                                        .addGroup(jPanel6Layout.createSequentialGroup()
                                                .addGap(12, 12, 12)
                                                .addComponent(this.missionCheck)))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(jPanel6Layout.createSequentialGroup()
                                                .addComponent(this.msm)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addComponent(this.jLabel9)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(this.meh, GroupLayout.PREFERRED_SIZE, 45,
                                                        GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(this.mem, GroupLayout.DEFAULT_SIZE, 45, Short.MAX_VALUE))
                                        .addComponent(this.meridianCheck))
                                .addContainerGap())
        );

        // Gives the four time spinners one common width.
        jPanel6Layout.linkSize(SwingConstants.HORIZONTAL, this.meh, this.mem, this.msh, this.msm);

        jPanel6Layout.setVerticalGroup(
                jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel6Layout.createSequentialGroup()
                                .addComponent(this.jLabel5)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(this.jLabel3, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE,
                                                GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                .addComponent(this.msm, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                                        GroupLayout.PREFERRED_SIZE)
                                                .addComponent(this.jLabel9)
                                                .addComponent(this.meh, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                                        GroupLayout.PREFERRED_SIZE)
                                                .addComponent(this.mem, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                                        GroupLayout.PREFERRED_SIZE)
                                                .addComponent(this.msh, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                                        GroupLayout.PREFERRED_SIZE)))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(this.meridianCheck)
                                        .addComponent(this.missionCheck))
                                .addContainerGap())
        );

        // Placeholder only. initCandidatesList overwrites it with mScan's file name.
        this.mpcorb.setText("jTextField1");
        this.mpcorb.setToolTipText("Use the Browse button select your local installation of the MPCORB.DAT file.");
        this.mpcorb.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                CandidatesList5GUI.this.mpcorbActionPerformed(evt);
            }
        });

        this.jPanel3.setBorder(BorderFactory.createTitledBorder(
                new LineBorder(new Color(0, 0, 0), 1, true), "Filter"));

        // Float model starting at 19.5, with a range of 12 to 24 in steps of 0.1. filtered and
        // setObsCode treat the value as a Float, so the model must stay Float-based.
        this.vFilter.setModel(new SpinnerNumberModel(Float.valueOf(19.5f), Float.valueOf(12f), Float.valueOf(24f), Float
                .valueOf(0.1f))); // NOI18N
        this.vFilter.setToolTipText("Filter candidates with V magnitude down to this value.");

        this.jLabel6.setText("Maximum magnitude dispaly:");

        // Integer altitude limit from 0 to 90 degrees. It is cast to Integer by filtered and
        // passed to every setTimes call by reLoad and doWhere.
        this.altFilter.setModel(new SpinnerNumberModel(0, 0, 90, 1));
        this.altFilter.setToolTipText("Filter candidates with meridian altitude greater than this value (degrees).");

        this.jLabel7.setText("Minimum rise/set altitude:");

        // No model is set, so JSpinner's default Integer model applies, starting at 0 with no
        // bounds. filtered takes its absolute value, so -20 and 20 behave the same.
        this.galFilter.setToolTipText("Filter candidates with Galactic Latitude greater that this (degrees N or S).");

        this.jLabel8.setText("Minimum Galactic latitue (+/-)");

        // Uncertainty threshold from 0 to 9, starting at 1. filtered compares its string form with
        // each candidate's uncertainty code.
        this.uncert.setModel(new SpinnerNumberModel(1, 0, 9, 1));
        this.uncert.setToolTipText("Hide asteroids with an uncertainty (U) less than this value.");

        this.twilight.setMaximumRowCount(3);
        // The order of these three entries matters. Index i gives a solar horizon of -18 + 6·i
        // degrees in reLoad, doWhere and setObsCode, which yields -18, -12 and -6.
        this.twilight.setModel(new DefaultComboBoxModel<>(new String[]{"Astronomical 18°", "Nautical 12°",
                "Civil 6°"}));
        this.twilight.setToolTipText("Select which level of twilight required.");
        this.twilight.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                CandidatesList5GUI.this.twilightActionPerformed(evt);
            }
        });

        this.jLabel10.setText("Twilight:");

        // Download limit from 15 to 22 in steps of 0.5. Float.valueOf(20) starts it at 20.0, and
        // doScan casts the value to Float.
        this.magLimit.setModel(new SpinnerNumberModel(Float.valueOf(20), Float.valueOf(15f), Float.valueOf(22f), Float
                .valueOf(0.5f)));
        this.magLimit.setToolTipText("Maximum magnitude of candidates to be downloaded.");

        this.jLabel2.setText("Maximum magnitude download:");

        this.jLabel4.setText("Show asteroids with uncetrainty >=");

        final GroupLayout jPanel3Layout = new GroupLayout(this.jPanel3);
        this.jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel3Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(jPanel3Layout.createSequentialGroup()
                                                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addComponent(this.jLabel7)
                                                        .addComponent(this.jLabel6)
                                                        .addComponent(this.jLabel2)
                                                        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                                                .addComponent(this.jLabel4, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE,
                                                                        GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                .addComponent(this.jLabel8, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE,
                                                                        GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                                                .addGap(18, 18, 18)
                                                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                                        .addComponent(this.uncert, GroupLayout.PREFERRED_SIZE, 66, GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(this.altFilter, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(this.vFilter, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(this.magLimit, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(this.galFilter, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE))
                                                .addContainerGap(84, Short.MAX_VALUE))
                                        .addGroup(jPanel3Layout.createSequentialGroup()
                                                .addComponent(this.jLabel10)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(this.twilight, 0, 1, Short.MAX_VALUE)
                                                .addGap(175, 175, 175))))
        );

        jPanel3Layout.linkSize(SwingConstants.HORIZONTAL, this.altFilter, this.galFilter, this.magLimit, this.uncert,
                this.vFilter);

        jPanel3Layout.setVerticalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel3Layout.createSequentialGroup()
                                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(this.jLabel10)
                                        .addComponent(this.twilight, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                                GroupLayout.PREFERRED_SIZE))
                                .addGap(7, 7, 7)
                                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(this.magLimit, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                                GroupLayout.PREFERRED_SIZE)
                                        .addComponent(this.jLabel2))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(this.vFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                                GroupLayout.PREFERRED_SIZE)
                                        .addComponent(this.jLabel6))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(this.altFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                                GroupLayout.PREFERRED_SIZE)
                                        .addComponent(this.jLabel7, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(this.galFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                                GroupLayout.PREFERRED_SIZE)
                                        .addComponent(this.jLabel8))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(this.uncert, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                                GroupLayout.PREFERRED_SIZE)
                                        .addComponent(this.jLabel4)))
        );

        jPanel3Layout.linkSize(SwingConstants.VERTICAL, this.altFilter, this.galFilter, this.magLimit, this.uncert,
                this.vFilter);

        // Opens mScan's browse dialog and shows the chosen file name beside the button.
        this.jButton2.setText("MPCORB");
        this.jButton2.setToolTipText("Browse to your local MPCORB.DAT.");
        this.jButton2.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                CandidatesList5GUI.this.doBrowse(evt);
            }
        });

        this.jPanel4.setBorder(BorderFactory.createTitledBorder(new LineBorder(new Color(0, 0, 0), 1, true), "Options"));

        this.filterButton.setText("Filter");
        this.filterButton.setToolTipText("(Re)-apply filter settings.");
        this.filterButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                CandidatesList5GUI.this.doFilter(evt);
            }
        });

        // Ephemeris and NEOCPs hand the whole table, the mission window and the observatory code
        // to their query classes. Where? lists the visibility of the selected objects at every
        // observatory.
        this.jButton15.setText("Ephemeris");
        this.jButton15.setToolTipText("Open MPC Ephemeris page for SELected objects.");
        this.jButton15.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                CandidatesList5GUI.this.doDetail(evt);
            }
        });

        this.jButton5.setText("Where?");
        this.jButton5.setToolTipText("List the observatories and times the SELected object(s) can be seen.");
        this.jButton5.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                CandidatesList5GUI.this.doWhere(evt);
            }
        });

        this.jButton10.setText("Clear Sel.");
        this.jButton10.setToolTipText("Clear all selections.");
        this.jButton10.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                CandidatesList5GUI.this.doClearSelection(evt);
            }
        });

        this.jButton3.setText("NEOCPs");
        this.jButton3.setToolTipText("Show ephemeris for selected NEOCPs");
        this.jButton3.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                CandidatesList5GUI.this.NEOCPage(evt);
            }
        });

        // Its selected state is passed to every obs.setTime call, shifting the computed night.
        // doToggleDay flips the label and recomputes.
        this.toggleDay.setText("+24hrs");
        this.toggleDay.setToolTipText("Toggle between tonight and tomorrow night.");
        this.toggleDay.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(final java.awt.event.ActionEvent evt) {
                CandidatesList5GUI.this.doToggleDay(evt);
            }
        });

        this.jButton12.setFont(new Font("Tahoma", 1, 11));
        this.jButton12.setForeground(new Color(204, 0, 0));
        this.jButton12.setText("Refresh");
        this.jButton12
                .setToolTipText("Automatically refreshes all data sources and applies default filter.");
        this.jButton12.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                CandidatesList5GUI.this.doAuto(evt);
            }
        });

        // Temporary entries. initCandidatesList removes them and loads the names from obs.
        this.observe.setModel(new DefaultComboBoxModel<>(new String[]{"G40 - Slooh Teide ", "G68 - Sierra Stars",
                "XXX - xxxx xxxxx", "Q62 - iTele SSO", "H06 - iTele Mayhill", "I89 - iTele Nerpio"}));
        this.observe.setToolTipText("Select Observatory");
        // This handler does nothing. Selection changes are handled by doObscode, which
        // initCandidatesList registers.
        this.observe.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                CandidatesList5GUI.this.observeActionPerformed(evt);
            }
        });

        final GroupLayout jPanel4Layout = new GroupLayout(this.jPanel4);
        this.jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel4Layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(this.observe, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addContainerGap())
                        .addGroup(jPanel4Layout.createSequentialGroup()
                                .addGap(21, 21, 21)
                                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(this.jButton15, GroupLayout.PREFERRED_SIZE, 117, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(this.jButton3, GroupLayout.PREFERRED_SIZE, 108, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(this.toggleDay, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(this.jButton10, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(this.jButton5, GroupLayout.PREFERRED_SIZE, 117, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(this.filterButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addContainerGap(20, Short.MAX_VALUE))
                        .addGroup(GroupLayout.Alignment.TRAILING, jPanel4Layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(this.jButton12, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addContainerGap())
        );

        jPanel4Layout.linkSize(SwingConstants.HORIZONTAL, this.jButton10, this.jButton15, this.jButton3, this.jButton5,
                this.toggleDay);

        jPanel4Layout.setVerticalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, jPanel4Layout.createSequentialGroup()
                                .addComponent(this.jButton12)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(this.observe, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                        GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(this.jButton15, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(this.jButton3, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(this.toggleDay, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(this.jButton10, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(this.jButton5, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(this.filterButton)
                                .addContainerGap())
        );

        // Refresh button and observatory combo share one height, and the six lower buttons share
        // another.
        jPanel4Layout.linkSize(SwingConstants.VERTICAL, this.jButton12, this.observe);

        jPanel4Layout.linkSize(SwingConstants.VERTICAL, this.filterButton, this.jButton10, this.jButton15, this.jButton3,
                this.jButton5, this.toggleDay);

        this.progressBar.setToolTipText("Shows progress of downloads.");

        this.commentary.setColumns(20);
        this.commentary.setLineWrap(true);
        this.commentary.setRows(5);
        this.commentary.setToolTipText("Comment on progress and filtering.");
        this.commentary.setMargin(new Insets(2, 10, 2, 2));
        this.jScrollPane2.setViewportView(this.commentary);

        final GroupLayout jPanel2Layout = new GroupLayout(this.jPanel2);
        this.jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(this.jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                        GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                .addComponent(this.jPanel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(this.jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                        .addGroup(jPanel2Layout.createSequentialGroup()
                                                .addComponent(this.jButton2)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addComponent(this.mpcorb, GroupLayout.PREFERRED_SIZE, 286, GroupLayout.PREFERRED_SIZE)))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(this.progressBar, GroupLayout.DEFAULT_SIZE, 290, Short.MAX_VALUE)
                                        .addComponent(this.jScrollPane2, GroupLayout.DEFAULT_SIZE, 290, Short.MAX_VALUE))
                                .addContainerGap())
        );

        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel2Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addGroup(jPanel2Layout.createSequentialGroup()
                                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addGroup(jPanel2Layout.createSequentialGroup()
                                                                .addComponent(this.jPanel6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                                                        GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                .addComponent(this.jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                                                        GroupLayout.PREFERRED_SIZE))
                                                        .addComponent(this.jScrollPane2, GroupLayout.PREFERRED_SIZE, 255,
                                                                GroupLayout.PREFERRED_SIZE))
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                                .addComponent(this.mpcorb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                                                        GroupLayout.PREFERRED_SIZE)
                                                                .addComponent(this.jButton2, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                                                        .addComponent(this.progressBar, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)))
                                        .addComponent(this.jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The automatic row sorter lets the user reorder rows. doUnload reads the Candidate and
        // its tick from the same view row, so each pair stays matched after sorting.
        this.cTable.setAutoCreateRowSorter(true);
        this.cTable.setFont(new Font("Trebuchet MS", 0, 12));
        // The four all-null rows are placeholders until the first reLoad clears the model.
        this.cTable.setModel(new DefaultTableModel(
                new Object[][]{
                        {null, null, null, null, null, null, null, null, null, null, null, null, null},
                        {null, null, null, null, null, null, null, null, null, null, null, null, null},
                        {null, null, null, null, null, null, null, null, null, null, null, null, null},
                        {null, null, null, null, null, null, null, null, null, null, null, null, null}
                },
                new String[]{"Object", " \uf0fc", " U", " Pri", "Orbit/Type", "   H", "   V", "  Alt", " Time", " GLat", "  \"/m",
                        "  ^M", "Last Ob."}
        ) {
            // Declared column classes. Column 0 holds the Candidate object itself, and column 1 is
            // Boolean, so it renders as a checkbox. reLoad fills the others with preformatted
            // text.
            Class[] types = new Class[]{
                    Object.class, Boolean.class, String.class, String.class, String.class, String.class, String.class,
                    String.class, String.class, Object.class, String.class, Object.class, String.class};
            // Only column 1, the selection tick, is editable. doUnload copies its value into
            // Candidate.select.
            boolean[] canEdit = new boolean[]{
                    false, true, false, false, false, false, false, false, false, false, false, false, false
            };

            @Override
            public Class getColumnClass(final int columnIndex) {
                return this.types[columnIndex];
            }

            @Override
            public boolean isCellEditable(final int rowIndex, final int columnIndex) {
                return this.canEdit[columnIndex];
            }
        });
        this.cTable.setDragEnabled(true);
        this.cTable.setFillsViewportHeight(true);
        this.jScrollPane1.setViewportView(this.cTable);
        // Fixed preferred widths per column, with the orbit/type text in column 4 the widest.
        if (this.cTable.getColumnModel().getColumnCount() > 0) {
            this.cTable.getColumnModel().getColumn(0).setPreferredWidth(69);
            this.cTable.getColumnModel().getColumn(0).setMaxWidth(90);
            this.cTable.getColumnModel().getColumn(1).setResizable(false);
            this.cTable.getColumnModel().getColumn(1).setPreferredWidth(20);
            this.cTable.getColumnModel().getColumn(2).setResizable(false);
            this.cTable.getColumnModel().getColumn(2).setPreferredWidth(10);
            this.cTable.getColumnModel().getColumn(3).setResizable(false);
            this.cTable.getColumnModel().getColumn(3).setPreferredWidth(20);
            this.cTable.getColumnModel().getColumn(4).setPreferredWidth(220);
            this.cTable.getColumnModel().getColumn(5).setResizable(false);
            this.cTable.getColumnModel().getColumn(5).setPreferredWidth(25);
            this.cTable.getColumnModel().getColumn(6).setResizable(false);
            this.cTable.getColumnModel().getColumn(6).setPreferredWidth(30);
            this.cTable.getColumnModel().getColumn(7).setResizable(false);
            this.cTable.getColumnModel().getColumn(7).setPreferredWidth(25);
            this.cTable.getColumnModel().getColumn(8).setResizable(false);
            this.cTable.getColumnModel().getColumn(8).setPreferredWidth(100);
            this.cTable.getColumnModel().getColumn(9).setResizable(false);
            this.cTable.getColumnModel().getColumn(9).setPreferredWidth(24);
            this.cTable.getColumnModel().getColumn(10).setResizable(false);
            this.cTable.getColumnModel().getColumn(10).setPreferredWidth(35);
            this.cTable.getColumnModel().getColumn(11).setResizable(false);
            this.cTable.getColumnModel().getColumn(11).setPreferredWidth(26);
            this.cTable.getColumnModel().getColumn(12).setResizable(false);
            this.cTable.getColumnModel().getColumn(12).setPreferredWidth(60);
        }

        this.fileMenu.setMnemonic('f');
        this.fileMenu.setText("File");

        this.jMenuItem2.setText("New");
        this.jMenuItem2.setToolTipText("Clear the table.");
        this.jMenuItem2.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                CandidatesList5GUI.this.doNew(evt);
            }
        });
        this.fileMenu.add(this.jMenuItem2);

        this.openMenuItem.setMnemonic('o');
        this.openMenuItem.setText("Open");
        this.openMenuItem.setToolTipText("Open an existing candidates file.");
        this.openMenuItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                CandidatesList5GUI.this.doOpen(evt);
            }
        });
        this.fileMenu.add(this.openMenuItem);

        this.saveMenuItem.setMnemonic('s');
        this.saveMenuItem.setText("Save");
        this.saveMenuItem.setToolTipText("Save the current file.");
        this.saveMenuItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                CandidatesList5GUI.this.doSave(evt);
            }
        });
        this.fileMenu.add(this.saveMenuItem);

        this.saveAsMenuItem.setMnemonic('a');
        this.saveAsMenuItem.setText("Save As ...");
        this.saveAsMenuItem.setToolTipText("Save the current table as a file.");
        this.saveAsMenuItem.setDisplayedMnemonicIndex(5);
        this.saveAsMenuItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                CandidatesList5GUI.this.doSaveAs(evt);
            }
        });
        this.fileMenu.add(this.saveAsMenuItem);

        this.exitMenuItem.setMnemonic('x');
        this.exitMenuItem.setText("Exit");
        this.exitMenuItem.setToolTipText("Exit. Note nothing will automatically saved.");
        this.exitMenuItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                CandidatesList5GUI.this.exitMenuItemActionPerformed(evt);
            }
        });
        this.fileMenu.add(this.exitMenuItem);

        this.menuBar.add(this.fileMenu);

        this.jMenu1.setText("Actions");

        // Each Actions item calls a handler that starts one or more scans through doScan with a
        // source number.
        this.jMenuItem1.setText("get NEOCPs");
        this.jMenuItem1.setToolTipText("Download and scan NEOCP/PCCP.");
        this.jMenuItem1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                CandidatesList5GUI.this.doNEOCP(evt);
            }
        });
        this.jMenu1.add(this.jMenuItem1);

        this.jMenuItem4.setText("get Unusuals");
        this.jMenuItem4.setToolTipText("Download and scan Dates of Last Observation - Unusuals.");
        this.jMenuItem4.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                CandidatesList5GUI.this.doUnusual(evt);
            }
        });
        this.jMenu1.add(this.jMenuItem4);

        this.jMenuItem6.setText("get Priority");
        this.jMenuItem6.setToolTipText("Download and scan the Spaceguard Priority List.");
        this.jMenuItem6.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                CandidatesList5GUI.this.doSpaceGuard(evt);
            }
        });
        this.jMenu1.add(this.jMenuItem6);

        this.jMenuItem8.setText("get Distant");
        this.jMenuItem8.setToolTipText("Download and scan Dates of Last Observations - Distant Objects.");
        this.jMenuItem8.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                CandidatesList5GUI.this.doDistant(evt);
            }
        });
        this.jMenu1.add(this.jMenuItem8);

        // Unlike the other scan items, this one calls reLoad straight after starting the scan,
        // through doMPCOrb.
        this.jMenuItem9.setText("scan MPCORB");
        this.jMenuItem9
                .setToolTipText("Download NEAp01.txt. Scan it, and local MPCORB.DAT, to obtain elements and status flags.");
        this.jMenuItem9.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                CandidatesList5GUI.this.doMPCOrb(evt);
            }
        });
        this.jMenu1.add(this.jMenuItem9);

        this.jMenuItem14.setText("get Sormano ");
        this.jMenuItem14.setToolTipText("Download and scan the Sormano Observatoory Priority List and Encounters List.");
        this.jMenuItem14.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(final java.awt.event.ActionEvent evt) {
                CandidatesList5GUI.this.doSormano(evt);
            }
        });
        this.jMenu1.add(this.jMenuItem14);

        this.menuBar.add(this.jMenu1);

        this.jMenu3.setText("Help");

        this.jMenuItem15.setText("Online Help");
        this.jMenuItem15.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                CandidatesList5GUI.this.doHelp(evt);
            }
        });
        this.jMenu3.add(this.jMenuItem15);

        this.menuBar.add(this.jMenu3);

        this.setJMenuBar(this.menuBar);

        // Title and control panel sit at the top, and the table's scroll pane below takes any
        // extra height.
        final GroupLayout layout = new GroupLayout(this.getContentPane());
        this.getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(layout.createSequentialGroup()
                                                .addGap(10, 10, 10)
                                                .addComponent(this.jScrollPane1)
                                                .addContainerGap())
                                        .addGroup(layout.createSequentialGroup()
                                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addComponent(this.jLabel1, GroupLayout.PREFERRED_SIZE, 288, GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(this.jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                                .addGap(6, 6, 6))))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addComponent(this.jLabel1)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(this.jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                        GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(this.jScrollPane1, GroupLayout.DEFAULT_SIZE, 102, Short.MAX_VALUE)
                                .addGap(20, 20, 20))
        );

        // Sizes the frame to the preferred sizes of its components.
        this.pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Exit program and close the window
     * @param evt
     */
    private void exitMenuItemActionPerformed(final ActionEvent evt) {
        // The user is offered a chance to save, and the parameters are stored as on window close,
        // before the JVM exits.
        this.cFile.askToSave();
        // doClose ignores its event, so null is passed. It stores the parameters just as a window
        // close would.
        this.doClose(null);
        System.gc();
        System.exit(0);
    }

    /**
     * Open file menu option
     * @param evt
     */
    private void doOpen(final ActionEvent evt) {
        // Opening replaces the candidate list, and reLoad then rebuilds the table from it.
        this.cFile.open();
        this.reLoad();
    }

    /**
     * Save file menu option
     * @param evt
     */
    private void doSave(final ActionEvent evt) {
        // Ticks made in the table since the last reload are copied into the candidates first, so
        // the saved file carries the current selections.
        this.doUnload();
        this.cFile.save();
    }

    /**
     * Save as file menu option
     * @param evt
     */
    private void doSaveAs(final ActionEvent evt) {
        // Same unload as doSave, so the chosen file gets the current ticks. The MPCORB field is
        // then refreshed.
        this.doUnload();
        this.cFile.saveAs();
        this.mpcorb.setText(this.mScan.fileName);
    }

    /**
     * Browse to MPCORB File
     * @param evt
     */
    private void doBrowse(final ActionEvent evt) {
        // The field shows whatever file name mScan holds after browsing.
        this.mScan.browse();
        this.mpcorb.setText(this.mScan.fileName);
    }

    /**
     * New file menu option
     * @param evt
     */
    private void doNew(final ActionEvent evt) {
        // With the list now empty, reLoad takes its early path. It clears the rows, marks the
        // table unloaded and reports it.
        this.cFile.clear();
        this.reLoad();
    }

    /**
     * Scan MPCORB File actions menu option
     * @param evt
     */
    private void doMPCOrb(final ActionEvent evt) {
        // Source 5 is the MPCORB scan. The immediate reLoad is followed by another from pListener
        // when the scan reports completion.
        this.doScan(5);
        this.reLoad();
    }

    /**
     * Filter button: reload the table with the current filter settings
     * @param evt
     */
    private void doFilter(final ActionEvent evt) {
        // Filtering happens inside reLoad, so re-applying the spinner and checkbox settings only
        // needs a reload.
        this.reLoad();
    }

    /**
     * Scan Dates of Last Observation - Unusuals
     * @param evt
     */
    private void doUnusual(final ActionEvent evt) {
        // Source 4 is the Unusuals scan. Its table update comes from pListener.
        this.doScan(4);
    }

    /**
     * Download and scan NEOCP/PCCP actions menu option
     * @param evt
     */

    private void doNEOCP(final ActionEvent evt) {
        // Two scans are started back to back. myScanner then refers to the second, so the progress
        // bar and the completion reload follow that one.
        this.doScan(0);
        this.doScan(1);
    }

    /**
     * Download and scan the Spaceguard Priority List actions menu option
     * @param evt
     */
    private void doSpaceGuard(final ActionEvent evt) {
        // Source 2 is the priority-list scan.
        this.doScan(2);
    }

    /**
     * Clear Sel. button
     * @param evt
     */
    private void doClearSelection(final ActionEvent evt) {
        // Table ticks are cleared before the list flags because reLoad begins with doUnload. Ticks
        // left in the table would be copied back over the cleared flags.
        if (this.tableIsLoaded) {
            for (int i = 0; i < this.ctm.getRowCount(); i++) {
                this.cTable.setValueAt(false, i, 1);
            }
        }
        // Every candidate is cleared, including those hidden by the filter and therefore absent
        // from the table.
        final Iterator<Candidate> it = this.cFile.cList.iterator();
        while (it.hasNext()) {
            final Candidate c = it.next();
            c.select = false;
        }
        this.reLoad();
    }

    /**
     * Refresh Button Click
     * @param evt
     */
    private void doAuto(final ActionEvent evt) {
        // The list is emptied and the table cleared before scan source 10 starts. Its completion
        // reload arrives through pListener.
        this.commentary.append("\n---- Refresh started. ----\n");
        this.cFile.clear();
        this.reLoad();
        this.doScan(10);
    }

    /**
     * get Distant actions menu option
     * @param evt
     */
    private void doDistant(final ActionEvent evt) {
        // Source 8 is the distant-objects scan.
        this.doScan(8);
    }

    /**
     * Ephemerides Button Click
     * @param evt
     */
    private void doDetail(final ActionEvent evt) {
        // The mission window is rebuilt from the spinners first, so the query uses the current
        // times of the selected observatory.
        this.setMissionTimes();
        try {
            final MPCQueryDetail mqd = new MPCQueryDetail(this.cTable);
            mqd.doQuery(this.mStrt, this.mEnd, this.obs.code);
        } catch (final IOException ex) {
            // An I/O failure of the query is only logged. Nothing is written to commentary.
            Logger.getLogger(CandidatesList5GUI.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Where? button: list the observatories and times the selected objects can be seen
     * @param evt
     */
    private void doWhere(final ActionEvent evt) {
        // Copies current ticks into the candidates, because the loop below reads Candidate.select
        // rather than the table.
        this.doUnload();
        final int maxo = this.observe.getItemCount();
        // This loop moves the shared obs object to each observatory in turn. setObsCode afterwards
        // puts back the selected one.
        for (int o = 0; o < maxo; o++) {
            String showStuff;
            // After this call obs describes observatory o, not the one selected in the combo.
            this.obs.setObservatory(o);
            // The horizon is -18, -12 or -6 degrees for combo indices 0, 1 and 2, as the labels say.
            final int horzn = -18 + (6 * this.twilight.getSelectedIndex());
            // Recomputes sunset and sunrise for observatory o with the current twilight and day
            // choice, before the candidate times are taken against them.
            this.obs.setTime(this.sun, this.toggleDay.isSelected(), horzn);
            final Iterator<Candidate> it = this.cFile.cList.iterator();
            while (it.hasNext()) {
                final Candidate c = it.next();
                if (c.select) {
                    // Recomputes rise, meridian and set for this observatory, overwriting the
                    // values reLoad stored for the selected one. The reload at the end computes
                    // them again.
                    c.setTimes((Integer) this.altFilter.getValue(), this.obs, this.sun, this.moon, this.earth);
                    // The name is padded with 15 spaces, cut to 15 characters and followed by one
                    // space, giving a fixed 16-character column. An 8-character name gets 7
                    // padding spaces and longer names are cut.
                    showStuff = c.toString() + "               ";
                    showStuff = showStuff.substring(0, 15) + " ";
                    showStuff = showStuff + this.obs.code + " " + this.obs.name + " ";
                    // The reported window is clipped to the night, running from the later of
                    // sunset and rise to the earlier of sunrise and set. For example, an object
                    // already up at sunset that sets at 02:00, before a 06:00 sunrise, is listed
                    // from sunset to 02:00.
                    if (c.ctRise.julian < this.obs.tSet.julian) {
                        showStuff = showStuff + this.obs.tSet.getTime(2);
                    } else {
                        showStuff = showStuff + c.ctRise.getTime(2);
                    }
                    showStuff = showStuff + " - ";
                    if (c.ctSet.julian > this.obs.tRise.julian) {
                        showStuff = showStuff + this.obs.tRise.getTime(2);
                    } else {
                        showStuff = showStuff + c.ctSet.getTime(2);
                    }
                    this.commentary.append(showStuff + "\n");
                }
            }
        }
        // false keeps the user's magnitude and altitude filters while the selected observatory is
        // put back.
        this.setObsCode(this.observe.getSelectedIndex(), false);
        // reLoad recomputes every candidate's times for the restored observatory, undoing the
        // per-observatory values set in the loop.
        if (this.tableIsLoaded) {
            this.reLoad();
        }
    }

    /**
     * Toggle night button
     * @param evt
     */
    private void doToggleDay(final ActionEvent evt) {
        // Only the label changes here. The new selected state takes effect through the setObsCode
        // call below.
        if (this.toggleDay.isSelected()) {
            this.toggleDay.setText("-24Hrs");
        } else {
            this.toggleDay.setText("+24Hrs");
        }
        // resetDefaults false recomputes sunset and sunrise for the other night while keeping the
        // user's magnitude and altitude filters.
        this.setObsCode(this.observe.getSelectedIndex(), false);
        if (this.tableIsLoaded) {
            this.reLoad();
        }
    }

    /**
     * Show NEOCP positions button
     * @param evt
     */
    private void NEOCPage(final java.awt.event.ActionEvent evt) {
        // Mission times are recomputed before the query so they match the current spinners and
        // night.
        this.setMissionTimes();
        try {
            final NEOCPQuery nq = new NEOCPQuery(this.cTable);
            nq.doQuery(this.mStrt, this.mStrt, this.obs.code);
        } catch (final IOException ex) {
            Logger.getLogger(CandidatesList5GUI.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Scan Sormano url actions menu option
     * @param evt
     */
    private void doSormano(final java.awt.event.ActionEvent evt) {
        // Source 14 is the priority and encounters scan started from this menu item.
        this.doScan(14);
    }

    /**
     * Open the online help page in the browser
     * @param evt
     */
    private void doHelp(final java.awt.event.ActionEvent evt) {
        URI uri = null;
        try {
            // Opens the help page through the desktop browser. URI and I/O errors are only logged.
            uri = new URI("https://candidates-help.example/candi5hlp.html");
        } catch (final URISyntaxException ex) {
            Logger.getLogger(CandidatesList5GUI.class.getName()).log(Level.SEVERE, null, ex);
        }
        try {
            Desktop.getDesktop().browse(uri);
        } catch (final IOException ex) {
            Logger.getLogger(CandidatesList5GUI.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Select Mission Period Checkbox
     * @param evt
     */

    private void missionCheckActionPerformed(final ActionEvent evt) {
        // No action needed
    }

    /**
     * Select Observatory
     * @param evt
     */

    private void observeActionPerformed(final ActionEvent evt) {
        // No action needed
    }

    /**
     * Select Twilight Level
     * @param evt
     */

    private void twilightActionPerformed(final ActionEvent evt) {
        // No action needed
    }

    /**
     * Close event: store the parameters
     * @param evt
     */
    private void doClose(final WindowEvent evt) {
        // Filter settings are stored on window close, and by the Exit menu item.
        final CandiParameters cp = new CandiParameters(this);
        // Counterpart of getParms in initCandidatesList. It writes out the current settings
        // through CandiParameters.
        cp.putParms();
    }

    /**
     * Select MPCORB.DAT field
     * @param evt
     */

    private void mpcorbActionPerformed(final ActionEvent evt) {
        // No action needed
    }

    /**
     * Meridian Checkbox
     * @param evt
     */

    private void meridianCheckActionPerformed(final ActionEvent evt) {
        // No action needed
    }

    /**
     * Do a scan of a URL to the table
     *
     * @param source URL Series to use
     */
    private void doScan(final int source) {
        // A fresh Scanner per call, writing its messages to commentary. The source, file, download
        // limit and MPCORB name are read from the form at this moment.
        this.myScanner = new Scanner(this.commentary);
        this.myScanner.setSource(source);
        this.myScanner.setFile(this.cFile);
        // magLimit has a Float model, so this cast holds. Changing the spinner later does not
        // change the value already handed over.
        this.myScanner.setLimit((Float) this.magLimit.getValue());
        this.myScanner.setMPC(this.mScan.fileName);
        // The timer is started before execute, so polling is already running when the scan begins.
        // pListener stops it when progress reaches 999.
        this.pTime.start();
        this.myScanner.execute();
    }

    /**
     * Select an Observatory
     * @param evt
     */
    private void doObscode(final ActionEvent evt) {
        // resetDefaults true means choosing an observatory replaces the V-magnitude and altitude
        // filters with that observatory's defaults before the reload.
        this.setObsCode(this.observe.getSelectedIndex(), true);
        if (this.tableIsLoaded) {
            this.reLoad();
        }
    }

    /**
     * @param args the command line arguments
     */
    public static void main(final String[] args) {
        /* Set the Metal look and feel */
        // <editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        try {
            // Picks the Metal look and feel when installed. If it is missing or fails to load, the
            // error is logged and the default look and feel remains.
            for (final javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Metal".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (final ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(CandidatesList5GUI.class.getName()).log(java.util.logging.Level.SEVERE, null,
                    ex);
        } catch (final InstantiationException ex) {
            java.util.logging.Logger.getLogger(CandidatesList5GUI.class.getName()).log(java.util.logging.Level.SEVERE, null,
                    ex);
        } catch (final IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(CandidatesList5GUI.class.getName()).log(java.util.logging.Level.SEVERE, null,
                    ex);
        } catch (final javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(CandidatesList5GUI.class.getName()).log(java.util.logging.Level.SEVERE, null,
                    ex);
        }
        // </editor-fold>

        /* Create and display the form */
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                // The frame is built and shown on the event dispatch thread through invokeLater.
                new CandidatesList5GUI().setVisible(true);
            }
        });
    }

    // Reload table from cList
    private void reLoad() {
        String orbit;
        // No candidates means the rows are cleared and the flag dropped without unloading ticks,
        // computing times or printing the night summary.
        if (this.cFile.cList.isEmpty()) {
            this.ctm.setRowCount(0);
            this.tableIsLoaded = false;
            this.commentary.append("List cleared. \n");
            return;
        }
        // Ticks are copied from the current rows into the candidates before the rows are thrown
        // away, so selections survive every reload.
        this.doUnload();
        this.ctm.setRowCount(0);
        this.tableIsLoaded = false;
        this.cTable.setShowHorizontalLines(true);
        // Puts the list in descending uncertainty-code order, which becomes the table's row order
        // until the user sorts a column.
        this.doSortUncert();
        // Sun times must be set before setMissionTimes, which builds the mission window from the
        // new sunset and sunrise.
        final int horzn = -18 + (6 * this.twilight.getSelectedIndex());
        this.obs.setTime(this.sun, this.toggleDay.isSelected(), horzn);
        this.setMissionTimes();
        final Iterator<Candidate> it = this.cFile.cList.iterator();
        while (it.hasNext()) {
            for (int i = 0; i < nCol; i++) {
                this.rowData[i] = null;
            }
            final Candidate c = it.next();
            // Computes rise, meridian and set relative to the altitude limit. filtered,
            // getTimeText and the summary all depend on these values.
            c.setTimes((Integer) this.altFilter.getValue(), this.obs, this.sun, this.moon, this.earth);
            if (this.filtered(c)) {
                // Builds the orbit text. A non-NEOCP object with ops "X", orbitName "Y", and PHA
                // and VI set gives "X,Y,PHA,VI". SAO is appended unless it equals "xx", and a
                // closeDist under 10 with a known date adds "»<closeDist>LD on <closeDate>".
                if (c.NEOCP) {
                    orbit = c.orbitName;
                } else {
                    orbit = c.ops + "," + c.orbitName;
                }
                if (c.PHA) {
                    orbit = orbit + ",PHA";
                }
                if (c.kmplus) {
                    orbit = orbit + ",1km+";
                }
                if (c.VI) {
                    orbit = orbit + ",VI";
                }
                if (!c.SAO.equals("xx")) { // NOI18N
                    orbit = orbit + "," + c.SAO;
                }
                if ((c.closeDate != null) && (c.closeDist < 10)) {
                    orbit = orbit + ",»" + c.closeDist + "LD on " + c.closeDate;
                }
                this.rowData[0] = c;
                this.rowData[1] = c.select;
                // U gets a leading space. The priority column shows NEOCPScore for NEOCP objects
                // and spgPri for all others.
                this.rowData[2] = " " + c.uncertainty;
                if (c.NEOCP) {
                    this.rowData[3] = c.NEOCPScore;
                } else {
                    this.rowData[3] = c.spgPri;
                }
                this.rowData[4] = orbit;
                this.rowData[5] = " " + CandidatesList5GUI.dpd.format(c.Hmag);
                // The V magnitude is followed directly by the dVmag text.
                this.rowData[6] = " " + CandidatesList5GUI.dpd.format(c.Vmag) + c.dVmag;
                this.rowData[7] = " " + CandidatesList5GUI.dd.format(c.bestAlt);
                this.rowData[8] = this.getTimeText(c);
                this.rowData[9] = " " + CandidatesList5GUI.dd.format(c.position.galLat());
                // Motion is only shown for non-NEOCP objects. NEOCP rows keep null in column 10
                // from the reset at the top of the loop.
                if (!c.NEOCP) {
                    this.rowData[10] = " " + CandidatesList5GUI.dpdd.format(c.motion);
                }
                this.rowData[11] = " " + CandidatesList5GUI.ddd.format(c.moonAngle);
                if (!c.NEOCP) {
                    // Last-observation column shows the Gregorian date of lastObs, or NEOCPdate
                    // for NEOCP objects.
                    this.rowData[12] = " " + c.lastObs.getGdate();
                } else {
                    this.rowData[12] = c.NEOCPdate;
                }
                // DefaultTableModel copies the array into a new row, which is what allows rowData
                // to be reused for the next candidate.
                this.ctm.addRow(this.rowData);
            }
        }
        // The summary gives the observatory, the row count, the moon phase at sunset, the night's
        // sunset and sunrise, and the mission window.
        final int count = this.ctm.getRowCount();
        this.commentary.append("------------\n");
        this.commentary.append(this.obs.name + "\n");
        this.commentary.append(count +
                " records shown. Moon is " + CandidatesList5GUI.dd.format(this.moon.getPhase(this.obs.tSet)) + "% \n");
        this.commentary.append("Sunset-rise " + this.obs.tSet.getGdate() + " " + this.obs.tSet.getTime(2) +
                " - " + this.obs.tRise.getGdate() + " " + this.obs.tRise.getTime(2) + "\n");
        this.commentary.append("Missions " + this.mStrt.getTime(2) + " - " + this.mEnd.getTime(2) + "\n");
        // The flag is set only when at least one row passed. A fully filtered table is then
        // treated like an empty one by doUnload and doClearSelection.
        if (count > 0) {
            this.tableIsLoaded = true;
        }
    }

    // Determine whether this object is worth showing in the table
    private Boolean filtered(final Candidate c) {
        // Magnitude cut. With the limit at 19.5, a Vmag of 20.1 is dropped and 19.5 is kept.
        if (c.Vmag > (Float) this.vFilter.getValue()) {
            return false; // too faint
        }
        if (!(c.comet || c.NEOCP || c.uncertainty.equals("*"))) { // comets and NEOCPs are not filtered by uncertainty
            if (c.uncertainty.equals("E")) // No orbit
            {
                return true; // but DO include these items.
            }
            // String comparison with the spinner's digit. With the limit at 3, "1" is dropped
            // because "3" sorts after it, while "3" and "7" are kept.
            if (0 < String.valueOf(this.uncert.getValue()).compareTo(c.uncertainty)) {
                return false; // uncertainty below the chosen limit
            }
            // Other non-comet, non-NEOCP candidates with the NEOCPScore text "None" are dropped
            // here.
            if (c.NEOCPScore.equals("None")) {
                return false;
            }
        }
        // bestAlt below the altitude spinner removes the candidate. 0 disables this cut for
        // non-negative altitudes.
        if (c.bestAlt < (Integer) this.altFilter.getValue()) {
            return false; // too low in sky
        }
        // Both sides use absolute values, and the candidate's latitude is truncated to an int.
        // -9.7 becomes 9 and fails a limit of 10, while 10.4 becomes 10 and passes.
        final int gl = Math.abs((Integer) this.galFilter.getValue());
        final int cl = (int) Math.abs(c.position.galLat());
        if (cl < gl) {
            return false;
        }
        // 0.0243 days is about 35 minutes. A meridian transit between 35 minutes before mission
        // start and 35 minutes after mission end drops the object while the box is ticked.
        if (this.meridianCheck.isSelected() && (c.ctMeridian.julian > (this.mStrt.julian - 0.0243))
                && (c.ctMeridian.julian < (this.mEnd.julian + 0.0243))) {
            return false;
        }
        // With the box ticked, the object must rise no later than mission start and set no earlier
        // than mission end, so it stays up through the whole window.
        if (this.missionCheck.isSelected() && ((c.ctRise.julian > this.mStrt.julian) || (c.ctSet.julian < this.mEnd.julian))) {
            return false;
        }
        // Must be above the limit at some time during the night
        return (c.ctSet.julian > this.obs.tSet.julian) && (c.ctRise.julian < this.obs.tRise.julian);
    }

    // Set up mission times. Note that first and last missions don't fall exactly on
    // obs sunset and sunrise
    private void setMissionTimes() {
        int starthr, startmn, endhr, endmn;
        // The start begins on sunset's date. An all-zero start spinner leaves it exactly at
        // sunset.
        this.mStrt.setDate(this.obs.tSet.julian);
        starthr = (Integer) this.msh.getValue();
        startmn = (Integer) this.msm.getValue();
        // Only a non-zero hour or minute replaces the time of day taken from sunset.
        if ((starthr > 0) || (startmn > 0)) {
            this.mStrt.setTime(starthr, startmn, 0);
        }
        // Whole days are added until the start is not before sunset. For example, a 01:30 start on
        // the date of a 19:45 sunset moves one day on, into that night's small hours.
        while (this.mStrt.julian < this.obs.tSet.julian) {
            this.mStrt.add(1.0);
        }
        // The end begins on the start's date, so an end time is measured from the possibly shifted
        // start.
        this.mEnd.setDate(this.mStrt.julian);
        endhr = (Integer) this.meh.getValue();
        endmn = (Integer) this.mem.getValue();
        // An all-zero end spinner means the mission runs until sunrise. Otherwise the chosen hour
        // and minute apply.
        if ((endhr <= 0) && (endmn <= 0)) {
            this.mEnd.setDate(this.obs.tRise.julian);
        } else {
            this.mEnd.setTime(endhr, endmn, 0);
        }
        // An end earlier than the start moves forward by days. A 22:00 start with a 04:00 end puts
        // the end on the following date.
        while (this.mEnd.julian < this.mStrt.julian) {
            this.mEnd.add(1.0);
        }
        // A start or end after sunrise only produces a message. The computed times are kept and
        // used as they are.
        if ((this.mStrt.julian > this.obs.tRise.julian) || (this.mEnd.julian > this.obs.tRise.julian)) {
            this.commentary.append("Invalid mission times. \n");
        }
    }

    // Create complete list of relevant object times
    private String getTimeText(final Candidate c) {
        // Code "E" has no usable times, so a fixed marker string is shown instead.
        if (c.uncertainty.equals("E")) {
            return "-------------?---------";
        } else {
            String txt = "";
            // The text reads "rise/ meridian /set". ">-----" replaces a rise before sunset,
            // meaning the object is already up, and "---->" replaces a set after sunrise, meaning
            // it is still up at dawn.
            if (c.ctRise.julian < this.obs.tSet.julian) {
                txt = txt + ">-----";
            } else {
                txt = c.ctRise.getTime(2);
            }
            txt = txt + "/ ";
            txt = txt + c.ctMeridian.getTime(2) + " /";
            if (c.ctSet.julian > this.obs.tRise.julian) {
                txt = txt + "---->";
            } else {
                txt = txt + c.ctSet.getTime(2);
            }
            return txt;
        }
    }

    // Save changed data to cList
    private void doUnload() {
        // Each view row's Candidate is the same object held in cList, so setting select here
        // updates the list directly. Rows of candidates hidden by the filter are untouched.
        if (this.tableIsLoaded) {
            for (int i = 0; i < this.ctm.getRowCount(); i++) {
                final Candidate c = (Candidate) this.cTable.getValueAt(i, 0);
                c.select = (Boolean) this.cTable.getValueAt(i, 1);
            }
        }
    }

    // Select an Observatory
    private void setObsCode(final int ob, final boolean resetDefaults) {
        // Moves obs to observatory ob and recomputes its night with the current twilight choice
        // and day toggle.
        this.obs.setObservatory(ob);
        // Same twilight-to-horizon formula as reLoad and doWhere. Index 0 gives -18 and index 2
        // gives -6.
        final int horzn = -18 + (6 * this.twilight.getSelectedIndex());
        this.obs.setTime(this.sun, this.toggleDay.isSelected(), horzn);
        // Both mission times are parked on sunset. setMissionTimes later applies the spinner
        // hours.
        this.mStrt.setDate(this.obs.tSet.julian);
        this.mEnd.setDate(this.obs.tSet.julian);
        // Only observatory selection passes true. doWhere, doToggleDay and the end of doWhere pass
        // false to keep the user's magnitude and altitude filters.
        if (resetDefaults) {
            this.vFilter.setValue(this.obs.obsMag);
            this.altFilter.setValue(this.obs.obsAlt);
        }
    }

    /**
     * Polls myScanner's progress; reloads the table when it finishes
     */
    ActionListener pListener = new ActionListener() {
        @Override
        public void actionPerformed(final ActionEvent e) {
            // Progress 999 is treated as completion. The timer is stopped first, so the next tick
            // cannot repeat the reload, and any other value is shown on the progress bar.
            if (CandidatesList5GUI.this.myScanner.progress == 999) {
                CandidatesList5GUI.this.pTime.stop();
                CandidatesList5GUI.this.progressBar.setValue(0);
                CandidatesList5GUI.this.doSortUncert();
                CandidatesList5GUI.this.reLoad();
            } else {
                CandidatesList5GUI.this.progressBar.setValue(CandidatesList5GUI.this.myScanner.progress);
            }
        }
    };

    // Variables declaration - do not modify//GEN-BEGIN:variables
    protected JSpinner altFilter;
    private JTable cTable;
    /**
     * Running message log shown under the controls. It is also handed to every Scanner for its own
     * messages.
     */
    public JTextArea commentary;
    private JMenuItem exitMenuItem;
    private JMenu fileMenu;
    private JButton filterButton;
    protected JSpinner galFilter;
    private JButton jButton10;
    private JButton jButton12;
    private JButton jButton15;
    private JButton jButton2;
    private JButton jButton3;
    private JButton jButton5;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JMenu jMenu1;
    private JMenu jMenu3;
    private JMenuItem jMenuItem1;
    private JMenuItem jMenuItem14;
    private JMenuItem jMenuItem15;
    private JMenuItem jMenuItem2;
    private JMenuItem jMenuItem4;
    private JMenuItem jMenuItem6;
    private JMenuItem jMenuItem8;
    private JMenuItem jMenuItem9;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel6;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    protected JSpinner magLimit;
    private JSpinner meh;
    private JSpinner mem;
    private JMenuBar menuBar;
    private JCheckBox meridianCheck;
    private JCheckBox missionCheck;
    private JTextField mpcorb;
    private JSpinner msh;
    private JSpinner msm;
    protected JComboBox observe;
    private JMenuItem openMenuItem;
    private JProgressBar progressBar;
    private JMenuItem saveAsMenuItem;
    private JMenuItem saveMenuItem;
    private JToggleButton toggleDay;
    protected JComboBox twilight;
    protected JSpinner uncert;
    protected JSpinner vFilter;
    // End of variables declaration//GEN-END:variables

    /**
     * Sort list by uncertaitny column
     */
    private void doSortUncert() {
        // Comparing c2 to c1 gives descending order. Code "E" (a letter) comes before "9" through
        // "0", and "*" comes after the digits. Collections.sort is stable, so equal codes keep
        // their relative order.
        Collections.sort(this.cFile.cList, new Comparator<Candidate>() {
            @Override
            public int compare(final Candidate c1, final Candidate c2) {
                return c2.uncertainty.compareTo(c1.uncertainty);
            }

        });
    }
}
