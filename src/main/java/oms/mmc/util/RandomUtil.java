package oms.mmc.util;

/**
 * @ClassName: RandomUtil
 * @Description: 随机数生成器
 */
public final class RandomUtil {

	/**
	 * 随机数生成器
	 *
	 */
	private static java.util.Random random = new java.util.Random();

	/**
	 * 获取一个 0-n 的随机数
	 *
	 * @param n
	 * @return 获取到随机数的值
	 */
	public static int nextInt(int n) {
		return random.nextInt(n);
	}

	/**
	 * 获取 limit0~limit1 之间随机
	 * 
	 * @param limit0
	 *            最小值
	 * @param limit1
	 *            最大值
	 * @return limit0~limit1之间随机
	 */
	public static long nextLongInRange(long limit0, long limit1) {
		// For limits 5 and 10, the result lies from 5 to 9. Equal limits make the remainder divide
		// by zero and throw ArithmeticException.
		return Math.abs(random.nextLong() % (limit1 - limit0)) + limit0;
	}

}
