/*
 * Decides which entries the input file chooser lists: every directory, so the user can move
 * through folders, and files whose names end in .htm, .html, .xml or .mml.
 */
package de.talravan.mathParser;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File filter of the 'Open Input File' dialog: directories and
 * HTML/MathML files
 */
public class MathParserInputFileFilter extends FileFilter {

    /**
     * Accepts directories and *.htm, *.html, *.xml, *.mml files
     *
     * @param f the file
     * @return true if the file is shown
     */
    public boolean accept(final File f) {
        // The name is lowercased first, so "PAGE.HTML" matches as well.
        final String name = f.getName().toLowerCase();
        return f.isDirectory() || name.endsWith(".htm")
            || name.endsWith(".html") || name.endsWith(".xml")
            || name.endsWith(".mml");
    }

    /**
     * Returns the description of the filter
     *
     * @return the description of the filter
     */
    public String getDescription() {
        return "HTML/MathML (*.htm, *.html, *.xml, *.mml)";
    }
}
