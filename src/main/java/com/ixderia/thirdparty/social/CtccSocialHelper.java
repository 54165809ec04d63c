/*
 * Connects the ISocialHelper calls to CheckTool and reports each outcome through
 * BridgeHelper.luaCallback, using status 0 for success and 1 for failure with a message. login
 * does nothing. logout and the "moreGames" share both switch to the UI thread before calling
 * CheckTool. The exit result reaches the callback later, through the ExitCallBack built by
 * getExitCallBack.
 */
package com.ixderia.thirdparty.social;

import android.app.Activity;

import cn.play.dserv.CheckTool;
import cn.play.dserv.ExitCallBack;

import com.ixderia.thirdparty.bridge.BridgeHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class CtccSocialHelper implements ISocialHelper {
    @Override
    public void login(Activity activity, String jsonStr, int callback) {
    }

    @Override
    public void logout(final Activity activity, String jsonStr, final int callback) {
        // CheckTool.exit runs on the UI thread, and this method returns at once; the callback id
        // is answered later by the ExitCallBack, not here.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                CheckTool.exit(activity,
                        getExitCallBack(callback));
            }
        });
    }

    @Override
    public void share(final Activity activity, String jsonStr, final int callback) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String shareType = jsonObject.getString("shareType");
            // Only "moreGames" is handled, in any letter case. Any other type reports status 1
            // straight away on the calling thread.
            if (shareType.equalsIgnoreCase("moreGames")) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        // Success is reported before the more-games screen is opened, so the
                        // script sees status 0 even though CheckTool.more has not run yet.
                        BridgeHelper.luaCallback(callback, 0, "", "", null);
                        CheckTool.more(activity);
                    }
                });
            } else {
                BridgeHelper.luaCallback(callback, 1, "unknow shareType : " + shareType, "", null);
            }
        } catch (JSONException e) {
            // A malformed jsonStr or a missing "shareType" key ends up here, and the JSON error
            // text goes back with status 1.
            e.printStackTrace();
            BridgeHelper.luaCallback(callback, 1, e.getLocalizedMessage(), "", null);
        }
    }

    /**
     * Maps the two exit outcomes onto the same callback id: exit() sends 0, and cancel() sends 1
     * with "user canceled".
     */
    private ExitCallBack getExitCallBack(final int callback) {
        return new ExitCallBack() {

            @Override
            public void exit() {
                BridgeHelper.luaCallback(callback, 0, "", "", null);
            }

            @Override
            public void cancel() {
                BridgeHelper.luaCallback(callback, 1, "user canceled", "", null);
            }
        };
    }
}
