package garveDor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

/**
 * Diese Klasse ist die graphische Oberfläche.
 */
public class SwingGui extends JPanel implements ActionListener, ChangeListener
{
  /** Die Tabelle mit den Ländernamen, der Bevölkerung und dem Abstimmungsverhalten */
  protected JTable countryDataTable;

  /** Ziffernfeld mit der notwendigen Zustimmung der Regierungen */
  protected JSpinner votesSpinner;
  /** Ziffernfeld mit der notwendigen Zustimmung der Bevölkerung */
  protected JSpinner populationSpinner;
  /** Anzahl der möglichen Kombinationen der unbestimmten Abstimmungen, bedeutet 2^(Anzahl unbestimmter Länder) */
  protected JLabel combinationsLabel;
  /** Ergebnis (erfolgreich, gescheitert oder ungewiss)*/
  protected JLabel resultLabel;
  /** Wie viele positive Stimmen in Bevölkerung, Erhaltener Bevölkerungsanteil in % */
  protected JLabel positivePopulationLabel;
  /** Wie viele negative Stimmen in Bevölkerung, Erhaltener Bevölkerungsanteil in % */
  protected JLabel negativePopulationLabel;
  /** Wie viele positve Stimmen (als Prozent), Prozentsatz der positiven Stimmen */
  protected JLabel positiveVotesLabel;
  /** Wie viele negative Stimmen (als Prozent), Prozentsatz der negativen Stimmen */
  protected JLabel negativeVotesLabel;
  /** Startet die Auswertung */
  protected JButton startButton;
  /** Elternfenster der Dialoge */
  protected JFrame dlgFrame;
  /** Läuft das Programm als Applet oder Application? */
  protected boolean appletMode;
  /** Der Thread, der berechnet, wie viele der übrigen Fälle zu einem positiven Ergebnis führen */  
  protected Thread calculatingThread;
  /** Zeigt den Fortschritt im 'Berechnen' Fenster an */
  protected JProgressBar progressBar;
  /** Frame des 'Berechne...' Fensters */
  protected JFrame statusFrame;
  /** Button, um die Berechnung abzubrechen */
  protected JButton cancelProcessButton;

  /** Notwendiger Anteil positiver Stimmen in Prozent (zwischen 0 und 100)*/
  protected int positiveVotesPercentNeeded = 0;
  /** Notwendiger Bevölkerungsanteil positiver Stimmen in Prozent (zwischen 0 und 100)*/
  protected int positivePopulationPercentNeeded = 0;
  /** Anzahl der Länder, deren Verhalten noch nicht bestimmt ist */
  protected int unknownVotes = 0;
  /** Anzahl der positiven Stimmen */
  protected int positiveVotes = 0;
  /** Anzahl der negativen Stimmen */
  protected int negativeVotes = 0;
  /** Bevölkerungszahl der Länder, die positiv gestimmt haben */
  protected long positivePopulation = 0;
  /** Bevölkerungszahl der Länder, die negativ gestimmt haben */
  protected long negativePopulation = 0;
  /** Gesamtbevölkerung */
  protected long euPopulation = 0;
  /** Anzahl der verbleibenden Kombinationen, um alle Fälle abzudecken */
  protected long combinationsLeft = 0;
  /** Prozentanteil der positiven Stimmen (zwischen 0.0 und 100) */
  protected double positiveVotesPercent = 0;
  /** Prozentanteil der negativen Stimmen (zwischen 0.0 und 100) */
  protected double negativeVotesPercent = 0;
  /** Prozentanteil der positiven Bevölkerungsstimmen (zwischen 0.0 und 100) */
  protected double positivePopulationPercent = 0;
  /** Prozentanteil der negativen Bevölkerungsstimmen (zwischen 0.0 und 100) */
  protected double negativePopulationPercent = 0;
  /** In absoluten Zahlen, wie viele positive Stimmen notwendig sind */  
  protected int positiveVotesNeeded = 0;
  /** In absoluten Zahlen, wie viel positiv stimmende Bevölkerung notwendig ist */  
  protected long positivePopulationNeeded = 0;

  /** Der Konstruktur erzeugt die Objekte und ordnet die Oberfläche an */
  public SwingGui(boolean appletMode)
  {
    // Must be set before getMainPanel, which reads it to decide on the titled border.
    this.appletMode = appletMode;
    // Must exist before getMainPanel, which wraps it in a scroll pane and reads its row count.
    countryDataTable = getCountryDataTable();
    add ( getMainPanel() );
  }

