/*
 * Stands in for a browser's applet host: builds a Starter and runs init() before the applet goes
 * into a closable window.
 */
import javax.swing.JFrame;

import garveDor.Starter;

/**
 * Stellvertreter des Applet-Hosts eines Browsers (kein aktuelles JDK hat
 * mehr einen): erzeugt das Applet, ruft init() auf und zeigt es in einem
 * Fenster.
 */
public class AppletHost
{
  public static void main(String[] args)
  {
    Starter applet = new Starter();
    applet.init();
    JFrame frame = new JFrame("Doppelte Mehrheit (Applet)");
    frame.getContentPane().add(applet);
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    // pack() sizes the window from the applet it now holds, so it has to follow add().
    frame.pack();
    frame.setVisible(true);
  }
}
