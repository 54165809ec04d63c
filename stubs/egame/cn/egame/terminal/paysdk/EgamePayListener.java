/*
 * Stand-in for China Telecom's egame payment SDK (a billing service, not rebuilt here): the
 * listener that EgamePay.pay answers.
 */
package cn.egame.terminal.paysdk;

import java.util.Map;

public interface EgamePayListener {

	void payCancel(Map<String, String> paramMap);

	void payFailed(Map<String, String> paramMap, int paramInt);

	void paySuccess(Map<String, String> paramMap);

}