  /**
   * Wenn der 'Bericht erstellen'-Knopf gedrückt wurde, werden die möglichen Fälle berechnet...<br>
   * Wenn der Abbrechen-Knopf im Berechnen-Fenster gedrückt wurde, bricht dies den Thread ab
   */
  public void actionPerformed(ActionEvent e)
  {
    // Action commands default to the button text, so both branches depend on the labels "Bericht
    // erstellen" and "Abbrechen" staying unchanged.
    if ( e.getActionCommand().equals("Bericht erstellen") ) // Bericht erstellen
    {
      // Refreshes the fields the worker reads, such as unknownVotes, combinationsLeft and the
      // thresholds. The result label compared below was set by the last updateLabels call, which
      // every spinner or cell change triggers.
      getData();
      if ( resultLabel.getText().equals("erfolgreich")) // Jede Möglichkeit erfolgreich
        JOptionPane.showMessageDialog(dlgFrame,
             new StringBuffer("Alle verbleibenden ").append(combinationsLabel.getText()).append(" Möglichkeiten\nwürden zu einem positiven Ergebnis führen").toString(),
            "In jedem Fall erfolgreich",
             JOptionPane.INFORMATION_MESSAGE);
      else if ( resultLabel.getText().equals("gescheitert") ) // Jede Möglichkeit gescheitert
        JOptionPane.showMessageDialog(dlgFrame,
             new StringBuffer("Alle verbleibenden ").append(combinationsLabel.getText()).append(" Möglichkeiten\nwürden zu einem negativen Ergebnis führen").toString(),
            "In jedem Fall gescheitert",
             JOptionPane.INFORMATION_MESSAGE);
      else if ( calculatingThread != null && calculatingThread.isAlive() ) // Berechnung läuft noch
        statusFrame.toFront();
      else // Anzahl der positiven Ergebnisse ist zu berechnen
      {
        statusFrame = new JFrame("Berechne...");
        JPanel statusPanel = new JPanel();
          // One unit per percent of the combinations processed.
          progressBar=new JProgressBar(0,100);
          progressBar.setValue(0);
          progressBar.setStringPainted(true);
          statusPanel.add(progressBar);
        cancelProcessButton = new JButton("Abbrechen");
        // Registering this panel routes the button's "Abbrechen" command to the cancel branch
        // below.
        cancelProcessButton.addActionListener(this);
        statusPanel.add(cancelProcessButton);
        statusFrame.getContentPane().add(statusPanel);
        statusFrame.pack();
        statusFrame.setResizable(false);
        statusFrame.setLocation(210,190);
        statusFrame.setVisible(true);
        // Dies berechnet alle Möglichkeiten, wie viele positiv beschieden werden
        // Hierzu wird in jedem Durchlauf das untenstehende 'simulatedPolicies' verändert und danach bewertet
        // Alle Kombinationen werden durchgearbeitet und jede Kombination ist genau einmal dran
        // Die Variable 'simulatedPolicies' ist ein Array of Booleans und hat unknownVotes viele Elemente
        // deren Kombinationen den 'noch nicht bestimmt'-Ländern entsprechen. Ein 'true' entspricht
        // 'wird positiv beschieden'
        calculatingThread = new Thread()
        {
          public void run()
          {
            boolean[] simulatedPolicies = new boolean[unknownVotes];
            int[]     populations       = new int[unknownVotes];
            int ix = 0;
            // Pairs the i-th undecided slot with the i-th row marked 'unbestimmt' in table order.
            // This assumes the table still holds exactly unknownVotes such rows, as counted by
            // getData before the thread started.
            for (int i = 0; i < unknownVotes; i++)
            {
              simulatedPolicies[i] = false;
              while ( !countryDataTable.getValueAt(ix,2).equals("unbestimmt") ) ix++; // Nur 'nicht bestimmt'-Stellen berücksichtigen
              populations[i] = Integer.parseInt( (String) countryDataTable.getValueAt(ix,1));
              ix++;
            }
            long simulatedPositiveCombinations = 0;
            int  simulatedPositiveVotes = 0;
            long simulatedPositivePopulation = 0;
            int  additionalVotesNeeded = positiveVotesNeeded - positiveVotes;
            long additionalPopulationNeeded = positivePopulationNeeded - positivePopulation;

            // The loop bound is captured once, because later edits rerun getData and change the
            // field while the thread runs.
            long finalCombinationsLeft = combinationsLeft;
            // Sets how often the bar moves. With 20 undecided countries there are 1048576
            // combinations and stepsPerPercent is 10485. Below 100 combinations it is 0 and the
            // bar advances on every pass.
            long stepsPerPercent = finalCombinationsLeft / 100;
              long steps = 0;
            for (long l = 0; l < finalCombinationsLeft; l++) // 2^(unknownVotes) Durchläufe
            {
              // Cancelling is noticed here once per combination. The check after the loop then
              // suppresses the result dialog.
              if (isInterrupted()) return; // Abgebrochen
              // Zähle aus, wie viele positive Stimmen
              // jetzt bei dieser Kombination noch bekommen werden
              simulatedPositiveVotes = 0;
              // Recounted from scratch for every combination, so each pass walks over all
              // undecided countries once.
              simulatedPositivePopulation = 0;
              for (int i = 0; i < simulatedPolicies.length; i++)
                if (simulatedPolicies[i])
                {
                  simulatedPositiveVotes++;
                  simulatedPositivePopulation += populations[i];
                }
              // Uses the absolute thresholds from getData, not the percentages that updateLabels
              // compares, as captured at the start, since later edits rerun getData.
              if ( (simulatedPositiveVotes >= additionalVotesNeeded) &&
                   (simulatedPositivePopulation >= additionalPopulationNeeded) )
                simulatedPositiveCombinations++;
              // nächste Kombination
              for (ix = 0; (simulatedPolicies[ix]) && (ix < simulatedPolicies.length-1); ix++)
                simulatedPolicies[ix] = false;
              // The loop above cleared the leading run of true entries. Setting the first false
              // one completes a binary increment with index 0 as the lowest bit; for example
              // true,true,false becomes false,false,true. That loop stops at the last index, so ix
              // never leaves the array, and 2^n passes visit every pattern exactly once.
              simulatedPolicies[ix] = true;
              steps++;
              // Fires after stepsPerPercent+1 passes, so 1048576 combinations give about 100
              // increments of the 0..100 bar.
              if (steps > stepsPerPercent) // Fortschrittsanzeige im Event-Thread erhöhen
              {
                steps = 0;
                // Swing components may only be changed on the event thread, so the increment is
                // queued there.
                SwingUtilities.invokeLater(new Runnable()
                {
                  public void run(){ progressBar.setValue(progressBar.getValue()+1); }
                });
              }
            } // Jetzt wurden alle Möglichkeiten durchprobiert
            if (!isInterrupted()) // Nur anzeigen, wenn nicht abgebrochen wurde
            {
              statusFrame.dispose();
              // Shows the ratio of failing to passing combinations, rounded to two decimals. For
              // example, 1024 combinations with 256 passing gives 768/256, shown as "1 : 3.0".
              JOptionPane.showMessageDialog(dlgFrame,
                new StringBuffer("Von den ").append(finalCombinationsLeft).append(" verbleibenden Kombinationen\nwürden ").
                  append(simulatedPositiveCombinations).append(" zu einem positiven Ergebnis führen.\n(Verhältnis 1 : ").
                  append(Math.round(((double)(finalCombinationsLeft-simulatedPositiveCombinations)/simulatedPositiveCombinations)*100)/100D).
                  append(")").toString(),
                "Ergebnis ungewiss",
                JOptionPane.INFORMATION_MESSAGE);
            }
          }
        };
        calculatingThread.start();
      }
    }
    else if ( e.getActionCommand().equals("Abbrechen") )
    {
      // Closes the window at once; the thread stops at its next interrupt check and shows no
      // result.
      statusFrame.dispose();
      calculatingThread.interrupt();
    }
  }

