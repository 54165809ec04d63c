/*
 * Stand-in for China Telecom's egame payment SDK (a billing service, not rebuilt here). No
 * payment is ever taken: pay answers unpaid (payFailed with UNPAID) unless a test's own call to
 * answerNextWith sets the answer of the next pay.
 */
package cn.egame.terminal.paysdk;

import android.app.Activity;

import java.util.Map;

public final class EgamePay {

	public static final int UNPAID = -1;
	public static final int PAID = 0;
	public static final int CANCELED = 1;

	private static int nextAnswer = UNPAID;

	/** For tests only: the answer of the next pay; later ones answer unpaid again. */
	public static void answerNextWith(int answer) {
		nextAnswer = answer;
	}

	public static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
		int answer = nextAnswer;
		nextAnswer = UNPAID;
		if (answer == PAID) {
			listener.paySuccess(params);
		} else if (answer == CANCELED) {
			listener.payCancel(params);
		} else {
			listener.payFailed(params, UNPAID);
		}
	}

}
