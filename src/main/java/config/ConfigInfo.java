/*
 * Holds one {course id, title} row per grade. MainActivityTest reads aoshu_1 to aoshu_6 by
 * reflection and expects each course tile to pass row 0 as courseId and title.
 */
package config;

public class ConfigInfo {
	public static final String[][] aoshu_1 = { { "101", "Olympiad Math, Grade 1" } };
	public static final String[][] aoshu_2 = { { "102", "Olympiad Math, Grade 2" } };
	public static final String[][] aoshu_3 = { { "103", "Olympiad Math, Grade 3" } };
	public static final String[][] aoshu_4 = { { "104", "Olympiad Math, Grade 4" } };
	public static final String[][] aoshu_5 = { { "105", "Olympiad Math, Grade 5" } };
	public static final String[][] aoshu_6 = { { "106", "Olympiad Math, Grade 6" } };
}
