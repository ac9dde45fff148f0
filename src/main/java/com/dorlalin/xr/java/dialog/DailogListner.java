/*
 * Callbacks that receive the dialog message when the matching button is tapped.
 */
package com.dorlalin.xr.java.dialog;

public interface DailogListner {
	public void onPositiveButtonListner(String msg);

	public void onNagitiveButtonListner(String msg);

	public void onNeutralButtonListner(String msg);
}
