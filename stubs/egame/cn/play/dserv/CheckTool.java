/*
 * Stand-in for the egame platform SDK (not rebuilt here): its exit dialog and more-games screen
 * are plain dialogs.
 */
package cn.play.dserv;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public final class CheckTool {

	public static void exit(Activity activity, final ExitCallBack callBack) {
		new AlertDialog.Builder(activity)
				.setMessage("Exit the game?")
				.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callBack.exit();
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callBack.cancel();
					}
				})
				.show();
	}

	public static void more(Activity activity) {
		new AlertDialog.Builder(activity)
				.setTitle("More games")
				.setPositiveButton("OK", null)
				.show();
	}

}
