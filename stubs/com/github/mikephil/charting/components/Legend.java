/*
 * Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), which no registry serves: the
 * legend, which lists the data sets' labels.
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
