/*
 * Static text helpers for display: a first-letter vowel check, hours-and-minutes durations, a
 * comma-joined passenger summary from plural resources, capitalization and whitespace stripping. A
 * span builder appends colored labels, then lays font spans over given offsets, using the nested
 * span class to set a Typeface object directly on the paint.
 */
package com.ixdelia.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;

import androidx.annotation.PluralsRes;
import androidx.core.content.res.ResourcesCompat;

import java.util.Map;

import ru.cyvatix.core.strings.R;

public class StringUtils {

    /**
     * Compares the lowercased first character with Latin and Cyrillic vowels; text must be
     * non-empty, since charAt(0) throws on an empty string.
     */
    public static boolean isStartsWithVowel(String text) {
        char character = text.toLowerCase().charAt(0);
        char[] vowels = {'a', 'e', 'i', 'o', 'u', 'а', 'о', 'и', 'е', 'ё', 'э', 'ы', 'у', 'ю', 'я'};
        for (char vowel : vowels) {
            if (character == vowel) {
                return true;
            }
        }
        return false;
    }

    public static String getDurationString(Context context, int durationInMinutes) {
        return getDurationString(context.getResources(), durationInMinutes);
    }

    /**
     * Passes whole hours, then leftover minutes, to the format resource: 135 gives 2 and 15, while
     * -75 gives -1 and -15 because division truncates toward zero.
     */
    public static String getDurationString(Resources resources, int durationInMinutes) {
        return String.format(
                resources.getString(R.string.flight_duration_format),
                durationInMinutes / 60,
                durationInMinutes % 60);
    }

    /**
     * Skips any count of zero or less and joins the rest with ", ", returning an empty string if
     * all are skipped. Each count both picks the plural form and fills the format, so adults 2,
     * children 0, infants 1 gives the adult text, a comma, then the infant text.
     */
    public static String getDetailPassengersText(Context context, int adults, int children, int infants,
                                                 @PluralsRes int adultQuantityRes, @PluralsRes int childrenQuantityRes, @PluralsRes int infantQuantityRes) {
        String result = "";

        if (adults > 0) {
            result += context.getResources().getQuantityString(adultQuantityRes, adults, adults);
        }
        if (children > 0) {
            if (result.length() > 0) result += ", ";
            result += context.getResources().getQuantityString(childrenQuantityRes, children, children);
        }
        if (infants > 0) {
            if (result.length() > 0) result += ", ";
            result += context.getResources().getQuantityString(infantQuantityRes, infants, infants);
        }
        return result;
    }

    /**
     * Uppercases only the first UTF-16 char, using the default locale; an empty string comes back
     * unchanged.
     */
    public static String capitalizeFirstLetter(String text) {
        if (text.length() == 0) {
            return text;
        }
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }

    /**
     * Labels are appended in the map's key order, so the map type decides text order, and each
     * gets a color span over exactly its own characters. Font ranges are offsets into the finished
     * text, so they are applied only after every label is in place.
     */
    public static SpannableStringBuilder buildSpannableStringWithCustomTextColorAndFonts(
            Context context,
            Map<String, Integer> labelColorStringList,
            Map<Integer, Integer[]> labelFontResIdStringList) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (String text : labelColorStringList.keySet()) {
            builder.append(text);
            builder.setSpan(
                    new ForegroundColorSpan(labelColorStringList.get(text)),
                    builder.length() - text.length(),
                    builder.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        for (Integer fontResId : labelFontResIdStringList.keySet()) {
            Typeface labelFontType = ResourcesCompat.getFont(context, fontResId);
            // The array holds start/end pairs of the ranges to apply the font to.
            for (int i = 0; i < labelFontResIdStringList.get(fontResId).length; i += 2) {
                // EXCLUSIVE_INCLUSIVE lets text inserted at a range's end take the same font.
                builder.setSpan(
                        new CustomTypefaceSpan(labelFontType),
                        labelFontResIdStringList.get(fontResId)[i],
                        labelFontResIdStringList.get(fontResId)[i + 1],
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }
        return builder;
    }

    /**
     * Removes every whitespace run, tabs and newlines included: "a b\tc" becomes "abc".
     */
    public static String removeSpaceLatters(String input) {
        return input.replaceAll("\\s+", "");
    }

    /**
     * Sets a held Typeface on the paint for both drawing and measuring, so fonts loaded from
     * resources work as spans and measured widths match drawn glyphs.
     */
    public static class CustomTypefaceSpan extends TypefaceSpan {

        public final Typeface newType;

        public CustomTypefaceSpan(Typeface type) {
            this("", type);
        }

        public CustomTypefaceSpan(String family, Typeface type) {
            super(family);
            newType = type;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            applyCustomTypeFace(ds, newType);
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            applyCustomTypeFace(paint, newType);
        }

        public static void applyCustomTypeFace(Paint paint, Typeface tf) {
            paint.setTypeface(tf);
        }
    }
}
