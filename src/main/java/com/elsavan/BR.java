package com.elsavan;

/**
 * Compile-time constant: classes using it inline the value 0, so changing it means recompiling
 * them.
 */
public class BR {
  public static final int _all = 0;
}
