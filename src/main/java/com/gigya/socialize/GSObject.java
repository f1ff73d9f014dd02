package com.gigya.socialize;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Named values, in the order they were put.
 */
public class GSObject
{
  /**
   * LinkedHashMap keeps insertion order. Putting an existing key again changes its value but keeps
   * its first place, and that order sets the order of the page's query parameters.
   */
  private final Map<String, String> values = new LinkedHashMap<String, String>();

  /** Gives the value under key, or defaultValue when there is none. */
  public String getString(String key, String defaultValue)
  {
    String value = values.get(key);
    // A key that is missing and a key stored with null both give defaultValue.
    return value == null ? defaultValue : value;
  }

  /** Sets the value under key. */
  public void put(String key, String value)
  {
    values.put(key, value);
  }

  /** Removes the value under key. */
  public void remove(String key)
  {
    values.remove(key);
  }

  /** Gives the keys, in order. */
  public Set<String> getKeys()
  {
    return values.keySet();
  }

  @Override
  public String toString()
  {
    return values.toString();
  }
}
