package de.talravan.mathParser;

/**
 * English texts; the base bundle holds them, this class makes /en English
 * also where the default locale is another language
 */
public class TextResources_en extends TextResources {
}
