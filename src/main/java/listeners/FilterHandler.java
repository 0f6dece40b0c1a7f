package listeners;

import android.graphics.ColorMatrix;

/**
 * Receives the colour matrices chosen in the filter tabs: a preset from FilterView and an
 * adjustment from AdvanceFilterView.
 */
public interface FilterHandler {
    void onPresetSelected(ColorMatrix matrix);

    void onAdjustmentChanged(ColorMatrix matrix);
}
