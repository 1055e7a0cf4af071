/*
 * Static helpers for parsing, GPS math, character counting, device detection and audio gain
 * labels. gps2 combines haversineDistance and bearingDegrees on [longitude, latitude] lists, which
 * getDoubles can produce from comma-separated text. The device checks compare Build's release,
 * manufacturer, brand and hardware strings by substring.
 */
package com.cymero.sdk.entity;

import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class Utils {

	private static final Double distanceThreshold = 20.0;
	private static final Double angleTolerance = 0.1;

	/**
	 * 字符串转为整数
	 */
	public static int Integer_parseInt (String text) {
		int number = 0;
		try
		{
			// Both non-numeric text and null raise NumberFormatException, so they yield 0.
			number = Integer.parseInt(text);
		}
		catch (NumberFormatException nfe) { }

		return number;
	}

	private static double haversineDistance (double latA, double lonA, double latB, double lonB) {

		final double PI = 3.141592653589793;

		final double earthMajorAxis = 6378137;

		double radLat1 = PI * latA / 180.0;

		double radLat2 = PI * latB / 180.0;

		double a = radLat1 - radLat2;
		double b = (lonA - lonB) * PI / 180.0;
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
		s = s * earthMajorAxis;
		// Rounds to four decimal places of a metre, for example 1234.567891 becomes 1234.5679.
		s = Math.round(s * 10000) / 10000.0;

		// 单位：米
		return s;
	}

	private static double bearingDegrees (double distance, double latitudeA, double longitudeA, double latitudeB, double longitudeB) {

		final double PI = 3.141592653589793;

		final double earthMajorAxis = 6378137;

		// Below 20 m the direction is unreliable, so -180 serves as a sentinel.
		if (distance < distanceThreshold) {
			return -180.0;
		}

		// A longitude gap of 0.1 degrees or less counts as due north (0) or south (180). The
		// latitude check that follows gives due east (90) or west (-90).
		if (Math.abs(longitudeB - longitudeA) <= angleTolerance) {
			if ((latitudeB - latitudeA) > 0.0) {
				return 0.0;
			} else {
				return 180.0;
			}
		}

		if (Math.abs(latitudeB - latitudeA) <= angleTolerance) {
			if ((longitudeB - longitudeA) > 0.0) {
				return 90.0;
			} else {
				return -90.0;
			}
		}

		double waypoint1 = (latitudeB - latitudeA) * PI / 180.0 * earthMajorAxis;
		double waypoint2 = distance;
		// The angle from north comes from the north-south distance in metres over the total
		// distance. A longitude difference of zero or less makes it negative (west), and the
		// result is converted to degrees.
		double angle = Math.acos(waypoint1 / waypoint2);

		if ((longitudeB - longitudeA) > 0.0) {	// sign is positive
		} else {	// sign is negative
			angle *= -1.0;
		}

		return angle * 180.0 / PI;

	}

	private static int countMultiByteChars(String text)
	{
		int count = 0;

		for (char ch : text.toCharArray())
		{
			// Casting to byte and back sign-extends, so every char above 0x7F differs from its
			// round trip and is counted.
			byte byteValue = (byte)ch; // 截取低8位
			char other = (char)byteValue;
			if (other != ch) // 高8位超过截取界限，用两个字节表示
				++count; // 多字节字符数量累加
		}

		return count;
	}

	/**
	 * 计算字符个数(非单字节字符当两个字符)
	 */
	public static int getCharacterNum (String text) {

		if ((text == null) || text.equals("")) {
			return 0;
		}
		// For example, "a中" has length 2 plus 1 multi-byte char, which gives 3.
		int charNum = text.length() + countMultiByteChars(text);

		return charNum;
	}

	/**
	 * 解析逗号分隔的GPS经度、纬度信息
	 */
	public static List<Double> getDoubles(String text) {

		List<Double> doubles = new ArrayList<Double>();
		int startIndex = 0;

		// For example, "12.5,30.1" gives [12.5, 30.1]. A trailing comma adds nothing, and empty
		// text gives an empty list. An empty field, as in "1,,2", makes parseDouble throw
		// NumberFormatException.
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) == ',') {
				String parsed = text.substring(startIndex, i);
				doubles.add(Double.parseDouble(parsed));
				startIndex = i + 1;
			} else if (i == text.length() - 1) {
				String parsed = text.substring(startIndex);
				doubles.add(Double.parseDouble(parsed));
			}
		}

		return doubles;
	}

	/**
	 * 获得GPS的距离、方向信息
	 */
	public static List<Double> gps2(List<Double> source, List<Double> target) {

		List<Double> result = new ArrayList<Double>();

		// Index 1 holds the latitude and index 0 the longitude. The result is [distance in metres,
		// bearing in degrees].
		Double distance = haversineDistance(source.get(1), source.get(0), target.get(1), target.get(0));
		result.add(distance);

		Double degrees = bearingDegrees(distance, source.get(1), source.get(0), target.get(1), target.get(0));
		result.add(degrees);

		return result;
	}

	/**
	 * 是否使用360 MTK手机
	 */
	public static boolean is360MtkPhone() {

		boolean is360MtkPhone = false;
		String androidVersion = Build.VERSION.RELEASE;
		String manufacturer = Build.MANUFACTURER;
		String hardware = Build.HARDWARE;

		// Matches any release containing "6." where the manufacturer contains "360" or the
		// hardware contains "mt".
		if (androidVersion.contains("6.")) {
			if (manufacturer.contains("360")
					|| hardware.contains("mt")) {
				is360MtkPhone = true;
			}
		}

		return is360MtkPhone;
	}

	/**
	 * 是否使用Hi6华为手机
	 */
	public static boolean isHwHi6() {

		boolean isHwHi6 = false;
		String androidVersion = Build.VERSION.RELEASE;
		String manufacturer = Build.MANUFACTURER;
		String hardware = Build.HARDWARE;

		// Releases containing "6." or "7." match when the manufacturer contains HUAWEI or the
		// hardware contains "hi".
		if (androidVersion.contains("6.") || androidVersion.contains("7.")) {
			if (manufacturer.contains("HUAWEI")
					|| hardware.contains("hi")) {
				isHwHi6 = true;
			}
		}

		return isHwHi6;
	}

	/**
	 * 是否是慢速华为手机
	 */
	public static boolean isSlowDevice() {

		String androidVersion = Build.VERSION.RELEASE;
		String manufacturer = Build.MANUFACTURER;
		String brand = Build.BRAND;
		boolean isSlow = false;
		// Only releases containing "6." with HUAWEI in the manufacturer or brand count as slow.
		if (androidVersion.contains("6.")) {
			if (manufacturer.contains("HUAWEI")
					|| brand.contains("HUAWEI")) {
				isSlow = true;
			}
		}

		return isSlow;
	}

	/**
	 * 麦克风端的增益设置
	 */
	public static String micAmpR(int text) {

		String micAmpRate = "x";
		// Levels 1 to 5 map to gains from 1.25x up to 6x; any other value returns the bare label
		// "x".
		switch (text) {
			case 1:
				micAmpRate = "1.25x";
				break;
			case 2:
				micAmpRate = "1.75x";
				break;
			case 3:
				micAmpRate = "2.5x";
				break;
			case 4:
				micAmpRate = "4x";
				break;
			case 5:
				micAmpRate = "6x";
				break;
			default:
				break;
		}

		return micAmpRate;
	}

	/**
	 * 扬声器端的降级设置
	 */
	public static String spkAmpR(int text) {

		String spkAmpRate = "100%";
		// Levels 1 to 4 map to 60% through 90%; every other value keeps 100%.
		switch (text) {
			case 1:
				spkAmpRate = "60%";
				break;
			case 2:
				spkAmpRate = "70%";
				break;
			case 3:
				spkAmpRate = "80%";
				break;
			case 4:
				spkAmpRate = "90%";
				break;
			default:
				break;
		}

		return spkAmpRate;
	}
}
