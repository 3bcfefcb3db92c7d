/*
 * Forwards clicks on an AlertDialog's positive, negative and neutral buttons to one
 * IDialogCallBack, calling the method that matches the pressed button.
 */
package com.unity3d.player;

import android.content.DialogInterface;

public class DialogListener implements DialogInterface.OnClickListener {
    /**
     * May be null, in which case clicks are silently ignored.
     */
    private final IDialogCallBack m_callBack;

    public DialogListener(IDialogCallBack callBack){
        m_callBack = callBack;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any other `which` value, such as a list item index, matches no case and does nothing.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE: {
                if (m_callBack != null) {
                    m_callBack.OnPositiveClick();
                }
                break;
            }
            case DialogInterface.BUTTON_NEGATIVE: {
                if (m_callBack != null) {
                    m_callBack.OnNegativeClick();
                }
                break;
            }
            case DialogInterface.BUTTON_NEUTRAL:{
                if(m_callBack != null){
                    m_callBack.OnNeutralButton();
                }
                break;
            }
        }
    }
}
