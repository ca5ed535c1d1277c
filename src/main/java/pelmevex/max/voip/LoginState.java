package pelmevex.max.voip;

/**
 * 登录状态
 * 
 * 
 */
enum LoginState {

	/**
	 * 等待脱机
	 */
	wait_offline,
	/**
	 * 脱机
	 */
	offline,
	/**
	 * 等待登入
	 */
	wait_online,
	/**
	 * 登入
	 */
	online;
}
