/*
 * Turns one MathML formula into LaTeX and escapes plain text for LaTeX, using an entity table that
 * the constructor loads once from a name=value resource beside the class. parse escapes every
 * ampersand, builds a DOM and passes the root to convert. convert recurses on the local tag name
 * and builds each layout from child, join and fence. Token text and fence attributes go through
 * convertText, which escapes the specials and replaces each entity with its table value. After
 * construction the table is only read, and MathcadParser also calls convertText for the text
 * between formulas.
 */
package de.talravan.mathParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Converts the MathML of one formula into LaTeX
 */
public class MathMLParser {

    /** An entity reference such as &amp;alpha; */
    protected static final Pattern ENTITY = Pattern.compile("&(#?\\w+);");

    /** Entity name / LaTeX table, read from entities.txt */
    protected Hashtable entities = new Hashtable();

    /**
     * Constructor, reads the entity table
     *
     * @throws IOException if the entity table cannot be read
     */
    public MathMLParser() throws IOException {
        // The resource name is resolved relative to this class's package; a missing resource gives
        // null, which becomes an IOException, so no parser exists without its table.
        final InputStream in = getClass().getResourceAsStream("entities.txt");
        if (in == null) {
            throw new IOException("Entity table entities.txt not found");
        }
        final BufferedReader reader =
            new BufferedReader(new InputStreamReader(in, "US-ASCII"));
        String line;
        while ((line = reader.readLine()) != null) {
            // Each line is split at its first '=', so "a=b=c" stores key "a" with value "b=c"; a
            // line without '=' or starting with it (pos 0) is skipped, an empty value is kept, and
            // a repeated name replaces the earlier value.
            final int pos = line.indexOf('=');
            if (pos > 0) {
                entities.put(line.substring(0, pos), line.substring(pos + 1));
            }
        }
        reader.close();
    }

    /**
     * Converts the MathML of one formula into LaTeX
     *
     * @param mathML the formula, from &lt;math&gt; to &lt;/math&gt;
     * @param skipUnknown whether to leave out unknown entities
     * @return the LaTeX of the formula
     * @throws IOException if the MathML is not well-formed
     */
    public String parse(final String mathML, final boolean skipUnknown)
            throws IOException {
        try {
            // The ampersands are escaped, so the entities reach the text
            // nodes as they are written and are looked up in our own table.
            final Element root = DocumentBuilderFactory.newInstance()
                .newDocumentBuilder().parse(new InputSource(new StringReader(
                    mathML.replaceAll("&", "&amp;")))).getDocumentElement();
            return convert(root, skipUnknown);
        } catch (final IOException ioe) {
            throw ioe;
        } catch (final Exception ex) {
            throw new IOException("Invalid MathML: " + ex.getMessage());
        }
    }

    /**
     * Converts text into LaTeX: escapes the LaTeX specials and replaces
     * the entities
     *
     * @param text the text
     * @param skipUnknown whether to leave out unknown entities
     * @param formula true inside a formula, false in the text around it,
     *        where known entities are set in $...$
     * @return the LaTeX text
     */
    public String convertText(final String text, final boolean skipUnknown,
            final boolean formula) {
        final StringBuffer result = new StringBuffer();
        final Matcher matcher = ENTITY.matcher(text);
        int last = 0;
        // Text between references is escaped and copied, each reference is replaced, and last
        // moves past it. With formula false and a table value X for alpha, "a&alpha;_b" becomes
        // "a" + "$X$" + "\_b".
        while (matcher.find()) {
            result.append(escape(text.substring(last, matcher.start())));
            // group(1) is the name without '&' and ';' but with any leading '#', so table keys
            // must be written that way.
            final String latex = (String) entities.get(matcher.group(1));
            if (latex == null) {
                if (!skipUnknown) {
                    // An unknown reference is kept as written but escaped, so "&foo;" becomes
                    // "\&foo;"; with skipUnknown it leaves nothing.
                    result.append(escape(matcher.group()));
                }
            } else if (formula || latex.length() == 0) {
                result.append(latex);
            } else {
                result.append('$').append(latex).append('$');
            }
            last = matcher.end();
        }
        return result.append(escape(text.substring(last))).toString();
    }

    /**
     * Puts a backslash before the LaTeX specials # $ % &amp; _ { }
     *
     * @param text the text
     * @return the escaped text
     */
    protected String escape(final String text) {
        // The Java literal hands the regex engine backslash-backslash-$1, that is, one literal
        // backslash followed by the matched character: "100%" becomes "100\%". Backslash, ^ and ~
        // are left untouched.
        return text.replaceAll("([#$%&_{}])", "\\\\$1");
    }

