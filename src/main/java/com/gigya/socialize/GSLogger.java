package com.gigya.socialize;

/**
 * Collects the lines a flow writes; toString() gives them back.
 */
public class GSLogger
{
  private final StringBuilder lines = new StringBuilder();

  /** Adds one line, formatted as by String.format. */
  public void writeFormat(String format, Object... args)
  {
    // Each entry ends with a newline, so toString() gives one entry per line.
    lines.append(String.format(format, args)).append('\n');
  }

  @Override
  public String toString()
  {
    return lines.toString();
  }
}
