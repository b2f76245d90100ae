/*
 * Callbacks for a dialog's left and right buttons, its timer running out, and its closing.
 */
package com.obvovik.aizhifu.l;

public interface onDialogCountDownListener
{
    void onClickLeftButton();

    void onClickRightButton();

    void onTimeOver();

    void onClose();
}