    /**
     * Converts an element and its children into LaTeX
     *
     * @param element the MathML element
     * @param skip whether to leave out unknown entities
     * @return the LaTeX of the element
     */
    protected String convert(final Element element, final boolean skip) {
        // namespace prefixes such as m:mi are ignored
        final String name = element.getTagName()
            .substring(element.getTagName().indexOf(':') + 1);
        // The name is the tag after its first colon; without a colon indexOf gives -1 and the
        // whole tag is kept. Token elements return before their children are read.
        if (name.equals("mi") || name.equals("mn") || name.equals("mo")
                || name.equals("mtext")) {
            // token elements: only their text is read
            final String text = element.getTextContent().trim();
            // getTextContent joins all descendant text; mtext is wrapped after conversion, so
            // "a_b" gives "\text{a\_b}".
            if (name.equals("mtext")) {
                return "\\text{" + convertText(text, skip, true) + "}";
            } else if (name.equals("mi") && text.matches("[a-zA-Z]{2,}")) {
                return "\\mathrm{" + text + "}";
            }
            return convertText(text, skip, true);
        }
        // Only element children count, so whitespace between tags never shifts the child indexes
        // used below.
        final List c = children(element);

        if (name.equals("mfrac")) {
            // A missing child converts to "", so an mfrac with one child gives "\frac{a}{}".
            return "\\frac{" + child(c, 0, skip) + "}{" + child(c, 1, skip) + "}";
        } else if (name.equals("msqrt")) {
            return "\\sqrt{" + join(c, " ", skip) + "}";
        } else if (name.equals("mroot")) {
            // MathML gives the base and then the index, while LaTeX takes the index first:
            // <mroot><mi>x</mi><mn>3</mn></mroot> becomes "\sqrt[3]{x}".
            return "\\sqrt[" + child(c, 1, skip) + "]{" + child(c, 0, skip) + "}";
        } else if (name.equals("msub")) {
            return "{" + child(c, 0, skip) + "}_{" + child(c, 1, skip) + "}";
        } else if (name.equals("msup")) {
            return "{" + child(c, 0, skip) + "}^{" + child(c, 1, skip) + "}";
        } else if (name.equals("msubsup")) {
            return "{" + child(c, 0, skip) + "}_{" + child(c, 1, skip)
                + "}^{" + child(c, 2, skip) + "}";
        } else if (name.equals("munder")) {
            return "\\underset{" + child(c, 1, skip) + "}{" + child(c, 0, skip) + "}";
        } else if (name.equals("mover")) {
            return "\\overset{" + child(c, 1, skip) + "}{" + child(c, 0, skip) + "}";
        } else if (name.equals("munderover")) {
            return "\\underset{" + child(c, 1, skip) + "}{\\overset{"
                + child(c, 2, skip) + "}{" + child(c, 0, skip) + "}}";
        } else if (name.equals("mfenced")) {
            // Without attributes this gives "\left( a , b \right)"; fence pads the separator, and
            // join puts it only between non-empty children.
            return "\\left" + fence(element, "open", "(", skip) + " "
                + join(c, fence(element, "separators", ",", skip), skip)
                + " \\right" + fence(element, "close", ")", skip);
        } else if (name.equals("mtable")) {
            // Each mtable child is read as a row and its children as cells, and columns is the
            // widest row. Rows [1] and [2, 3] give "{cc} 1 \\ 2 & 3", and the short row simply has
            // fewer cells.
            int columns = 0;
            final List rows = new ArrayList();
            for (int i = 0; i < c.size(); i++) {
                final List cells = children((Element) c.get(i));
                columns = Math.max(columns, cells.size());
                rows.add(join(cells, " & ", skip));
            }
            return "\\begin{array}{" + "c".repeat(columns) + "} "
                + String.join(" \\\\ ", rows) + " \\end{array}";
        } else if (name.equals("semantics")) {
            return child(c, 0, skip);
        }
        // math, mrow, mstyle and all other elements: their children
        return join(c, " ", skip);
    }

    /**
     * Returns the child elements of an element
     */
    private List children(final Element element) {
        final List children = new ArrayList();
        for (Node n = element.getFirstChild(); n != null;
                n = n.getNextSibling()) {
            if (n instanceof Element) {
                children.add(n);
            }
        }
        return children;
    }

    /**
     * Converts the child with the given index, or gives "" if it is missing
     */
    private String child(final List children, final int index,
            final boolean skip) {
        // An index past the end yields "" instead of an exception, so every layout tolerates
        // missing children.
        return index < children.size()
            ? convert((Element) children.get(index), skip) : "";
    }

    /**
     * Converts the children and joins their non-empty LaTeX
     *
     * @param children the child elements
     * @param separator the text between two children
     * @param skip whether to leave out unknown entities
     * @return the joined LaTeX
     */
    private String join(final List children, final String separator,
            final boolean skip) {
        final StringBuffer result = new StringBuffer();
        for (int i = 0; i < children.size(); i++) {
            final String latex = child(children, i, skip);
            // Empty results add neither text nor separator: "a", "" and "b" joined by " " give "a
            // b".
            if (latex.length() > 0) {
                if (result.length() > 0) {
                    result.append(separator);
                }
                result.append(latex);
            }
        }
        return result.toString();
    }

    /**
     * Reads a fence attribute of mfenced
     *
     * @param element the mfenced element
     * @param attribute open, close or separators
     * @param def the value if the attribute is missing
     * @param skip whether to leave out unknown entities
     * @return the LaTeX of the delimiter (open/close: "." if empty), or of
     *         the separator with a space on each side
     */
    private String fence(final Element element, final String attribute,
            final String def, final boolean skip) {
        String value = element.hasAttribute(attribute)
            ? element.getAttribute(attribute).trim() : def;
        // Converting the value escapes specials, so open='{' becomes "\{". The default applies
        // only when the attribute is absent.
        value = convertText(value, skip, true);
        if (attribute.equals("separators")) {
            return value.length() == 0 ? " " : " " + value + " ";
        }
        // A blank open or close becomes ".", the invisible delimiter, so \left and \right stay
        // paired: close='' gives "\right.". Blank separators above still leave one space.
        return value.length() == 0 ? "." : value;
    }
}
