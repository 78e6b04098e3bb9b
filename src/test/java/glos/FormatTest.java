/*
 * Checks that Format writes numbers with fixed decimals and no grouping, padded on the left to a
 * width, and never cut when the text is wider.
 */
package glos;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FormatTest {
  @Test
  public void formatsDecimalsWithoutGroupingRightAlignedToWidth() {
    assertEquals("3.14", Format.formatDouble(3.14159, 2));
    assertEquals("1234567.50", Format.formatDouble(1234567.5, 2));
    assertEquals("    2.50", Format.formatDouble(2.5, 8, 2));
    // the decimals asked for before do not carry over to an integer
    assertEquals("  1234567", Format.formatInt(1234567, 9));
  }

  @Test
  public void valueWiderThanWidthComesBackWhole() {
    // 12345.678 rounds to 12345.7, which is seven characters, so width 3 adds no padding and cuts
    // nothing.
    assertEquals("12345.7", Format.formatDouble(12345.678, 3, 1));
    assertEquals("123456", Format.formatInt(123456, 3));
  }
}
