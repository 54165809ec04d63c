/*
 * Stand-in for the egame platform SDK (not rebuilt here): what the exit dialog calls back.
 */
package cn.play.dserv;

public interface ExitCallBack {

	void exit();

	void cancel();

}
