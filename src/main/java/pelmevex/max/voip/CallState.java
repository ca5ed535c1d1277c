package pelmevex.max.voip;

/**
 * 通话状态
 * 
 * 
 */
enum CallState {

	/**
	 * 空闲
	 */
	idle,
	/**
	 * 呼出
	 */
	outgoing,
	/**
	 * 呼入
	 */
	incoming,
	/**
	 * 通话
	 */
	talking;
}
