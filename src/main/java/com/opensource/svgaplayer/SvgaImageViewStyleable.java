/*
 * Index constants for the SVGAImageView attribute array: each SVGAImageView_* value is the
 * position of that attribute's id in the array, e.g. fillMode is 4, the fifth entry.
 */
package com.opensource.svgaplayer;

public final class SvgaImageViewStyleable {
  public static int[] SVGAImageView =
      new int[] {
        2130968638,
        2130968653,
        2130968821,
        2130968822,
        2130969101,
        2130969528,
        2130969953
      };
  public static int SVGAImageView_antiAlias = 0;
  public static int SVGAImageView_autoPlay = 1;
  public static int SVGAImageView_clearsAfterDetached = 2;
  public static int SVGAImageView_clearsAfterStop = 3;
  public static int SVGAImageView_fillMode = 4;
  public static int SVGAImageView_loopCount = 5;
  public static int SVGAImageView_source = 6;
}
