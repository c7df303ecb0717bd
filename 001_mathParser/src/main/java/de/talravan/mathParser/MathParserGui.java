/*
 * Converts an input file with a MathcadParser, either from a Swing window or from the command
 * line, depending on the arguments main receives. Both paths build one MathMLParser, wrap it in a
 * MathcadParser configured from the user's choices, call parse on the input File and treat each
 * returned element as one output line. In window mode, every label, tooltip and action command
 * comes from the locale's resource bundle, and actionPerformed mostly dispatches by comparing
 * action commands with those same bundle texts, so the builders and the dispatcher must use
 * matching keys. The widgets that getMainMenu and getMainPanel store in fields are read only when
 * Start is pressed. In batch mode, main validates the options, collects exactly two file names and
 * lets the batch constructor do the conversion, while displayHelp ends the process on any argument
 * error.
 */
package de.talravan.mathParser;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Graphical interface for the MathParser
 */
public class MathParserGui extends JFrame implements ActionListener {

    /** Program version */
    public static final String PROGRAM_NAME = "MathParser 0.56";
    
    /** MathML parser */
    protected MathMLParser mathMLParser;
    
    /** Container for the displayed text */
    protected ResourceBundle textbundle;

    /** Current Locale */
    protected Locale locale;
    
    /** Input text field */
    protected JTextField inputTextField;
    
    /** Output text field */
    protected JTextField outputTextField;
    
    /** Browse button for the input file  */
    protected JButton inputBrowseButton;
    
    /** Browse button for the output file  */
    protected JButton outputBrowseButton;

    /** Formats combo box */
    protected JComboBox formatComboBox;
    
    /** Start conversion button */
    protected JButton startButton;

    /** Include header in output option  */
    protected JCheckBoxMenuItem headerCheckBox;

    /** Skip unknown entities option  */
    protected JCheckBoxMenuItem skipUnknownCheckBox;

    /** Embed displayed formulas option  */
    protected JRadioButtonMenuItem embedFormulasRadioButton;

    /** Set off displayed formulas option  */
    protected JRadioButtonMenuItem setOffFormulasRadioButton;
    
    /** Enumerate displayed formulas option  */
    protected JRadioButtonMenuItem numberFormulasRadioButton;
    
    /** 'Open Input File' Dialog */
    protected JFileChooser inputBrowseDlg = new JFileChooser();
    
    /** 'Open Output File' Dialog */
    protected JFileChooser outputBrowseDlg = new JFileChooser();
    
    /** Frame to show the dialogs in */
    protected JFrame dlgFrame;
    
    /**
     * Constructor (for batch mode)
     *
     * @param wrappedEntities whether the entities in the input are wrapped
     * @param header whether to write a standard header
     * @param skipUnknown whether to skip unknown entities
     * @param formulaFormatting 0 = embed, 1 = set off, 2 = enumerate
     * @param overwrite whether an existing output file may be overwritten
     * @param source filename of the input file
     * @param dest filename of the output file
     */
    public MathParserGui(final boolean wrappedEntities, final boolean header,
            final boolean skipUnknown, final int formulaFormatting,
            final boolean overwrite, final String source, final String dest) {

        // generate parser object
        try {
            // A failure here is printed and ends the batch run before any file is touched.
            mathMLParser = new MathMLParser();
        } catch (final IOException ioe) {
            System.out.println("Error while generating parser object:");
            ioe.printStackTrace();
            return;
        }
        // The fifth constructor argument is fixed to false in both modes; the other flags come
        // straight from main, and formulaFormatting keeps the 0/1/2 coding, so '/n' arrives here
        // as 2.
        final MathcadParser parser = new MathcadParser(mathMLParser,
                wrappedEntities, header, skipUnknown, false, formulaFormatting);

         try {
             final File outputFile = new File(dest);
             // An existing destination is left alone unless '/o' was given; in that case only a
             // message is printed and nothing is written.
             if (outputFile.exists() && !overwrite) {
                 System.out.println("Error: File '" + dest
                                 + "' already exists.\n"
                                 + "Use option /o for automatic overwrite.");
             } else {
                 // The writer is opened before parsing, so the destination is created or
                 // emptied even when parsing then fails; it is closed on every path.
                 try (final BufferedWriter outWriter =
                         new BufferedWriter(new FileWriter(outputFile))) {
                     // parse returns the converted text as a collection whose elements are cast to
                     // String; each element is written as one line, with newLine appending the
                     // platform line separator.
                     final Iterator dataIterator =
                         parser.parse(new File(source)).iterator();
                     while (dataIterator.hasNext()) {
                         outWriter.write((String) dataIterator.next());
                         outWriter.newLine();
                     }
                     outWriter.close();
                     System.out
                     .println("Coversion of '" + source + "' finished.");
                } catch (final IOException ioe) {
                    System.out.println("Error while parsing:");
                    ioe.printStackTrace();
                }
             }
         } catch (final Exception ex) {
             // Receives anything not handled by the inner IOException catch, such as a
             // ClassCastException when an element of the parsed result is not a String; it only
             // prints the stack trace.
             ex.printStackTrace();
         }
    }
    
