/*
 * Lists two custom message kinds; a() accepts an m_2.a_2 argument.
 */
package com.instabug.library.internal.utils;

import com.instabug.library.m_2;

public enum b_2 {
    CUSTOM_SURVEY_THANK_YOU {},
    CUSTOM_DEPRECATION_MESSAGE {};

    public static void a(m_2.a_2 coreConfig) {
    }
}
