package com.iflytek.analytics.logger;

/**
 * 闪退异常处理接口<br>
 */
public interface IFreakOut {

	/**
	 * 异常处理<br>
	 * 
	 * @param e
	 *            异常
	 * @return 返回是否已处理。true：已处理；false：未处理；
	 */
	public boolean handle(Throwable e);
}
