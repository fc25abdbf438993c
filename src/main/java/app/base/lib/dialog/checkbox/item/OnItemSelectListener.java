package app.base.lib.dialog.checkbox.item;

import lib.sdk.base.ui.setting.item.CheckBoxItem;

/**
 * Told the item that a single-choice list (CheckBoxDialogAdapter) has just selected.
 */
public interface OnItemSelectListener {
    void onItemSelected(CheckBoxItem item);
}
