/*
 * Holds one binding resource identifier, _all, fixed at zero.
 */
package com.torlenix.mediation.demo;

public class BR {
  public static final int _all = 0;
}
