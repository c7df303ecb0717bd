/*
 * Checks the converter end to end. Batch runs of MathParserGui.main are compared with an expected
 * .tex file, and direct MathcadParser runs on small pages pin the LaTeX for each element, the
 * entity rules, error reporting and the three formula formats with the header. Input files are
 * written under target through MathParserGuiTest.write.
 */
package de.talravan.mathParser;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Tests of batch mode and of the conversion rules
 */
public class ConversionTest {

    /** The example page of the batch help, with wrapped entities */
    private static final String ROOTS =
        "<html><head><title>Roots</title></head><body>\n"
        + "<p>Roots of a quadratic, 100% sure:</p>\n"
        + "<math><mi>x</mi><mo>=</mo><mfrac><mrow><mo>-</mo><mi>b</mi>"
        + "<mo>&amp;plusmn;</mo><msqrt><msup><mi>b</mi><mn>2</mn></msup>"
        + "<mo>-</mo><mn>4</mn><mi>a</mi><mi>c</mi></msqrt></mrow>"
        + "<mrow><mn>2</mn><mi>a</mi></mrow></mfrac></math>\n"
        + "<p>Done &amp;foo; here.</p>\n</body></html>\n";

    /** Converts a text file with the given options */
    private static List convert(final String text, final boolean wrapped,
            final boolean header, final boolean skip, final int format)
            throws Exception {
        // Each call builds a fresh MathMLParser, so the entity resource must be on the test
        // classpath; debug stays off and every case reuses the file rule.htm.
        return new MathcadParser(new MathMLParser(), wrapped, header, skip,
            false, format).parse(MathParserGuiTest.write("rule.htm", text));
    }

    @Test
    public void batchModeWritesTheFileAndKeepsAnExistingOne() throws Exception {
        final String in = MathParserGuiTest.write("roots.html", ROOTS).getPath();
        final File out = new File("target", "roots.tex");
        out.delete();
        // The expected lines show the header, an enumerated formula with the wrapped
        // "&amp;plusmn;" read as \pm, "100%" escaped to "100\%", and the unknown &foo; kept as
        // "\&foo;".
        MathParserGui.main(new String[] {"/htm", "/h", "/n", in, out.getPath()});
        final List expected = Arrays.asList(new String[] {
            "\\documentclass{article}", "\\usepackage{amsmath}",
            "\\begin{document}", "Roots of a quadratic, 100\\% sure:",
            "\\begin{equation}",
            "x = \\frac{- b \\pm \\sqrt{{b}^{2} - 4 a c}}{2 a}",
            "\\end{equation}", "Done \\&foo; here.", "\\end{document}"});
        assertEquals(expected, Files.readAllLines(out.toPath()));
        // without /o the existing file stays as it is
        MathParserGui.main(new String[] {"/mml", "/k", in, out.getPath()});
        assertEquals(expected, Files.readAllLines(out.toPath()));
        // In this run the third line is the trailing text with &foo; dropped, which leaves the two
        // spaces around it.
        MathParserGui.main(new String[] {"/htm", "/k", "/e", "/o", in, out.getPath()});
        assertEquals("Done  here.", Files.readAllLines(out.toPath()).get(2));
    }

    @Test
    public void elementsBecomeLatex() throws Exception {
        final String mathML = "<m:math xmlns:m='x'><m:mstyle>"
            + "<m:mi>sin</m:mi><m:mi>x</m:mi><m:mtext>a_b</m:mtext>"
            + "<mroot><mi>x</mi><mn>3</mn></mroot>"
            + "<msub><mi>a</mi><mn>1</mn></msub>"
            + "<msubsup><mo>&int;</mo><mn>0</mn><mn>1</mn></msubsup>"
            + "<munder><mo>lim</mo><mi>n</mi></munder>"
            + "<mover><mi>x</mi><mo>~</mo></mover>"
            + "<munderover><mo>&sum;</mo><mi>i</mi><mi>n</mi></munderover>"
            + "<mfenced><mi>a</mi><mi>b</mi></mfenced>"
            + "<mfenced open='{' close='' separators=';'><mi>a</mi><mi>b</mi></mfenced>"
            + "<mtable><mtr><mtd><mn>1</mn></mtd></mtr>"
            + "<mtr><mtd><mn>2</mn></mtd><mtd><mn>3</mn></mtd></mtr></mtable>"
            + "<semantics><mi>y</mi><annotation>z</annotation></semantics>"
            + "</m:mstyle></m:math>";
        // "sin" is two letters and becomes \mathrm, while the mo "lim" stays plain; mtext escapes
        // "_", open='{' turns into "\{" and close='' into "."; the rows give "cc", and semantics
        // keeps only y.
        assertEquals("$\\mathrm{sin} x \\text{a\\_b} \\sqrt[3]{x} {a}_{1}"
            + " {\\int}_{0}^{1} \\underset{n}{lim} \\overset{~}{x}"
            + " \\underset{i}{\\overset{n}{\\sum}} \\left( a , b \\right)"
            + " \\left\\{ a ; b \\right. \\begin{array}{cc} 1 \\\\ 2 & 3"
            + " \\end{array} y$",
            convert(mathML, false, false, false, 0).get(0));
    }

    @Test
    public void entitiesKnownUnknownSkippedAndWrapped() throws Exception {
        final String page = "<p>&alpha; &amp;beta; &foo; #1</p>"
            + "<math><mi>&amp;alpha;</mi><mo>&foo;</mo><mi>&amp;bar;</mi></math>";
        // With wrapping on and nothing skipped, "#1" becomes "\#1" and the unknown names survive
        // as "\&foo;" and "\&bar;".
        assertEquals(Arrays.asList(new String[] {
            "$\\alpha$ $\\beta$ \\&foo; \\#1", "\\[ \\alpha \\&foo; \\&bar; \\]"}),
            convert(page, true, false, false, 1));
        // With wrapping off, the "&amp;" itself is the matched entity and "beta;" stays as text,
        // and in the formula "&amp;alpha;" reaches the text node unchanged. With skipping on,
        // "&foo;" leaves two spaces in the text, while its empty mo leaves no gap in the formula.
        assertEquals(Arrays.asList(new String[] {
            "$\\alpha$ $\\&$beta;  \\#1", "\\[ \\&alpha; \\&bar; \\]"}),
            convert(page, false, false, true, 1));
    }

    @Test(expected = java.io.IOException.class)
    public void malformedMathMLIsReported() throws Exception {
        // The unclosed mi makes the DOM parse fail, which parse reports as an IOException.
        convert("<math><mi>x</math>", false, false, false, 1);
    }

    @Test
    public void formulaFormatsAndHeader() throws Exception {
        // The head and its style are dropped, so no text line comes before the formula and get(0)
        // is the formula itself.
        final String page = "<head><style>p {}</style></head><math><mn>1</mn></math>";
        assertEquals("$1$", convert(page, false, false, false, 0).get(0));
        assertEquals("\\[ 1 \\]", convert(page, false, false, false, 1).get(0));
        assertEquals(Arrays.asList(new String[] {"\\documentclass{article}",
            "\\usepackage{amsmath}", "\\begin{document}", "\\begin{equation}",
            "1", "\\end{equation}", "\\end{document}"}),
            convert(page, false, true, false, 2));
    }
}
