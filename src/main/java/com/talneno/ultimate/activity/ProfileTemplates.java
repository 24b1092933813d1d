/*
 * Supplies random profile avatars (drawable resource ids) and display names from fixed per-gender
 * arrays. The gender text is compared case-insensitively with "Female" and "Male". Both pickers
 * draw from one shared Random and keep drawing until the result differs from the caller's current
 * value.
 */
package com.talneno.ultimate.activity;

import com.talneno.ultimate.R;

import java.util.Random;

public final class ProfileTemplates {

    /**
     * Shared by both pickers, so every draw advances the same sequence.
     */
    private static final Random RANDOM = new Random();

    /**
     * The class holds only static members and can't be instantiated.
     */
    private ProfileTemplates() {
    }

    /**
     * pickDifferent compares these ids with ==, so the current avatar is recognised by resource
     * id.
     */
    public static final int[] MALE_AVATARS = {
            R.drawable.tpl_avatar_m_01,
            R.drawable.tpl_avatar_m_02,
            R.drawable.tpl_avatar_m_03,
            R.drawable.tpl_avatar_m_04,
            R.drawable.tpl_avatar_m_05,
            R.drawable.tpl_avatar_m_06,
            R.drawable.tpl_avatar_m_07,
            R.drawable.tpl_avatar_m_08,
            R.drawable.tpl_avatar_m_09,
            R.drawable.tpl_avatar_m_10
    };

    public static final int[] FEMALE_AVATARS = {
            R.drawable.tpl_avatar_f_01,
            R.drawable.tpl_avatar_f_02,
            R.drawable.tpl_avatar_f_03,
            R.drawable.tpl_avatar_f_04,
            R.drawable.tpl_avatar_f_05,
            R.drawable.tpl_avatar_f_06,
            R.drawable.tpl_avatar_f_07,
            R.drawable.tpl_avatar_f_08,
            R.drawable.tpl_avatar_f_09,
            R.drawable.tpl_avatar_f_10
    };

    public static final String[] MALE_NAMES = {
            "صقر الهيبة",
            "العقرب",
            "ذيب الليل",
            "أسد الصحراء",
            "فارس ليالي",
            "نسر الشرق",
            "ملك السهر",
            "سلطان الليل",
            "الغامض",
            "شبح الليل",
            "البرنس",
            "الكابتن",
            "قلب الأسد",
            "الفهد الأسود",
            "ابن البلد",
            "الزعيم",
            "النمر",
            "صاحب المزاج",
            "عاشق الليل",
            "الهادئ",
            "البركان",
            "الإمبراطور",
            "الحوت",
            "ملك القلوب"
    };

    public static final String[] FEMALE_NAMES = {
            "ملكة العسل",
            "قمر الليالي",
            "وردة الشام",
            "نجمة السهر",
            "أميرة الورد",
            "غزالة",
            "فراشة",
            "لؤلؤة",
            "ست الكل",
            "دلوعة",
            "قطة شيرازي",
            "سكر",
            "نسمة",
            "ياسمينة",
            "شمس",
            "ملاك",
            "أميرة الليل",
            "روح الورد",
            "زهرة اللوتس",
            "حلا",
            "ريم",
            "عسل",
            "ملكة الإحساس",
            "بنت الأكابر"
    };

    /**
     * Any gender other than "Female", including null, gets the male avatars, with no coin flip as
     * in randomName.
     */
    public static int randomAvatar(String gender, int current) {
        int[] list = "Female".equalsIgnoreCase(gender) ? FEMALE_AVATARS : MALE_AVATARS;
        return pickDifferent(list, current);
    }

    public static String randomName(String gender, String current) {
        String[] list;
        if ("Female".equalsIgnoreCase(gender)) {
            list = FEMALE_NAMES;
        } else if ("Male".equalsIgnoreCase(gender)) {
            list = MALE_NAMES;
        } else {
            // A null or unknown gender picks a list by a fresh coin flip on each call, so
            // successive names can come from either list.
            list = RANDOM.nextBoolean() ? MALE_NAMES : FEMALE_NAMES;
        }
        // A single entry is returned even if it equals current, since the redraw loop could
        // otherwise never end.
        if (list.length == 1) return list[0];
        String name;
        do {
            name = list[RANDOM.nextInt(list.length)];
        } while (name.equals(current));
        return name;
    }

    private static int pickDifferent(int[] list, int current) {
        // An empty array reaches nextInt(0), which throws IllegalArgumentException.
        if (list.length == 1) return list[0];
        int value;
        do {
            value = list[RANDOM.nextInt(list.length)];
        } while (value == current);
        return value;
    }
}
