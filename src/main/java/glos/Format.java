/*
 * Turns numbers into strings with a set count of decimals and no grouping separators, optionally
 * left-padded with spaces to a minimum width. All methods share one static DecimalFormat, so each
 * call sets grouping and fraction digits before formatting rather than relying on what an earlier
 * call left behind.
 */
package glos;

import java.text.DecimalFormat;

public class Format
{
 private static DecimalFormat formatter = new DecimalFormat();
 private static final String spaces = "                                                              ";

public static String formatDouble(double n, int totalLength, int decimals)
{
 formatter.setGroupingUsed(false);
 formatter.setMaximumFractionDigits(decimals);
 formatter.setMinimumFractionDigits(decimals);
 String s=formatter.format(n);
 int l=s.length();
 // Shorter results are right-aligned by prepending spaces, for example formatDouble(3.14159, 8, 2)
 // gives "3.14" and then four spaces in front; longer results come back unchanged, and the pad can
 // be at most the length of the spaces constant.
 if(l<totalLength)s=spaces.substring(0,totalLength-l)+s;
 return s;
}

public static String formatDouble(double n, int decimals)
{
 formatter.setGroupingUsed(false);
 formatter.setMaximumFractionDigits(decimals);
 formatter.setMinimumFractionDigits(decimals);
 return formatter.format(n);
}

public static String formatInt(int n, int totalLength)
{
 String s;
 formatter.setGroupingUsed(false);
 formatter.setMaximumFractionDigits(0);
 s=formatter.format(n);
 int l=s.length();
 if(l<totalLength)s=spaces.substring(0,totalLength-l)+s;
 return s;
}
}
