/*
 * Stand-in for the chart library MPAndroidChart (v3 API), which is not served: only the members
 * the app calls, holding the data for real and drawing it plainly.
 */
package com.github.mikephil.charting.components;

/** The legend's settings; the plain charts of this stand-in draw no legend. */
public class Legend extends ComponentBase {
}
