/*
 * Converts a whole input file into a list of LaTeX lines. parse reads the file, optionally unwraps
 * entities and strips comments and head, script and style blocks. It then walks the formulas in
 * order: the text before each goes through addText, and the formula goes through the shared
 * MathMLParser and is written in the chosen format. The remaining text follows, and the optional
 * header and \end{document} frame the list.
 */
package de.talravan.mathParser;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Converts a whole file (MathML, or HTML with MathML in it) into LaTeX
 */
public class MathcadParser {

    /** A formula, from &lt;math ...&gt; to &lt;/math&gt; */
    protected static final Pattern FORMULA = Pattern.compile(
        "<(\\w+:)?math\\b.*?</(\\w+:)?math\\s*>",
        Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    /** Comments and the head, script and style elements, which are dropped */
    protected static final Pattern DROPPED = Pattern.compile(
        "<!--.*?-->|<(head|script|style)\\b.*?</\\1\\s*>",
        Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    /** Parser for the formulas */
    protected MathMLParser mathMLParser;

    /** Whether the entities in the input are wrapped (&amp;amp;name;) */
    protected boolean wrappedEntities;

    /** Whether to write a standard header */
    protected boolean header;

    /** Whether to skip unknown entities */
    protected boolean skipUnknown;

    /** Whether to print each formula's MathML and LaTeX to standard output */
    protected boolean debug;

    /** 0 = embed, 1 = set off, 2 = enumerate */
    protected int formulaFormatting;

    /**
     * Constructor
     *
     * @param aMathMLParser parser for the formulas
     * @param wrappedEntities whether the entities in the input are wrapped
     * @param header whether to write a standard header
     * @param skipUnknown whether to skip unknown entities
     * @param debug whether to print each formula to standard output
     * @param formulaFormatting 0 = embed, 1 = set off, 2 = enumerate
     */
    public MathcadParser(final MathMLParser aMathMLParser,
            final boolean wrappedEntities, final boolean header,
            final boolean skipUnknown, final boolean debug,
            final int formulaFormatting) {
        mathMLParser = aMathMLParser;
        this.wrappedEntities = wrappedEntities;
        this.header = header;
        this.skipUnknown = skipUnknown;
        this.debug = debug;
        this.formulaFormatting = formulaFormatting;
    }

    /**
     * Converts a file into LaTeX
     *
     * @param source the input file
     * @return the lines of the LaTeX output (Strings)
     * @throws IOException if the file cannot be read or holds invalid MathML
     */
    public List parse(final File source) throws IOException {
        final StringBuffer buffer = new StringBuffer();
        // FileReader decodes with the platform default charset.
        final Reader reader = new FileReader(source);
        final char[] chars = new char[4096];
        int count;
        // The loop ends when read returns -1 at end of stream; chunks of up to 4096 chars are
        // appended.
        while ((count = reader.read(chars)) > 0) {
            buffer.append(chars, 0, count);
        }
        reader.close();

        String input = buffer.toString();
        // Only an escaped ampersand directly before a name and ';' is turned back, so "&amp;beta;"
        // becomes "&beta;" while a lone "&amp; " stays.
        if (wrappedEntities) {
            // the export escaped the entities' ampersand
            input = input.replaceAll("&amp;(#?\\w+;)", "&$1");
        }
        // Dropping runs after unwrapping and before the formula search, so a formula inside a
        // comment or head is never converted and a page title never reaches the output.
        input = DROPPED.matcher(input).replaceAll("");

        final List lines = new ArrayList();
        if (header) {
            lines.add("\\documentclass{article}");
            lines.add("\\usepackage{amsmath}");
            lines.add("\\begin{document}");
        }
        // FORMULA is lazy, so each match ends at the first closing math tag; either tag may carry
        // a prefix such as m:.
        final Matcher matcher = FORMULA.matcher(input);
        int last = 0;
        while (matcher.find()) {
            addText(lines, input.substring(last, matcher.start()));
            // A malformed formula throws IOException out of parse, so no partial list is returned.
            final String latex =
                mathMLParser.parse(matcher.group(), skipUnknown);
            if (debug) {
                System.out.println(matcher.group());
                System.out.println(latex);
            }
            // Any value other than 0 or 1 enumerates: x gives "$x$", "\[ x \]" or three equation
            // lines.
            if (formulaFormatting == 0) {
                lines.add("$" + latex + "$");
            } else if (formulaFormatting == 1) {
                lines.add("\\[ " + latex + " \\]");
            } else {
                lines.add("\\begin{equation}");
                lines.add(latex);
                lines.add("\\end{equation}");
            }
            last = matcher.end();
        }
        // This is the text after the last formula, or the whole input when there is no formula.
        addText(lines, input.substring(last));
        if (header) {
            lines.add("\\end{document}");
        }
        return lines;
    }

    /**
     * Removes the tags from the text between the formulas and adds each
     * non-blank line, trimmed and converted
     *
     * @param lines the output lines
     * @param text the text
     */
    protected void addText(final List lines, final String text) {
        // Tags are removed before splitting, so a line of only tags disappears. Each remaining
        // line is trimmed and converted outside formula mode, so known entities come out in $...$
        // and "<p>100% sure:</p>" becomes "100\% sure:".
        final String[] textLines = text.replaceAll("<[^>]*>", "").split("\n");
        for (int i = 0; i < textLines.length; i++) {
            final String line = textLines[i].trim();
            if (line.length() > 0) {
                lines.add(mathMLParser.convertText(line, skipUnknown, false));
            }
        }
    }
}
