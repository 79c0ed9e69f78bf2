/*
 * Converts a number to Roman numerals by greedy subtraction over the paired tables.
 */
package com.melrafen.pvpbattle;

public class Roman {
	private static final int[] VALORES = {1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1};
	private static final String[] LETRAS = {"M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V", "IV", "I"};

	//3 gives "III"
	public static String IntegerToRoman(Integer numero) {
		StringBuilder romano = new StringBuilder();
		int resto = numero;
		// Largest value first, taken while it fits: 1994 gives M, CM, XC, IV, so MCMXCIV; 0 gives
		// "".
		for(int i = 0; i < VALORES.length; i++) {
			while(resto >= VALORES[i]) {
				romano.append(LETRAS[i]);
				resto -= VALORES[i];
			}
		}
		return romano.toString();
	}
}
