// Stand-in for CrystalRangeSeekbar: called while a thumb is dragged.
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnRangeSeekbarChangeListener {

    void valueChanged(Number minValue, Number maxValue);
}