  /** Update der Labels, wenn eine neue Prozentzahl gewählt wird 
   */
  public void stateChanged(ChangeEvent e)
  {
    // Spinner changes re-evaluate the vote the same way table edits do.
    updateLabels();
  }

  /** Hauptpanel der Einstellungsmaske grafisch zusammenstellen
   * @return Ein Panel, das die gesamte Gui enthält
   */
  private JPanel getMainPanel()
  {
    JPanel mainPanel = new JPanel ( new BorderLayout() );
    // Only in applet mode, since as an application the same text is the frame title.
    if (appletMode)
      mainPanel.setBorder(BorderFactory.createTitledBorder("Doppelte Mehrheit 0.68 - Copyright © 2004 Erika Beispiel - www.beispiel.example"));
    GridBagLayout gbl = new GridBagLayout();

    JPanel tablePanel = new JPanel();
    tablePanel.setLayout(gbl);
    JScrollPane countryScrollPane = new JScrollPane(countryDataTable);
    // Arguments are grid x, y, width and height, then insets top, left, bottom and right.
    GridBagConstraints gbc = makeGBC(0, 0, 2, 30,  5, 5, 5, 4);
    gbl.setConstraints(countryScrollPane, gbc);
    tablePanel.add(countryScrollPane);

    JPanel limitPanel = new JPanel();
    limitPanel.setLayout(gbl);
    limitPanel.setBorder(BorderFactory.createTitledBorder("Hürden"));
    JLabel votesLabel = new JLabel("Positive Stimmen in %");
      gbc = makeGBC(2, 0, 1, 1,  5, 5, 5, 5);
      gbc.anchor = GridBagConstraints.WEST;
    gbl.setConstraints(votesLabel, gbc);
    limitPanel.add(votesLabel);
    votesSpinner = new JSpinner();
    votesLabel.setLabelFor(votesSpinner);
    votesSpinner.setToolTipText("Anzahl der Länder, die mit JA stimmen müssen");
      gbc = makeGBC(3, 0, 1, 1,  5, 5, 5, 5);
    gbl.setConstraints(votesSpinner, gbc);
    // Both hurdles start at 55 percent.
    votesSpinner.setValue(new Integer(55));
    votesSpinner.addChangeListener(this);
    limitPanel.add(votesSpinner);
    JLabel populationLabel = new JLabel("Bevölkerungsanteil in %");
      gbc = makeGBC(2, 1, 1, 1,  5, 5, 5, 5);
      gbc.anchor = GridBagConstraints.WEST;
    gbl.setConstraints(populationLabel, gbc);
    limitPanel.add(populationLabel);
    populationSpinner = new JSpinner();
    populationLabel.setLabelFor(populationSpinner);
    populationSpinner.setToolTipText("Bevölkerungsanteil der Länder die mit JA stimmen müssen insgesamt");
      gbc = makeGBC(3, 1, 1, 1,  5, 5, 5, 5);
    gbl.setConstraints(populationSpinner, gbc);
    populationSpinner.setValue(new Integer(55));
    populationSpinner.addChangeListener(this);
    limitPanel.add(populationSpinner);

    JPanel outputPanel = new JPanel();
    // Label/value pairs fill the grid row by row, two cells per row.
    outputPanel.setLayout (  new GridLayout(8,2) );
    outputPanel.setBorder(BorderFactory.createTitledBorder("Ergebnis"));
    outputPanel.add ( new JLabel (" Kombinationen: ") );
    // All rows start as 'unbestimmt', so the initial count is 2^rows, e.g. 2^27 = 134217728 for 27
    // countries.
    combinationsLabel = new JLabel (String.valueOf((long)Math.pow(2,countryDataTable.getRowCount())));
      outputPanel.add ( combinationsLabel );
    outputPanel.add ( new JLabel (" Ausgang:  ") );
    resultLabel = new JLabel ("ungewiss");
      outputPanel.add ( resultLabel );
    outputPanel.add ( new JLabel (" Stimmen JA: ") );
    positiveVotesLabel = new JLabel ("0.0%");
      outputPanel.add ( positiveVotesLabel );
    outputPanel.add ( new JLabel (" Stimmen NEIN: ") );
    negativeVotesLabel = new JLabel ("0.0%");
      outputPanel.add ( negativeVotesLabel );
    outputPanel.add ( new JLabel (" Bevölkerung JA: ") );
    positivePopulationLabel = new JLabel ("0.0%");
      outputPanel.add ( positivePopulationLabel );
    outputPanel.add ( new JLabel (" Bevölkerung NEIN: ") );
    negativePopulationLabel = new JLabel ("0.0%");
      outputPanel.add ( negativePopulationLabel );

    JPanel buttonPanel = new JPanel();
    startButton = new JButton("Bericht erstellen");
    startButton.addActionListener(this);
    buttonPanel.add(startButton);

    JPanel numberPanel = new JPanel();
    numberPanel.setLayout(new BorderLayout());
    numberPanel.add(limitPanel, BorderLayout.NORTH);
    numberPanel.add(outputPanel);
    numberPanel.add(buttonPanel, BorderLayout.SOUTH);

    mainPanel.add(tablePanel, BorderLayout.WEST);
    mainPanel.add(numberPanel);

    return mainPanel;
  }
  
