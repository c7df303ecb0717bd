package de.talravan.mathParser;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;

/**
 * A generic ResourceBundle implementation based on a Hashtable
 */
public class TextResource extends ResourceBundle {
  
  /** The key/value table of this ResourceBundle */
  protected Hashtable data = new Hashtable();
 
  /**
   * Returns an Enumeration of the Keys of this ResourceBundle
   * 
   * @return An Enumeration of the Keys of this ResourceBundle
   */
  public Enumeration getKeys() {
    // Only this table's keys are listed; keys that exist only in the parent bundle are not
    // included.
    return data.keys(); 
  }
  
  /**
   * Returns an Object from this ResourceBundle.
   * 
   * @param key
   *          the Objects key
   * @return an Object from the ResourceBundle s Objectstable.
   */
  public Object handleGetObject(final String key) {
    // An unknown key returns null, so ResourceBundle falls back to the parent bundle before
    // throwing MissingResourceException.
    return data.get(key);
  }

  /**
   * Returns the ResourceBundle s parent ResourceBundle
   * @return the ResourceBundle s parent ResourceBundle
   */
  public ResourceBundle getParent() {
    return parent;
  }
}
