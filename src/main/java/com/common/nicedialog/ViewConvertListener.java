package com.common.nicedialog;

import dialogs.DialogViewHolder;

/**
 * Fills a NiceDialog's views once its layout is inflated.
 */
public interface ViewConvertListener {
    void convertView(DialogViewHolder holder, BaseNiceDialog dialog);
}
