package com.galnorix.util;

import android.app.Dialog;

/**
 * Callbacks of the app's own dialogs; param carries what the dialog hands back.
 */
public interface DialogAlertListener {
	public void onDialogOk(Dialog dlg, Object param);

	public void onDialogCreate(Dialog dlg, Object param);

	public void onDialogCancel(Dialog dlg, Object param);

	public void onDialogControl(Dialog dlg, Object param);
}
