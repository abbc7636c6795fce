package oms.mmc.fortune;

/**
 * 运势管理监听器
 */
public interface FortuneListener {

	/**
	 * 触发事件
	 * @param code
	 */
	void onEvent(String code);

}
