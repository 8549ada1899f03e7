package com.elsavan;

public final class Manifest {
  public static final class permission {
    /**
     * Permission name is the app package com.elsavan plus the C2D_MESSAGE suffix.
     */
    public static final String C2D_MESSAGE = "com.elsavan.permission.C2D_MESSAGE";
  }
}
