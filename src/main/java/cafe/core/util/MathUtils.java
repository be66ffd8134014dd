package cafe.core.util;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

/**
 * Decimal arithmetic on doubles. The values are computed with BigDecimal, so 0.0155 * 100 gives
 * 1.55 rather than 1.5499999999999998.
 */
public class MathUtils {

	/**
	 * Non-terminating quotients are cut to 34 significant digits. A zero divisor throws
	 * ArithmeticException.
	 */
	public static Double divide(double dividend, double divisor) {
		return BigDecimal.valueOf(dividend).divide(BigDecimal.valueOf(divisor), MathContext.DECIMAL128)
				.doubleValue();
	}

	public static Double multiply(double multiplicand, double multiplier) {
		return BigDecimal.valueOf(multiplicand).multiply(BigDecimal.valueOf(multiplier)).doubleValue();
	}

	/**
	 * Rounds half up (四舍五入) to scale decimal places, e.g. 2.675 with scale 2 gives 2.68. A null
	 * number gives defaultValue.
	 */
	public static Double round(Number number, int scale, Double defaultValue) {
		if (number == null) {
			return defaultValue;
		}
		return new BigDecimal(number.toString()).setScale(scale, RoundingMode.HALF_UP).doubleValue();
	}
}