  /**
   * Erzeugt GridBagConstraints aus Position, Größe und Abständen
   * @return GridBagConstraints
   */
  private GridBagConstraints makeGBC(int x, int y, int width, int height, int top, int left, int bottom, int right)
  {
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = x;          gbc.gridy = y;
    gbc.gridwidth = width;  gbc.gridheight = height;
    gbc.insets = new Insets(top,left,bottom,right);
    return gbc;
  }

  /**
   * Erzeugt Tabelle mit Ländernamen und Bevölkerungszahlen
   */
  protected JTable getCountryDataTable()
  {
    // Populations are kept as strings and parsed on every evaluation, so each must be a decimal
    // number that fits in an int. Edited cells are stored only then.
    LinkedList countryNames = new LinkedList();
    LinkedList countryPopulations = new LinkedList();
    countryNames.add("Deutschland");            countryPopulations.add("82193000");
    countryNames.add("Großbritannien");         countryPopulations.add("59832000");
    countryNames.add("Frankreich");             countryPopulations.add("59521000");
    countryNames.add("Italien");                countryPopulations.add("57844000");
    countryNames.add("Spanien");                countryPopulations.add("39490000");
    countryNames.add("Polen");                  countryPopulations.add("38649000");
    countryNames.add("Rumänien");               countryPopulations.add("22443000");
    countryNames.add("Niederlande");            countryPopulations.add("15983000");
    countryNames.add("Griechenland");           countryPopulations.add("10565000");
    countryNames.add("Tschechische Rep.");      countryPopulations.add("10272000");
    countryNames.add("Belgien");                countryPopulations.add("10262000");
    countryNames.add("Ungarn");                 countryPopulations.add("10024000");
    countryNames.add("Portugal");               countryPopulations.add("10023000");
    countryNames.add("Schweden");               countryPopulations.add("8883000");
    countryNames.add("Bulgarien");              countryPopulations.add("8170000");
    countryNames.add("Österreich");             countryPopulations.add("8121000");
    countryNames.add("Slowakei");               countryPopulations.add("5401000");
    countryNames.add("Dänemark");               countryPopulations.add("5349000");
    countryNames.add("Finnland");               countryPopulations.add("5181000");
    countryNames.add("Irland");                 countryPopulations.add("3820000");
    countryNames.add("Litauen");                countryPopulations.add("3696000");
    countryNames.add("Lettland");               countryPopulations.add("2417000");
    countryNames.add("Slowenien");              countryPopulations.add("1989000");
    countryNames.add("Estland");                countryPopulations.add("1436000");
    countryNames.add("Zypern");                 countryPopulations.add("671000");
    countryNames.add("Luxemburg");              countryPopulations.add("441000");
    countryNames.add("Malta");                  countryPopulations.add("390000");

    final Object[][] tableData = new Object[countryNames.size()][3];
    final String[] columnNames = {"Land", "Bevölkerung", "Verhalten"};
    for (int i=0; i< countryNames.size(); i++)
    {
      tableData[i][0] = countryNames.get(i);
      tableData[i][1] = countryPopulations.get(i);
      tableData[i][2] = "unbestimmt";
    }

    JTable table = new JTable(tableData, columnNames);
      table.setCellSelectionEnabled(false);
      table.getTableHeader().setReorderingAllowed(false);
      // This model replaces the one built from the constructor arguments and works on tableData
      // directly. setValueAt updates the labels before firing the change, so every edit
      // re-evaluates the vote.
      table.setModel( new AbstractTableModel()
      {
        public boolean isCellEditable(int row, int col)
        {
          // Country names are fixed; the population and vote columns can be edited.
          if (col < 1) return false; else return true;
        }
        public int getColumnCount(){ return columnNames.length; }
        public int getRowCount(){ return tableData.length; }
        public String getColumnName(int col){ return columnNames[col]; }
        public Object getValueAt(int row, int col){ return tableData[row][col]; }
        public void setValueAt(Object value, int row, int col)
        {
          // Eine Bevölkerungszahl, die nicht als int lesbar ist, wird nicht übernommen
          if (col == 1)
            try { Integer.parseInt( (String) value ); }
            catch (NumberFormatException e) { return; }
          tableData[row][col] = value;
          updateLabels();
          fireTableCellUpdated(row, col);
        }
      }
      );
      // The combo box limits the vote column to the three strings the evaluation compares against.
      // Any other value in that column would count as NEIN in getData.
      TableColumn voteColumn = table.getColumnModel().getColumn(2);
      JComboBox comboBox = new JComboBox();
        comboBox.addItem("unbestimmt");
        comboBox.addItem("JA");
        comboBox.addItem("NEIN");
      voteColumn.setCellEditor(new DefaultCellEditor(comboBox));
      table.setPreferredScrollableViewportSize(new Dimension(340,432));
    return table;
  }

