/*
 * Lets the output file chooser list every directory and any file ending in .tex, matched
 * regardless of case, so "Report.TEX" is shown.
 */
package de.talravan.mathParser;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File filter of the 'Open Output File' dialog: directories and LaTeX files
 */
public class MathParserOutputFileFilter extends FileFilter {

    /**
     * Accepts directories and *.tex files
     *
     * @param f the file
     * @return true if the file is shown
     */
    public boolean accept(final File f) {
        // Directories pass whatever their name.
        return f.isDirectory() || f.getName().toLowerCase().endsWith(".tex");
    }

    /**
     * Returns the description of the filter
     *
     * @return the description of the filter
     */
    public String getDescription() {
        return "LaTeX (*.tex)";
    }
}
