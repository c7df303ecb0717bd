/*
 * Drives the real window through Swing. Buttons are found by text or by field and clicked with
 * invokeLater, so a modal dialog cannot block the test thread. Frames and dialogs are found by
 * polling all windows for a title. Message dialogs are closed on the event thread before their
 * text is compared, and every window is disposed after each test.
 */
package de.talravan.mathParser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * Tests of the window (they need a display)
 */
public class MathParserGuiTest {

    /** The window under test */
    private MathParserGui gui;

    /**
     * Disposing every window keeps a leftover frame or dialog from being found by waitFor in the
     * next test.
     */
    @After
    public void closeWindows() {
        final Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++) {
            windows[i].dispose();
        }
    }

    /** Writes a file in the temporary directory */
    static File write(final String name, final String text) throws Exception {
        // The path is relative to the working directory, so target must already exist; FileWriter
        // uses the default charset, and ConversionTest writes its inputs through this method too.
        final File file = new File("target", name);
        final FileWriter writer = new FileWriter(file);
        writer.write(text);
        writer.close();
        return file;
    }

    /** Finds the button with the given text in a container */
    private static AbstractButton find(final Container c, final String text) {
        // The search is depth-first in component order, and the first button with exactly this
        // text wins; without one the result is null.
        for (int i = 0; i < c.getComponentCount(); i++) {
            final Component child = c.getComponent(i);
            if (child instanceof AbstractButton
                    && text.equals(((AbstractButton) child).getText())) {
                return (AbstractButton) child;
            }
            if (child instanceof Container) {
                final AbstractButton found = find((Container) child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks a button on the event thread, without waiting for it */
    private static void click(final AbstractButton button) {
        // A click that opens a modal dialog holds the event thread until the dialog closes, so the
        // test thread must not wait for it.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                button.doClick();
            }
        });
    }

    /** Waits for a showing window with the given title */
    private static Window waitFor(final String title) throws Exception {
        // Polls up to 100 times at 100 ms intervals, about ten seconds, before failing; only
        // showing windows count, and only Frame or JDialog titles are compared.
        for (int i = 0; i < 100; i++) {
            final Window[] windows = Window.getWindows();
            for (int w = 0; w < windows.length; w++) {
                if (windows[w].isShowing() && (windows[w] instanceof Frame
                        && title.equals(((Frame) windows[w]).getTitle())
                        || windows[w] instanceof JDialog
                        && title.equals(((JDialog) windows[w]).getTitle()))) {
                    return windows[w];
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("No window '" + title + "'");
    }

    /** Waits for a message dialog, closes it and returns its message */
    private static String closeDialog(final String title) throws Exception {
        final JDialog dialog = (JDialog) waitFor(title);
        // The option pane is taken to be the first component of the dialog's content pane.
        final JOptionPane pane =
            (JOptionPane) dialog.getContentPane().getComponent(0);
        // The dispose runs on the event thread and is waited for, so the next step starts with the
        // dialog gone; the message is still read from the pane afterwards.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                dialog.dispose();
            }
        });
        return (String) pane.getMessage();
    }

    @Test
    public void windowShowsTheLanguageOfItsLocale() {
        gui = new MathParserGui(Locale.GERMANY);
        assertEquals("Datei", gui.getJMenuBar().getMenu(0).getText());
        assertEquals("Optionen", gui.getJMenuBar().getMenu(1).getText());
        assertEquals("Durchsuchen...", gui.inputBrowseButton.getText());
        gui.dispose();
        // The German window is disposed before the US one is built, so each set of texts is
        // checked on a fresh window.
        gui = new MathParserGui(Locale.US);
        assertEquals("File", gui.getJMenuBar().getMenu(0).getText());
        assertEquals("Exit", gui.getJMenuBar().getMenu(0).getItem(0).getText());
        assertEquals("Starts the conversion", gui.startButton.getToolTipText());
    }

    @Test
    public void helpAndInfoOpenFromTheHelpMenu() throws Exception {
        gui = new MathParserGui(Locale.GERMANY);
        // Menu 2 item 0 opens help and item 1 opens the info dialog; under the German locale the
        // page must be help_de.html.
        click(gui.getJMenuBar().getMenu(2).getItem(0));
        final JFrame help = (JFrame) waitFor("MathParser Hilfe");
        // The editor pane sits three levels below the content pane, at child index 0 each time.
        final JEditorPane page = (JEditorPane) ((Container) ((Container) help
            .getContentPane().getComponent(0)).getComponent(0)).getComponent(0);
        // Waits up to five seconds for the page to be set.
        for (int i = 0; i < 50 && page.getPage() == null; i++) {
            Thread.sleep(100); // the page loads in the background
        }
        assertTrue(page.getPage().toString().endsWith("help_de.html"));
        click(gui.getJMenuBar().getMenu(2).getItem(1));
        assertTrue(closeDialog("Info").startsWith(MathParserGui.PROGRAM_NAME));
    }

    @Test
    public void startWritesTheOutputFile() throws Exception {
        gui = new MathParserGui(Locale.US);
        // The same button is clicked four times: first with no input, then with no output, then
        // for a fresh conversion whose first line is "\[ x \]", and last on the now existing file,
        // which brings up the overwrite question.
        click(gui.startButton);
        assertEquals("Please enter an input file.", closeDialog("No input file"));
        gui.inputTextField.setText(write("gui.mml", "<math><mi>x</mi></math>").getPath());
        click(gui.startButton);
        assertEquals("Please enter an output file.", closeDialog("No output file"));
        final File out = new File("target", "gui.tex");
        out.delete();
        gui.outputTextField.setText(out.getPath());
        click(gui.startButton);
        assertEquals("The conversion is finished.", closeDialog("Conversion finished"));
        assertEquals("\\[ x \\]", Files.readAllLines(out.toPath()).get(0));
        click(gui.startButton);
        assertTrue(closeDialog("Overwrite file").endsWith("Overwrite it?"));
    }

    @Test
    public void screenOutputShowsTheLatex() throws Exception {
        gui = new MathParserGui(Locale.US);
        gui.inputTextField.setText(write("screen.htm",
            "<p>Area:</p><math><msup><mi>r</mi><mn>2</mn></msup></math>").getPath());
        // Screen output is chosen before start, so an Output frame opens instead of a file being
        // written.
        click(find(gui.getContentPane(), "Screen output"));
        click(gui.startButton);
        final JFrame output = (JFrame) waitFor("Output");
        final JTextArea text = (JTextArea) ((Container) ((Container) output
            .getContentPane().getComponent(0)).getComponent(0)).getComponent(0);
        // Each output line is followed by a newline; the p tags are stripped, and the msup becomes
        // "{r}^{2}".
        assertEquals("Area:\n\\[ {r}^{2} \\]\n", text.getText());
    }
}