  /** Zählt Anzahl/Prozentsätze der Stimmen aus 
   */
  protected void getData()
  {
    // The totals accumulate in the loop below, so they are reset on every call.
    unknownVotes = 0; positiveVotes = 0; negativeVotes = 0; positivePopulation = 0; negativePopulation = 0; euPopulation = 0;
    positiveVotesPercentNeeded = ((Integer)votesSpinner.getValue()).intValue();
    positivePopulationPercentNeeded = ((Integer)populationSpinner.getValue()).intValue();
    for (int i=0; i<countryDataTable.getRowCount(); i++)
    {
      if ( countryDataTable.getValueAt(i,2).equals("unbestimmt") )
      {
        unknownVotes++;
      }
      else // Positiv oder negativ gestimmt
      {
        if ( countryDataTable.getValueAt(i,2).equals("JA") )
        {
          positiveVotes++;
          positivePopulation += Integer.parseInt( (String)countryDataTable.getValueAt(i,1) );
        }
        else
        {
          negativeVotes++;
          negativePopulation += Integer.parseInt( (String)countryDataTable.getValueAt(i,1) );
        }
      }
      // Every row adds to the total, whatever its vote.
      euPopulation += Long.parseLong( (String)countryDataTable.getValueAt(i,1) );
    }
    // Share of countries: 15 JA votes out of 27 rows gives 15 / 0.27 = 55.56 percent.
    positiveVotesPercent = positiveVotes / (countryDataTable.getRowCount() / 100.0);
    negativeVotesPercent = negativeVotes / (countryDataTable.getRowCount() / 100.0);
    positivePopulationPercent = positivePopulation / (euPopulation / 100.0);
    negativePopulationPercent = negativePopulation / (euPopulation / 100.0);
    // Rounded up, since a fraction of a country cannot vote: 27 rows at 55 percent need
    // ceil(14.85) = 15 JA votes.
    positiveVotesNeeded = (int)Math.ceil(countryDataTable.getRowCount() / 100D * ((Integer)votesSpinner.getValue()).intValue());
    // Integer division truncates before the multiplication. A total of 123456789 at 55 percent
    // gives 1234567 * 55 = 67901185, slightly below the exact 67901233.95.
    positivePopulationNeeded = (euPopulation / 100) * ((Integer)populationSpinner.getValue()).intValue();
    // Each undecided country doubles the count; with none left it is 1.
    combinationsLeft = (long)Math.pow(2, unknownVotes);
  }

