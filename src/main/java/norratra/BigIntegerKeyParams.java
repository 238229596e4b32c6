/*
 * Pairs a BigInteger value with domain parameters, passing false and those parameters to
 * SettingsHolder.
 */
package norratra;

import java.math.BigInteger;

public class BigIntegerKeyParams extends SettingsHolder {
	
	private BigInteger value;

	public BigIntegerKeyParams(BigInteger value, DomainParameters param) {
		super(false, param);
		this.value = value;
	}

	public BigInteger getValue() {
		return value;
	}
}
