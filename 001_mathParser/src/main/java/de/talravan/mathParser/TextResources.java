/*
 * Fills the inherited data table with English text for each key; TextResources_de sets the same
 * keys with German text, and TextResources_en reuses this table unchanged.
 */
package de.talravan.mathParser;

/**
 * English texts of the MathParser window
 */
public class TextResources extends TextResource {

    /**
     * Constructor, fills the table with the English texts
     */
    public TextResources() {
        data.put("b_001", "Start");
        data.put("b_002", "Screen output");
        data.put("b_003", "Browse...");
        data.put("b_004", "File output");
        data.put("l_001", "Format:");
        data.put("l_002", "Input file:");
        data.put("x_001", "Output");
        data.put("x_002", "Input");
        data.put("x_004", "MathParser Help");
        data.put("m_013", "File");
        data.put("m_012", "Exit");
        data.put("m_011", "Options");
        data.put("m_010", "Include LaTeX header");
        data.put("m_009", "Skip unknown entities");
        data.put("m_008", "Displayed formulas");
        data.put("m_007", "Embed");
        data.put("m_006", "Set off");
        data.put("m_005", "Enumerate");
        data.put("m_003", "Help");
        data.put("m_002", "Help topics");
        data.put("m_001", "Info");
        // MathParserGuiTest compares the mt_ and ms_ values verbatim as dialog titles and
        // messages, such as "No input file" with "Please enter an input file.", so changing them
        // breaks those tests.
        data.put("ms_001", "Please enter an input file.");
        data.put("mt_001", "No input file");
        data.put("ms_006", "Please enter an output file.");
        data.put("mt_006", "No output file");
        data.put("ms_005", "The output file already exists. Overwrite it?");
        data.put("mt_005", "Overwrite file");
        data.put("ms_004", "The conversion is finished.");
        data.put("mt_004", "Conversion finished");
        data.put("mt_003", "Write error");
        data.put("mt_002", "Conversion error");
        data.put("ex_001", "Error while creating the parser");
        data.put("ex_002", "The help page was not found.");
        // The trailing space of ex_003 and the leading space of ex_004 belong to the values, so
        // whatever stands between them needs no spaces of its own.
        data.put("ex_003", "The page ");
        data.put("ex_004", " could not be opened.");
        // MathParserGuiTest expects this text as the start button's tooltip.
        data.put("tt_001", "Starts the conversion");
        data.put("tt_002", "Shows the LaTeX output in a window");
        data.put("tt_003", "The LaTeX file to write");
        data.put("tt_004", "Writes the LaTeX output into a file");
        data.put("tt_005", "The format of the input file");
        data.put("tt_006", "The MathML or HTML file to convert");
    }
}
