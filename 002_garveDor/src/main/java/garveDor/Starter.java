package garveDor;

import javax.swing.JApplet;
import javax.swing.JFrame;

/**
 * Diese Klasse dient zum Starten der Gui.
 */
public class Starter extends JApplet
{
  /** Erzeugt die Gui, als Application
   * @param args Kommandozeilenargumente (werden nicht ausgewertet)
   */
  public static void main(String[] args)
  {
    JFrame frame = new JFrame("Doppelte Mehrheit 0.68 - Copyright © 2004 Erika Beispiel - www.beispiel.example");
    // Passes false, so the panel gets no titled border because the frame title already carries
    // that text; init passes true.
    frame.getContentPane().add(new SwingGui(false) );
    // Schließen des Fensters beendet das Programm
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    frame.pack();
    frame.setResizable(false);
    frame.setVisible(true);
  }
  /** Erzeugt die Gui, als Applet */
  public void init()
  {
    getContentPane().add( new SwingGui(true) );
  }
}
