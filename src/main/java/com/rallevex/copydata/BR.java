/*
 * Gives each bindable name a fixed int id, numbered in alphabetical order after _all; binding code
 * passes these ids, not the names, to identify a changed variable.
 */
package com.rallevex.copydata;

/** Ids of the bindable variables; DataBinderMapperImpl.InnerBrLookup lists the same names. */
public class BR {
  /**
   * 0 stands for every bindable property at once.
   */
  public static final int _all = 0;
  public static final int album = 1;
  public static final int apk = 2;
  public static final int app = 3;
  public static final int contact = 4;
  public static final int iconIsWhite = 5;
  public static final int item = 6;
  public static final int media = 7;
  public static final int password = 8;
  public static final int progress = 9;
  public static final int remainSize = 10;
  public static final int speed = 11;
  public static final int tag = 12;
  public static final int transfer = 13;
  public static final int viewmodel = 14;
  public static final int wifi = 15;
}