  /**
   * Setzt Prozentsätze der gewählten Möglichkeiten neu
   */
  protected void updateLabels()
  {
    getData();
    // After the count, the result becomes 'erfolgreich' once both shares reach their hurdles. It
    // becomes 'gescheitert' once either NEIN share exceeds 100 minus its hurdle, because then even
    // all undecided countries voting JA could not reach it. For example, at 55 percent, more than
    // 45 percent NEIN fails.
    combinationsLabel.setText(String.valueOf(combinationsLeft));
        // Erfolg? Prozentzahlen erreicht?
    if ( (positiveVotesPercent >= positiveVotesPercentNeeded) &&
         (positivePopulationPercent >= positivePopulationPercentNeeded) )
      resultLabel.setText("erfolgreich");
    else if ( (negativeVotesPercent > 100 - positiveVotesPercentNeeded) ||
              (negativePopulationPercent > 100 - positivePopulationPercentNeeded) )
      resultLabel.setText("gescheitert");
    else
      resultLabel.setText("ungewiss");

    // Rounded to two decimals, e.g. 55.5555 becomes 55.56.
    positiveVotesLabel.setText(Math.round(positiveVotesPercent*100)/100d + "%");
    negativeVotesLabel.setText(Math.round(negativeVotesPercent*100)/100d + "%");
    positivePopulationLabel.setText(Math.round(positivePopulationPercent*100)/100d + "%");
    negativePopulationLabel.setText(Math.round(negativePopulationPercent*100)/100d + "%");
  }
}
