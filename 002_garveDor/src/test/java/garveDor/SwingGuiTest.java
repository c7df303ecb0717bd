/*
 * Drives the Swing interface through its table model, spinners and report button, then checks the
 * labels and report dialogs that result. JUnit builds a new instance for each test, so each test
 * starts from a fresh SwingGui with no votes set. Votes are written on the event thread, and the
 * test waits for them. Report clicks are queued without waiting, and dialog() then polls the open
 * windows for the resulting dialog, closes it and returns its title and message. The start-up
 * tests find the window by its title and the applet panel by its position.
 */
package garveDor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.Window;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import org.junit.Test;

/**
 * Tests der Oberfläche, so wie Starter sie aufbaut (braucht ein Display)
 */
public class SwingGuiTest
{
  /** Die Oberfläche wie in Starter.main */
  private SwingGui gui = new SwingGui(false);

  /** Setzt das Verhalten der Zeilen von..bis (ausschließlich) über das Tabellenmodell, wie die JA/NEIN-Auswahl */
  private void vote(final String vote, final int from, final int to) throws Exception
  {
    // invokeAndWait makes the model change, and whatever its listeners update, finish before the
    // caller reads any label.
    SwingUtilities.invokeAndWait(new Runnable()
    {
      public void run()
      {
        for (int i = from; i < to; i++)
          gui.countryDataTable.getModel().setValueAt(vote, i, 2);
      }
    });
  }

