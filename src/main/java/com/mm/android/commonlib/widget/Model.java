/*
 * Fixed key labels for the keyboards. KEYBOARD has 36 keys, the ten digits followed by 26 letters
 * in three QWERTY rows of 10, 9 and 7; GARP has the same 26 letters without digits; PROVINCENAME
 * has 31 entries.
 */
package com.mm.android.commonlib.widget;

/**
 * Key values of the keyboards. Each array is in its keyboard's initkeyboardBtn add order.
 */
public class Model {
    public static final String[] KEYBOARD = {
            "0", "1", "2", "3", "4", "5", "6", "7", "8", "9",
            "Q", "W", "E", "R", "T", "Y", "U", "I", "O", "P",
            "A", "S", "D", "F", "G", "H", "J", "K", "L",
            "Z", "X", "C", "V", "B", "N", "M"};

    /**
     * Eleven keys: the digits 1 to 9 and 0, with X placed between 6 and 7.
     */
    public static final String[] ID_CARD_BOARD = {"1", "2", "3", "4", "5", "6", "X", "7", "8", "9", "0"};

    // 省份简称，顺序与 ProviceKeyboard 的按键一致
    public static final String[] PROVINCENAME = {
            "京", "津", "沪", "渝", "冀", "豫", "云", "辽", "黑", "湘",
            "皖", "鲁", "新", "苏", "浙", "赣", "鄂", "桂", "甘", "晋",
            "蒙", "陕", "吉", "闽", "贵", "粤", "青", "藏", "川",
            "宁", "琼"};

    public static final String[] GARP = {
            "Q", "W", "E", "R", "T", "Y", "U", "I", "O", "P",
            "A", "S", "D", "F", "G", "H", "J", "K", "L",
            "Z", "X", "C", "V", "B", "N", "M"};
}
