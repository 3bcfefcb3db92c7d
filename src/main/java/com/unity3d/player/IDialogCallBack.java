/*
 * Receives which of the three dialog buttons was pressed.
 */
package com.unity3d.player;

public interface IDialogCallBack {
    void OnPositiveClick();
    void OnNegativeClick();
    void OnNeutralButton();
}