  /** Drückt 'Bericht erstellen' im Event-Thread */
  private void clickReport()
  {
    // invokeLater returns at once, so the test thread stays free to look for the dialog the click
    // brings up.
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run() { gui.startButton.doClick(); }
    });
  }

  /** Drückt 'Bericht erstellen', wartet auf den Dialog, schließt ihn und liefert Titel und Text */
  private String report() throws Exception
  {
    clickReport();
    return dialog();
  }

  /** Wartet auf den Dialog, schließt ihn und liefert Titel und Text */
  private String dialog() throws Exception
  {
    // Polls up to 300 times, 100 ms apart, which is about 30 seconds before giving up.
    for (int i = 0; i < 300; i++)
    {
      Window[] windows = Window.getWindows();
      for (int w = 0; w < windows.length; w++)
        if (windows[w] instanceof JDialog && windows[w].isShowing())
        {
          JDialog dialog = (JDialog) windows[w];
          // Takes the first component of the dialog's content pane to be the JOptionPane; anything
          // else fails the cast.
          JOptionPane pane = (JOptionPane) dialog.getContentPane().getComponent(0);
          String text = dialog.getTitle() + ": " + pane.getMessage();
          // Disposing closes the dialog, so a later lookup in the same test does not find it
          // again.
          dialog.dispose();
          return text;
        }
      Thread.sleep(100);
    }
    throw new AssertionError("Kein Dialog erschienen");
  }

  /** Programm-Start: Schließen des Fensters beendet das Programm */
  @Test
  public void programEndsWhenWindowCloses() throws Exception
  {
    // The window is looked for right after main returns, so main has to show it before returning.
    Starter.main(new String[0]);
    Frame[] frames = Frame.getFrames();
    for (int i = 0; i < frames.length; i++)
      if (frames[i].getTitle().startsWith("Doppelte Mehrheit") && frames[i].isShowing())
      {
        assertEquals(JFrame.EXIT_ON_CLOSE, ((JFrame) frames[i]).getDefaultCloseOperation());
        // Disposed so the window does not stay open for the following tests.
        frames[i].dispose();
        return;
      }
    throw new AssertionError("Kein Fenster erschienen");
  }

  /** Applet-Start: init() legt die Oberfläche mit dem Titelrahmen an */
  @Test
  public void appletShowsTitledBorder()
  {
    Starter applet = new Starter();
    applet.init();
    // The applet's content pane holds the SwingGui as its first child, and the titled border sits
    // on that panel's own first child.
    SwingGui panel = (SwingGui) applet.getContentPane().getComponent(0);
    TitledBorder border = (TitledBorder) ((javax.swing.JComponent) panel.getComponent(0)).getBorder();
    assertTrue(border.getTitle().startsWith("Doppelte Mehrheit"));
  }

  /** Die 15 größten Länder stimmen JA: erfolgreich; eine höhere Hürde macht es ungewiss */
  @Test
  public void votesAndHurdleGiveOutcome() throws Exception
  {
    // Rows 0 to 14 vote JA: 15 of 27 is 55.56%, and the 12 open rows leave 2^12 = 4096
    // combinations.
    vote("JA", 0, 15);
    assertEquals("erfolgreich", gui.resultLabel.getText());
    assertEquals("4096", gui.combinationsLabel.getText());
    assertEquals("55.56%", gui.positiveVotesLabel.getText());
    assertEquals("91.94%", gui.positivePopulationLabel.getText());
    assertEquals("0.0%", gui.negativeVotesLabel.getText());
    // A 60% vote hurdle is above the 55.56% already reached, so the outcome turns undecided.
    gui.votesSpinner.setValue(Integer.valueOf(60));
    assertEquals("ungewiss", gui.resultLabel.getText());
  }

  /** Eine geänderte Bevölkerungszahl zählt mit, eine nicht lesbare wird nicht übernommen */
  @Test
  public void editedPopulationCounts() throws Exception
  {
    // "82 Mio" cannot be read as a number, so the cell keeps 82193000.
    gui.countryDataTable.getModel().setValueAt("82 Mio", 0, 1);
    assertEquals("82193000", gui.countryDataTable.getValueAt(0, 1));
    // Doubles the first row's population, which raises its share when it alone votes JA.
    gui.countryDataTable.getModel().setValueAt("164386000", 0, 1);
    vote("JA", 0, 1);
    assertEquals("29.08%", gui.positivePopulationLabel.getText());
  }

  /** 13 NEIN-Stimmen (48,15 % > 45 %): gescheitert */
  @Test
  public void tooManyNoVotesFail() throws Exception
  {
    // Rows 14 to 26 vote NEIN: 13 of 27 is 48.15%.
    vote("NEIN", 14, 27);
    assertEquals("gescheitert", gui.resultLabel.getText());
    assertEquals("48.15%", gui.negativeVotesLabel.getText());
    assertEquals("9.75%", gui.negativePopulationLabel.getText());
  }

  /** Der Bericht für ein sicheres Ergebnis */
  @Test
  public void reportForDecidedOutcomes() throws Exception
  {
    vote("JA", 0, 15);
    assertEquals("In jedem Fall erfolgreich: Alle verbleibenden 4096 Möglichkeiten\n"
        + "würden zu einem positiven Ergebnis führen", report());
    // Overwrites all 27 rows with NEIN; no row is open, so 2^0 = 1 combination is left.
    vote("NEIN", 0, 27);
    assertEquals("In jedem Fall gescheitert: Alle verbleibenden 1 Möglichkeiten\n"
        + "würden zu einem negativen Ergebnis führen", report());
  }

  /**
   * Unbestimmt sind nur Deutschland, Luxemburg und Malta; 13 JA, 11 NEIN, Bevölkerungshürde 80 %.
   * Ohne Deutschland bleibt JA bei 73,3 % der Bevölkerung, mit ihm über 90 %; 15 Stimmen sind nötig.
   * Also gelingt es nur mit Deutschland und mindestens einem der beiden anderen: 3 von 8.
   */
  @Test
  public void reportCountsPassingCombinations() throws Exception
  {
    vote("JA", 1, 14);
    // Rows 0, 25 and 26 stay open, giving 2^3 = 8 combinations; 3 pass and 5 fail, and 5 / 3 gives
    // the ratio 1 : 1.67.
    vote("NEIN", 14, 25);
    gui.populationSpinner.setValue(Integer.valueOf(80));
    assertEquals("ungewiss", gui.resultLabel.getText());
    assertEquals("Ergebnis ungewiss: Von den 8 verbleibenden Kombinationen\n"
        + "würden 3 zu einem positiven Ergebnis führen.\n(Verhältnis 1 : 1.67)", report());
  }

  /** Eine Änderung während der Berechnung ändert den laufenden Bericht nicht (24 unbestimmte Länder) */
  @Test
  public void reportKeepsStateOfItsStart() throws Exception
  {
    // Three JA votes leave 24 open rows, or 2^24 combinations, so the calculation runs for a
    // while.
    vote("JA", 0, 3);
    String expected = report();
    // Waits for the first calculation to end, so the next click starts a new one.
    gui.calculatingThread.join();
    clickReport();
    // Waits until the new calculation is running and has shown progress before a vote is changed.
    while (!gui.calculatingThread.isAlive() || gui.progressBar.getValue() == 0)
      Thread.sleep(5);
    // Row 26 changes while the calculation runs; the dialog must still show the report for the
    // state at the click.
    vote("JA", 26, 27);
    assertEquals(expected, dialog());
  }
}
