/*
 * Binds CheckBoxItem rows for a single-choice dialog list. The adapter keeps the chosen position
 * and copies it into each holder along with a callback. The holder reports check changes back
 * through that callback. A check on a new row updates selectedPosition, redraws every row, then
 * passes the item to the OnItemSelectListener.
 */
package com.dorromex.baselib.widget.dialog.checkbox;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;

import com.dorromex.baselib.R;
import com.dorromex.baselib.recycler.BaseAdapter;
import com.dorromex.baselib.recycler.BaseViewHolder;

import lib.sdk.base.ui.setting.item.CheckBoxItem;
import app.base.lib.dialog.checkbox.item.OnItemSelectListener;

public class CheckBoxDialogAdapter extends BaseAdapter<CheckBoxItem, CheckBoxDialogAdapter.CheckBoxViewHolder> {

    /**
     * Index of the chosen row, or -1 while nothing has been picked here; holders then fall back to
     * each item's own checked flag.
     */
    public int selectedPosition = -1;

    public OnItemSelectListener selectListener;

    /**
     * Gives the holder the current selection and a fresh callback bound to this adapter, both
     * assigned before the base adapter's binding runs.
     */
    @Override
    public void onBindViewHolder(@NonNull CheckBoxViewHolder holder, int position) {
        holder.setCheckedPosition(selectedPosition);
        holder.setListener(new CheckBoxViewHolder.CheckListener() {
            @Override
            public void onChecked(View view, boolean checked, int position) {
                // Only a check on a row other than the current selection counts; unchecks are
                // ignored. Example: selectedPosition 1, row 3 gets checked, so selectedPosition
                // becomes 3 and the later redraw shows row 1 unchecked.
                if (checked && selectedPosition != position) {
                    //选中一个Box之后其他的checkbox相应的变成不被选中的状态
                    selectedPosition = position;
                    // Redraws all rows so each recomputes its checked state against the new
                    // selection.
                    notifyDataSetChanged();
                    if (selectListener != null) {
                        selectListener.onItemSelected(getItem(selectedPosition));
                    }
                }
            }
        });
        super.onBindViewHolder(holder, position);
    }

    @NonNull
    @Override
    public CheckBoxViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_check_box_item, parent, false);
        return new CheckBoxViewHolder(v);
    }

    public void setSelectListener(OnItemSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Holds one check box whose state comes from checkedPosition when that is not -1, else from
     * the item itself.
     */
    public static class CheckBoxViewHolder extends BaseViewHolder<CheckBoxItem> {

        public CheckBox checkBox;

        public CheckListener listener;

        public int checkedPosition;

        public CheckBoxViewHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.check_box);
        }

        /**
         * Order matters: detach the old listener, set checked, derive clickability from it, then
         * attach the new listener, so setChecked here never reports back as a tap.
         */
        @Override
        public void bind(CheckBoxItem data, int position) {
            checkBox.setText(data.getText());
            // The previous bind's listener holds that bind's position: detach it before setChecked.
            checkBox.setOnCheckedChangeListener(null);
            //-1 表示还没有选中项，使用数据自身的选中状态
            if (checkedPosition != -1) {
                // With a selection present, only the matching row is checked; for example,
                // checkedPosition 2 checks row 2 and unchecks rows 0, 1 and 3.
                checkBox.setChecked(checkedPosition == position);
            } else {
                checkBox.setChecked(data.isChecked());
            }

            //已选中的选项不能再点击取消
            if (checkBox.isChecked()) {
                checkBox.setClickable(false);
            } else {
                checkBox.setClickable(true);
            }

            // The listener captures this bind's position, so a later tap reports the row index as
            // of this bind.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (listener != null) {
                        listener.onChecked(buttonView, isChecked, position);
                    }
                }
            });
        }

        public void setCheckedPosition(int pos) {
            checkedPosition = pos;
        }

        public void setListener(CheckListener l) {
            listener = l;
        }

        /**
         * Lets a holder pass a check change and its row position up to the adapter.
         */
        public interface CheckListener {
            void onChecked(View view, boolean checked, int position);
        }
    }

}
