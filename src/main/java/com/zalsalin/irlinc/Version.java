package com.zalsalin.irlinc;

/**
 The Version class holds the version information for the software.
 */
public class Version
  {
  /**
   Version of the current build.
   */
  public final static String VERSION = "v0.1.0.0";

  /**
   Perforce change number for the build.
   */
  public final static String CHANGE = "$Change: 64683 $";

  // Make sure no one ever instantiates this class.
  private Version()
    {
    }
  }
