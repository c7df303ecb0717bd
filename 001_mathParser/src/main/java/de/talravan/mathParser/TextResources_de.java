/*
 * Fills the inherited data table with German text for the same keys as TextResources.
 * MathParserGuiTest checks "Datei", "Optionen" and "Durchsuchen..." on a window built for
 * Locale.GERMANY, and it waits for the help title under its German text.
 */
package de.talravan.mathParser;

/**
 * German texts of the MathParser window
 */
public class TextResources_de extends TextResource {

    /**
     * Constructor, fills the table with the German texts
     */
    public TextResources_de() {
        data.put("b_001", "Start");
        data.put("b_002", "Bildschirmausgabe");
        data.put("b_003", "Durchsuchen...");
        data.put("b_004", "Dateiausgabe");
        data.put("l_001", "Format:");
        data.put("l_002", "Eingabedatei:");
        data.put("x_001", "Ausgabe");
        data.put("x_002", "Eingabe");
        // The help test finds its frame by this exact title.
        data.put("x_004", "MathParser Hilfe");
        data.put("m_013", "Datei");
        data.put("m_012", "Beenden");
        data.put("m_011", "Optionen");
        // Non-ASCII letters are written as Unicode escapes, which Java resolves to the characters,
        // so the texts come out right whatever encoding the source is read with.
        data.put("m_010", "LaTeX-Kopf einf\u00FCgen");
        data.put("m_009", "Unbekannte Entities \u00FCberspringen");
        data.put("m_008", "Abgesetzte Formeln");
        data.put("m_007", "Einbetten");
        data.put("m_006", "Absetzen");
        data.put("m_005", "Nummerieren");
        data.put("m_003", "Hilfe");
        data.put("m_002", "Hilfethemen");
        data.put("m_001", "Info");
        data.put("ms_001", "Bitte geben Sie eine Eingabedatei an.");
        data.put("mt_001", "Keine Eingabedatei");
        data.put("ms_006", "Bitte geben Sie eine Ausgabedatei an.");
        data.put("mt_006", "Keine Ausgabedatei");
        data.put("ms_005", "Die Ausgabedatei existiert bereits. \u00DCberschreiben?");
        data.put("mt_005", "Datei \u00FCberschreiben");
        data.put("ms_004", "Die Umwandlung ist beendet.");
        data.put("mt_004", "Umwandlung beendet");
        data.put("mt_003", "Fehler beim Schreiben");
        data.put("mt_002", "Fehler bei der Umwandlung");
        data.put("ex_001", "Fehler beim Erzeugen des Parsers");
        data.put("ex_002", "Die Hilfeseite wurde nicht gefunden.");
        // As in English, ex_003 ends and ex_004 begins with a space that belongs to the text.
        data.put("ex_003", "Die Seite ");
        data.put("ex_004", " konnte nicht ge\u00F6ffnet werden.");
        data.put("tt_001", "Startet die Umwandlung");
        data.put("tt_002", "Zeigt die LaTeX-Ausgabe in einem Fenster");
        data.put("tt_003", "Die zu schreibende LaTeX-Datei");
        data.put("tt_004", "Schreibt die LaTeX-Ausgabe in eine Datei");
        data.put("tt_005", "Das Format der Eingabedatei");
        data.put("tt_006", "Die umzuwandelnde MathML- oder HTML-Datei");
    }
}
