package lib.sdk.base.ui.setting.item;

/**
 * One choice of a single-choice setting list (text, checked, the mode it stands for, e.g. a font
 * size level 1..4); the chosen one is posted on the event bus.
 */
public class CheckBoxItem {
    private final String text;
    private final int mode;
    private boolean checked;

    public CheckBoxItem(String text, int mode, boolean checked) {
        this.text = text;
        this.mode = mode;
        this.checked = checked;
    }

    public String getText() {
        return text;
    }

    public int getMode() {
        return mode;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