    /**
     * Constructor
     * (for GUI mode)
     * @param aLocale the locale of the displayed texts
     */
    public MathParserGui(final Locale aLocale) {
        super(PROGRAM_NAME);

        // The locale is kept because the help window later picks its page by this locale's
        // language.
        locale = aLocale;
        // The bundle must be loaded before the menu and panel are built, since both builders read
        // every label and action command from it.
        textbundle = ResourceBundle.getBundle(
            "de.talravan.mathParser.TextResources", aLocale);

        // getMainPanel has to run before setDefaultButton because startButton is assigned only
        // inside it; afterwards, pressing Enter in the window triggers Start.
        setJMenuBar(getMainMenu());
        getContentPane().add(getMainPanel());
        getRootPane().setDefaultButton(startButton);

        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        // pack sizes the frame to the preferred sizes of its components, and setResizable(false)
        // then fixes that size.
        pack();
        setResizable(false);
        setLocation(80, 100);
        setVisible(true);

        // generate parser object
        try {
            // The parser is created after the window is shown, so a failure here shows the error
            // dialog over an already visible window that stays open, and mathMLParser remains
            // null.
            mathMLParser = new MathMLParser();
        } catch (final IOException ioe) {
            ioe.printStackTrace();
            JOptionPane.showMessageDialog(dlgFrame,
                    ioe.toString(),
                    textbundle.getString("ex_001"),
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Incoming action events
     *
     */
    public void actionPerformed(final ActionEvent e) {
        // Start Button
        if (textbundle.getString("b_001").equals(e.getActionCommand())) {
            // JButton's action command defaults to its label, so this branch matches the bundle
            // text b_001 that getMainPanel gave startButton. An empty input path only shows a
            // warning, and no parser is built.
            if (inputTextField.getText().equals("")) {
                JOptionPane.showMessageDialog(dlgFrame,
                        textbundle.getString("ms_001"),
                        textbundle.getString("mt_001"),
                        JOptionPane.WARNING_MESSAGE);
            } else {
                boolean wrappedEntities;
                // Only the exact item 'MathML' turns wrapping off; the other two items, 'Mathcad
                // MathML/HTML' and 'HTML/MathML', keep it on, matching '/mml' versus '/mc' and
                // '/htm' in batch mode.
                if (formatComboBox.getSelectedItem().equals("MathML")) {
                    // plain MathML
                    wrappedEntities = false;
                } else {
                    // Mathcad MathML or HTML/MathML
                    wrappedEntities = true;
                }
                
                // 0 = embed, 1 = set off, 2 = enumerate
                int formulaFormatting;
                // The three items share one ButtonGroup with 'set off' preselected, so exactly one
                // of them is selected and the final else means 'enumerate'; with the defaults,
                // formulaFormatting becomes 1.
                if (embedFormulasRadioButton.isSelected()) {
                    formulaFormatting = 0;
                } else if (setOffFormulasRadioButton.isSelected()) {
                    formulaFormatting = 1;
                } else {
                    formulaFormatting = 2;
                }
                
                // A new MathcadParser is built on every Start press from the current menu state,
                // while the MathMLParser created in the constructor is reused.
                final MathcadParser parser = new MathcadParser(mathMLParser,
                        wrappedEntities, headerCheckBox.isSelected(),
                        skipUnknownCheckBox.isSelected(), false,
                        formulaFormatting);

                // The output field is enabled only while the file output radio button is selected
                // (it starts selected), so a disabled field sends the result to a screen window
                // instead.
                if (outputTextField.isEnabled()) {
                    if (outputTextField.getText().equals("")) {
                        JOptionPane.showMessageDialog(dlgFrame,
                                textbundle.getString("ms_006"),
                                textbundle.getString("mt_006"),
                                JOptionPane.WARNING_MESSAGE);
                    } else {
                        try {
                            final File outputFile =
                                new File(outputTextField.getText());
                            // Short-circuit: the overwrite confirmation appears only for an
                            // existing file, and answering No or closing the dialog skips the
                            // conversion without any message.
                            if (!outputFile.exists()
                                    || JOptionPane
                                            .showConfirmDialog(
                                                    dlgFrame,
                                                    textbundle
                                                            .getString("ms_005"),
                                                    textbundle
                                                            .getString("mt_005"),
                                                    JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                                // As in batch mode, the destination is opened before parsing,
                                // so it is emptied even if parsing fails, and closed on every path.
                                try (final BufferedWriter outWriter =
                                        new BufferedWriter(
                                            new FileWriter(outputFile))) {
                                    // As in batch mode, each String of the parsed result becomes
                                    // one line of the file.
                                    final Iterator dataIterator =
                                        parser.parse(
                                            new File(inputTextField.getText()))
                                            .iterator();
                                    while (dataIterator.hasNext()) {
                                        outWriter.write((String) dataIterator
                                                .next());
                                        outWriter.newLine();
                                    }
                                    outWriter.close();
                                    // The success message is shown only after every element has
                                    // been written.
                                    JOptionPane.showMessageDialog(dlgFrame,
                                            textbundle.getString("ms_004"),
                                            textbundle.getString("mt_004"),
                                            JOptionPane.INFORMATION_MESSAGE);
                                } catch (final IOException ioe) {
                                    ioe.printStackTrace();
                                    JOptionPane.showMessageDialog(dlgFrame, ioe
                                            .toString(), textbundle
                                            .getString("mt_003"),
                                            JOptionPane.ERROR_MESSAGE);
                                }
                            }
                        } catch (final Exception ex) {
                            // Covers failures that escape the writer's IOException handler, such
                            // as a runtime exception from parse or a failed cast; these use the
                            // title mt_002, while I/O errors use mt_003.
                            ex.printStackTrace();
                            JOptionPane.showMessageDialog(dlgFrame, ex
                                    .toString(),
                                    textbundle.getString("mt_002"),
                                    JOptionPane.ERROR_MESSAGE);
                        }
                    }
                } else {
                    try {
                        // Screen output opens a new, separate window at a fixed position and size
                        // on every press; earlier result windows are not reused.
                        final JFrame outputFrame = new JFrame(textbundle.getString("x_001"));
                        outputFrame.setLocation(120, 80);
                        outputFrame.setSize(600,550);

                        final JTextArea outputArea = new JTextArea();
                        // The area is editable, so the shown result can be changed or copied, but
                        // nothing typed there is written back anywhere.
                        outputArea.setEditable(true);
                        // parse runs before the window is made visible, so when it throws, the
                        // catch below reports the error and the result window never appears.
                        final Iterator dataIterator = parser.parse(
                            new File(inputTextField.getText())).iterator();
                        while (dataIterator.hasNext()) {
                            outputArea.append((String) dataIterator.next());
                            outputArea.append("\n");
                        }
                        final JScrollPane scrollPane = new JScrollPane(outputArea);
                        outputFrame.getContentPane().add(scrollPane);
                        outputFrame.setVisible(true);
                    } catch (final Exception ex) {
                        ex.printStackTrace();
                        JOptionPane.showMessageDialog(dlgFrame,
                                ex.toString(),
                                textbundle.getString("mt_002"),
                                JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
        // Input Browse Button
        } else if (e.getSource() == inputBrowseButton) {
            // Both browse buttons carry the same label b_003, so they are told apart by event
            // source and not by action command. A new input filter is installed on each press.
            inputBrowseDlg.setFileFilter(new MathParserInputFileFilter());
            // The dialog is modal over the main window; only an approved choice replaces the field
            // text with the absolute path, and cancelling keeps the previous text.
            final int returnVal = inputBrowseDlg.showOpenDialog(this);
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                inputTextField.setText(inputBrowseDlg.getSelectedFile().getAbsolutePath());
            }
        // File Output Radio Button
        } else if (textbundle.getString("b_004").equals(e.getActionCommand())) {
            // The radio buttons were given explicit action commands equal to their labels, so
            // selecting file output matches b_004 and enables the path field and its browse button
            // again.
            outputTextField.setEnabled(true);
            outputBrowseButton.setEnabled(true);
        // Screen Output Radio Button
        } else if (textbundle.getString("b_002").equals(e.getActionCommand())) {
            outputTextField.setEnabled(false);
            outputBrowseButton.setEnabled(false);
        // Output Browse Button
        } else if (e.getSource() == outputBrowseButton) {
            outputBrowseDlg.setFileFilter(new MathParserOutputFileFilter());
            // An open dialog is used for the destination as well; the chosen path is only copied
            // into the field, and the file itself is checked or created only when Start is
            // pressed.
            final int returnVal = outputBrowseDlg.showOpenDialog(this);
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                outputTextField.setText(outputBrowseDlg.getSelectedFile().getAbsolutePath());
            }
        // Help Menu Entry
        } else if (textbundle.getString("m_002").equals(e.getActionCommand())) {
            // Each help request builds a new window, and DISPOSE_ON_CLOSE frees that window when
            // it is closed.
            final JFrame helpFrame = new JFrame(textbundle.getString("x_004"));
            helpFrame.setLocation(120, 80);
            helpFrame.setSize(575,510);
            helpFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

            final JEditorPane helpScr = new JEditorPane();
            helpScr.setContentType("text/html");
            helpScr.setEditable(false);
            // Activated links are loaded into the same pane. Any Throwable, not only an
            // IOException, replaces the page with text built as ex_003, then the link URL, then
            // ex_004.
            helpScr.addHyperlinkListener(new HyperlinkListener() {
                public void hyperlinkUpdate(final HyperlinkEvent e) {
                    if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                        final JEditorPane pane = (JEditorPane) e.getSource();
                        try {
                            pane.setPage(e.getURL());
                        } catch (final Throwable t) {
                            pane.setText(textbundle.getString("ex_003") + e.getURL() + textbundle.getString("ex_004"));
                        }
                    }
                }
            });

            try {
                // The page name is derived from the locale's language code, so Locale.GERMANY
                // gives 'help_de.html' and Locale.US gives 'help_en.html'. The name is resolved
                // relative to this class's package, and an IOException while loading shows the
                // text ex_002 instead.
                helpScr.setPage(getClass().getResource(
                    "help_" + locale.getLanguage() + ".html"));
            } catch (final IOException ex) {
                helpScr.setText(textbundle.getString("ex_002"));
            }

            final JScrollPane helpScrollPane = new JScrollPane(helpScr);
            helpFrame.getContentPane().add(helpScrollPane);

            helpFrame.setVisible(true);
        // Info Menu Entry
        } else if (textbundle.getString("m_001").equals(e.getActionCommand())) {
            JOptionPane.showMessageDialog(dlgFrame,
                    PROGRAM_NAME + "\n"
                            + "Copyright \u00A9 2004\nAnna Beispiel und Bernd Muster"
                            + "\nwww.mathparser.example",
                    textbundle.getString("m_001"),
                    JOptionPane.INFORMATION_MESSAGE);
        // Exit Menu Entry
        } else if (textbundle.getString("m_012").equals(e.getActionCommand())) {
            // Exit ends the JVM at once with status 0, the same result as closing the main window
            // under EXIT_ON_CLOSE.
            System.exit(0);
        }
    }

    /**
     * Creates the menu of the window
     * 
     * @return Menu bar for the main window
     */
    private JMenuBar getMainMenu() {
        JMenu menuBarItem;
        JMenuItem menuItem;

        // Menu labels are localized, while mnemonics and accelerators are fixed key codes that
        // stay the same in every locale.
        final JMenuBar menuBar = new JMenuBar();

        // File Menu
        menuBarItem = new JMenu(textbundle.getString("m_013"));
        menuBarItem.setMnemonic(KeyEvent.VK_E);
        // The char argument sets the item's mnemonic. No action command is set, so the command is
        // the label m_012, which actionPerformed compares for Exit.
        menuItem = new JMenuItem(textbundle.getString("m_012"), 'e');
        // Ctrl-Q
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q,
                ActionEvent.CTRL_MASK));
        menuItem.addActionListener(this);
        menuBarItem.add(menuItem);
        menuBar.add(menuBarItem);

        // Options Menu
        menuBarItem = new JMenu(textbundle.getString("m_011"));
        menuBarItem.setMnemonic(KeyEvent.VK_O);
        // The option items keep nothing but their selection, and actionPerformed reads isSelected
        // only at Start time. Both start unchecked, so the header and skip flags are passed as
        // false unless the user ticks them.
        headerCheckBox = new JCheckBoxMenuItem(
                textbundle.getString("m_010"));
        headerCheckBox.setMnemonic(KeyEvent.VK_L);
        headerCheckBox.addActionListener(this);
        menuBarItem.add(headerCheckBox);
        
        skipUnknownCheckBox = new JCheckBoxMenuItem(textbundle.getString("m_009"));
        skipUnknownCheckBox.setMnemonic(KeyEvent.VK_U);
        skipUnknownCheckBox.addActionListener(this);
        menuBarItem.add(skipUnknownCheckBox);

        final JMenu submenu = new JMenu(textbundle.getString("m_008"));
        submenu.setMnemonic(KeyEvent.VK_F);

        // The group lets only one formula layout be selected at a time; actionPerformed relies on
        // this when it treats 'none of embed or set off' as enumerate.
        final ButtonGroup formulaRadioButtonGroup = new ButtonGroup();

        embedFormulasRadioButton =
            new JRadioButtonMenuItem(textbundle.getString("m_007"));
        formulaRadioButtonGroup.add(embedFormulasRadioButton);
        submenu.add(embedFormulasRadioButton);

        setOffFormulasRadioButton =
            new JRadioButtonMenuItem(textbundle.getString("m_006"));
        // Preselecting 'set off' gives the same default as batch mode, where formulaFormatting
        // starts at 1 when none of '/e', '/s' and '/n' is given.
        setOffFormulasRadioButton.setSelected(true);
        formulaRadioButtonGroup.add(setOffFormulasRadioButton);
        submenu.add(setOffFormulasRadioButton);

        numberFormulasRadioButton =
            new JRadioButtonMenuItem(textbundle.getString("m_005"));
        formulaRadioButtonGroup.add(numberFormulasRadioButton);
        submenu.add(numberFormulasRadioButton);

        menuBarItem.add(submenu);

        menuBar.add(menuBarItem);

        // Help Menu
        menuBarItem = new JMenu(textbundle.getString("m_003"));
        menuBarItem.setMnemonic(KeyEvent.VK_H);
        menuItem = new JMenuItem(textbundle.getString("m_002"), 'e');
        // F1 opens help with no modifier key; this item's label m_002 is the command the help
        // branch checks.
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
        menuItem.addActionListener(this);
        menuBarItem.add(menuItem);
        // This label m_001 serves both as the Info branch's action command and as the title of the
        // dialog it opens.
        menuItem = new JMenuItem(textbundle.getString("m_001"), 'o');
        menuItem.addActionListener(this);
        menuBarItem.add(menuItem);
        menuBar.add(menuBarItem);
        
        return menuBar;
    }

    /**
     * Creates the main window panel
     * 
     * @return Main window panel
     */
    private JPanel getMainPanel() {
        JLabel inputLabel;
        JLabel formatLabel;
        JRadioButton fileOutputButton;
        JRadioButton screenOutputButton;

        // BorderLayout stacks three parts: the input box to the north, the output box in the
        // center and the Start button to the south.
        final JPanel mainPanel = new JPanel(new BorderLayout());
        // This single GridBagLayout instance is set on both the input and the output panel, and
        // each component receives its own constraints through setConstraints before it is added.
        final GridBagLayout gbl = new GridBagLayout();

        final JPanel inputPanel = new JPanel();
        inputPanel.setBorder(BorderFactory.createTitledBorder(textbundle
                .getString("x_002")));
        inputPanel.setLayout(gbl);
        GridBagConstraints gbc;

        // input file
        inputLabel = new JLabel(textbundle.getString("l_002"));
        // makeGBC(0, 0, 1, 1, 5, 36, 5, 12) puts the label in column 0, row 0, in one cell, with
        // insets of 5 on top, 36 on the left, 5 at the bottom and 12 on the right; WEST
        // left-aligns it within its cell.
        gbc = makeGBC(0, 0, 1, 1, 5, 36, 5, 12);
        gbc.anchor = GridBagConstraints.WEST;
        gbl.setConstraints(inputLabel, gbc);
        inputPanel.add(inputLabel);

        inputTextField = new JTextField(35);
        // The label is tied to the input field for accessibility.
        inputLabel.setLabelFor(inputTextField);
        inputTextField.setToolTipText(textbundle.getString("tt_006"));
        // The field starts at column 1 and spans two columns, covering 1 and 2, which is why the
        // browse button below goes to column 3.
        gbc = makeGBC(1, 0, 2, 1, 5, 8, 5, 5);
        gbl.setConstraints(inputTextField, gbc);
        inputPanel.add(inputTextField);

        inputBrowseButton = new JButton(textbundle.getString("b_003"));
        inputBrowseButton.addActionListener(this);
        gbc = makeGBC(3, 0, 1, 1, 5, 5, 5, 5);
        gbl.setConstraints(inputBrowseButton, gbc);
        inputPanel.add(inputBrowseButton);

        // input format
        formatLabel = new JLabel(textbundle.getString("l_001"));
        gbc = makeGBC(0, 1, 1, 1, 5, 36, 5, 12);
        gbc.anchor = GridBagConstraints.WEST;
        gbl.setConstraints(formatLabel, gbc);
        inputPanel.add(formatLabel);

        formatComboBox = new JComboBox();
        // The first item added, 'Mathcad MathML/HTML', is the initial selection. These exact
        // strings matter because actionPerformed compares the selected item with 'MathML'.
        formatComboBox.addItem("Mathcad MathML/HTML");
        formatComboBox.addItem("MathML");
        formatComboBox.addItem("HTML/MathML");
        formatComboBox.setToolTipText(textbundle.getString("tt_005"));
        formatComboBox.addActionListener(this);
        gbc = makeGBC(1, 1, 1, 1, 5, 8, 5, 5);
        gbc.anchor = GridBagConstraints.WEST;
        gbl.setConstraints(formatComboBox, gbc);
        inputPanel.add(formatComboBox);

        mainPanel.add(inputPanel, BorderLayout.NORTH);

        // output file
        final JPanel outputPanel = new JPanel();
        outputPanel.setBorder(BorderFactory.createTitledBorder(textbundle
                .getString("x_001")));
        outputPanel.setLayout(gbl);

        fileOutputButton =
            new JRadioButton(textbundle.getString("b_004"));
        fileOutputButton.setToolTipText(textbundle.getString("tt_004"));
        // The action command is set to the same bundle text as the label, which is the string the
        // file output branch of actionPerformed compares.
        fileOutputButton.setActionCommand(textbundle.getString("b_004"));
        fileOutputButton.addActionListener(this);
        // File output starts selected, so the output field and its browse button start enabled,
        // and this agrees with the check at Start time.
        fileOutputButton.setSelected(true);
        gbc = makeGBC(0, 0, 1, 1, 5, 15, 5, 5);
        gbc.anchor = GridBagConstraints.WEST;
        gbl.setConstraints(fileOutputButton, gbc);
        outputPanel.add(fileOutputButton);

        outputTextField = new JTextField(35);
        outputTextField.setToolTipText(textbundle.getString("tt_003"));
        gbc = makeGBC(1, 0, 2, 1, 5, 5, 5, 5);
        gbl.setConstraints(outputTextField, gbc);
        outputPanel.add(outputTextField);

        outputBrowseButton = new JButton(textbundle.getString("b_003"));
        outputBrowseButton.addActionListener(this);
        gbc = makeGBC(3, 0, 1, 1, 5, 5, 5, 5);
        gbl.setConstraints(outputBrowseButton, gbc);
        outputPanel.add(outputBrowseButton);

        screenOutputButton =
            new JRadioButton(textbundle.getString("b_002"));
        screenOutputButton.setToolTipText(textbundle.getString("tt_002"));
        screenOutputButton.setActionCommand(textbundle.getString("b_002"));
        screenOutputButton.addActionListener(this);
        gbc = makeGBC(0, 1, 1, 1, 5, 15, 5, 5);
        gbc.anchor = GridBagConstraints.WEST;
        gbl.setConstraints(screenOutputButton, gbc);
        outputPanel.add(screenOutputButton);

        // The group makes file and screen output mutually exclusive, so the enabled state of the
        // path field always follows the last radio button chosen.
        final ButtonGroup outputGroup = new ButtonGroup();
        outputGroup.add(fileOutputButton);
        outputGroup.add(screenOutputButton);

        mainPanel.add(outputPanel, BorderLayout.CENTER);

        // Start-Button
        final JPanel buttonPanel = new JPanel();
        // The label b_001 doubles as the action command for the Start branch; the button is kept
        // in a field so the constructor can make it the default button.
        startButton = new JButton(textbundle.getString("b_001"));
        startButton.setToolTipText(textbundle.getString("tt_001"));
        startButton.addActionListener(this);
        gbc = makeGBC(2, 3, 1, 1, 5, 5, 5, 5);
        gbc.anchor = GridBagConstraints.EAST;
        gbl.setConstraints(startButton, gbc);
        buttonPanel.add(startButton);
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);

        return mainPanel;
    }

    /**
     * Helper method to generate a GridBagConstraints object
     * 
     * @param x grid column
     * @param y grid row
     * @param width number of columns
     * @param height number of rows
     * @param top top inset
     * @param left left inset
     * @param bottom bottom inset
     * @param right right inset
     * @return new GridBagConstraints object
     */
    private GridBagConstraints makeGBC(final int x, final int y,
            final int width, final int height, final int top, final int left,
            final int bottom, final int right) {
        // Only position, span and insets are set; every other field keeps its GridBagConstraints
        // default, so components neither stretch nor take extra space, and callers change the
        // anchor afterwards where needed.
        final GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = x;
        gbc.gridy = y;
        gbc.gridwidth = width;
        gbc.gridheight = height;
        gbc.insets = new Insets(top, left, bottom, right);
        return gbc;
    }
    
    /**
     * Displays the help for the batch mode
     * 
     */
    public static void displayHelp() {
        System.out.println(PROGRAM_NAME + " - Batch mode" +
                " - (start without parameters for GUI mode)");
        System.out.println("MathParser.jar [(/mc | /mml | /htm) [/h] [/k] [/e | /s | /n] [/o] in out]\n");
        System.out.println("    /mc            source file has Mathcad MathML format");
        System.out.println("    /mml           source file has (plain) MathML format");
        System.out.println("    /htm           source file has HTML format with embedded MathML\n");
        System.out.println("    /h             write standard header into the output file\n");
        System.out.println("    /k             skip unknown entities\n");
        System.out.println("    /e             embed formulae");
        System.out.println("    /s             set off formulae");
        System.out.println("    /n             enumerate formulae\n");
        System.out.println("    /o             overwrite existing file\n");
        System.out.println("    source         the input file");
        System.out.println("    destination    the output file");
        System.out.println("\n Example: java -jar MathParser.jar /htm /h /e mathpage.html output.tex");
        System.out.println("          --> Converts the file 'mathpage.html' (which has HTML format)");
        System.out.println("              into LaTeX and writes the output with header and embedded");
        System.out.println("              formulae into the file 'output.tex'.");
        // The exit status is 0 even after an error, and every call in main relies on this exit to
        // stop the run, so the code after those calls runs only when the check passed.
        System.exit(0);
    }
    
    /**
     * Indicates if a given strings occurs in an array of strings
     * @param s the string
     * @param args the array
     * @return true if string occurs
     */
    public static boolean containsStr(final String s, final String[] args) {
        // Linear scan with an exact, case-sensitive match, so '/H' does not match '/h'. The scan
        // stops at the first hit, and an empty array returns false.
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals(s)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Main Method
     * 
     * @param args command line arguments
     */
    public static void main(final String[] args) {
        // Decorations must be requested before any frame or dialog is created so that both the
        // main window and the option panes use look-and-feel decorations.
        JFrame.setDefaultLookAndFeelDecorated(true);
        JDialog.setDefaultLookAndFeelDecorated(true);

        // Trace of the mode test below: no arguments start the GUI with the default locale; '/de'
        // alone starts it in German; '/mc' alone goes to batch mode and stops there for lack of
        // file names; two or more arguments always go to batch mode, where '/de' counts as a wrong
        // parameter.
        boolean german = false;
        boolean english = false;
        // GUI mode: no arguments or a single language option
        if (args.length <= 1 && !(args.length == 1
               && !(args[0].equals("/de") || args[0].equals("/en")))) {
            // start GUI mode
            for (int i = 0; i < args.length; i++) {
                if (args[i].equals("/de")) {
                    german = true;
                } else if (args[i].equals("/en")) {
                    english = true;
                }
            }
            // At most one argument exists in this branch, so at most one language flag is set, and
            // an explicit option takes priority over the default locale.
            if (german) {
                new MathParserGui(Locale.GERMANY);
            } else if (english) {
                new MathParserGui(Locale.US);
            } else {
                if (Locale.getDefault().getLanguage() == "de") {
                    new MathParserGui(Locale.GERMANY);
                } else {
                    new MathParserGui(Locale.US);
                }
            }
        } else {
            // Every argument that starts with '/' must be one of the nine batch options, or the
            // run ends through displayHelp; arguments without a leading '/' are treated as file
            // names further down.
            for (int i = 0; i < args.length; i++) {
                if (args[i].startsWith("/")) {
                    if (!args[i].equals("/mc") && !args[i].equals("/mml")
                            && !args[i].equals("/htm") && !args[i].equals("/h")
                            && !args[i].equals("/k") && !args[i].equals("/e")
                            && !args[i].equals("/s") && !args[i].equals("/n")
                            && !args[i].equals("/o")) {
                        System.out.println("Error: Wrong parameter: " + args[i]);
                        displayHelp();
                    }
                }
            }
            boolean wrappedEntities = true;
            // At least one input format option is required; without one, displayHelp ends the run
            // before any file is read.
            if (!containsStr("/mc", args)
                    && !containsStr("/mml", args)
                    && !containsStr("/htm", args)) {
                System.out.println("Error: Specify input format for batch mode");
                displayHelp();
            }
            // '/mml' takes precedence over the other formats, so '/mml /mc' turns wrapping off.
            if (containsStr("/mml", args)) {
                wrappedEntities = false;
            } else {
                wrappedEntities = true;
            }
            // 0 = embed, 1 = set off, 2 = enumerate
            int formulaFormatting = 1;
            // The order of checks sets the precedence '/e' over '/s' over '/n', whatever the
            // command-line order, so '/n /e' yields 0, and with none of them the value stays 1.
            if (containsStr("/e", args)) {
                formulaFormatting = 0;
            } else if (containsStr("/s", args)) {
                formulaFormatting = 1;
            } else if (containsStr("/n", args)) {
                formulaFormatting = 2;
            }
            
            int n = 0;
            // files[0] is the input and files[1] the output, in command-line order; with fewer
            // than two names the run ends through displayHelp().
            final String[] files = new String[2];
            for (int i = 0; i < args.length; i++) {
                if (!args[i].startsWith("/")) {
                    // A third name ends the run, so 'in.html out.tex extra.tex' stops at
                    // 'extra.tex' before any conversion.
                    if (n < 2) {
                        files[n] = args[i];
                        n++;
                    } else {
                        System.out.println("Error: More than two file names found,\n"
                                     + "       only input file and output file are allowed.");
                        displayHelp();
                    }
                }
            }
            if (n < 2) {
                System.out.println("Error: Specify input file and output file for batch mode");
                displayHelp();
            }
            // start conversion
            new MathParserGui(wrappedEntities, containsStr("/h", args),
                    containsStr("/k", args), formulaFormatting,
                    containsStr("/o", args), files[0], files[1]);
        }
    }
}
