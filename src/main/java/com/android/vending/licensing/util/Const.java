/*
 * Defines three distinct integer codes for a licensing result: licensed, not licensed, or retry.
 */
package com.android.vending.licensing.util;

public class Const {
	public static final int LICENSED = 2506230;
	public static final int NOT_LICENSED = 2506231;
	public static final int RETRY = 2506232;
}
