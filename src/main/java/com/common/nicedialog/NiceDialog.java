/*
 * A BaseNiceDialog whose layout and view filling are both set by the caller through chained
 * setters.
 */
package com.common.nicedialog;

import dialogs.DialogViewHolder;

/**
 * A dialog of any layout, filled by its ViewConvertListener.
 */
public class NiceDialog extends BaseNiceDialog<NiceDialog> {
    public ViewConvertListener convertListener;

    public static NiceDialog init() {
        return new NiceDialog();
    }

    public NiceDialog setLayoutId(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public NiceDialog setConvertListener(ViewConvertListener convertListener) {
        this.convertListener = convertListener;
        return this;
    }

    @Override
    public void convertView(DialogViewHolder holder, BaseNiceDialog dialog) {
        // Without a listener, the inflated layout is shown as it is.
        if (convertListener != null) {
            convertListener.convertView(holder, dialog);
        }
    }
}
