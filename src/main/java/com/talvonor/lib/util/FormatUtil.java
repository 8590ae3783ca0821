/*
 * Formats dates, US dollar amounts, bed, bath and square-foot counts, and listing URLs for
 * display, and parses typed currency back to a number. Two static US-locale formatters are shared
 * by every caller; the constructor tunes the currency one, so the instance currency methods always
 * see those settings, while the static count methods rely on the number formatter's default
 * grouping. The bed and bath methods map sentinel values (null, 0, -1) to resource strings before
 * any numeric formatting.
 */
package com.talvonor.lib.util;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

import com.elvotec.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Various formatting functions
 */
public class FormatUtil {

    /**
     * Fixed to Locale.US, so output uses "$" and comma grouping whatever the device locale is.
     */
    private static final NumberFormat currencyInstance = NumberFormat.getCurrencyInstance(Locale.US);
    private static final NumberFormat numberFormatInstance = NumberFormat.getNumberInstance(Locale.US);

    public FormatUtil() {
        // Each new instance reapplies these settings to the shared static formatter; with no
        // fraction digits, 1500 formats as "$1,500".
        currencyInstance.setMaximumFractionDigits(0);
        currencyInstance.setParseIntegerOnly(true);
        currencyInstance.setRoundingMode(RoundingMode.UNNECESSARY);
        if (currencyInstance instanceof DecimalFormat) {
            ((DecimalFormat) currencyInstance).setDecimalSeparatorAlwaysShown(false);
        }

        numberFormatInstance.setGroupingUsed(true);
    }

    public static String formatDate(Date date) {
        if (date == null) {
            return "";
        }
        String datePattern = "MM/dd/yyyy";
        // A fresh formatter per call means no SimpleDateFormat state is shared between callers.
        final SimpleDateFormat formatter = new SimpleDateFormat(datePattern, Locale.getDefault());
        return formatter.format(date);
    }

    public String formatCurrency(Long priceFrom) {
        return priceFrom == null ? "" : formatCurrency(priceFrom.intValue());
    }

    public String formatCurrency(int price) {
        // The ".00" removal also strips cents when the formatter still has its default two
        // fraction digits, e.g. "$1,500.00" becomes "$1,500".
        return currencyInstance.format(price).replace(".00", "");
    }

    public String formatCurrency(int price, boolean groupingUsed) {
        // The grouping choice stays on the shared formatter and affects every later currency call
        // until it is set again.
        currencyInstance.setGroupingUsed(groupingUsed);
        String formatted = currencyInstance.format(price);
        return formatted.replace(".00", "");
    }

    public long parseCurrency(String value) {
        try {
            // Because parsing is integer-only, "$12.75" yields 12.
            return currencyInstance.parse(value).longValue();
        } catch (ParseException e) {
            // this is a not a valid currency
        }
        // Fallback keeps only the digits, so "1,250 USD" becomes 1250; input with no digits leaves
        // an empty string, which fails to parse and returns -1.
        value = value.replaceAll("\\D+", "");
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            // this is a not a number either
        }
        return -1;
    }

    public static String generateListingUrl(String listingUrl) {
        // Dropping one leading slash keeps appendEncodedPath from producing a double slash, so
        // "/apt/12" ends up as "apt/12" after the base address.
        if (listingUrl.startsWith("/")) {
            listingUrl = listingUrl.substring(1);
        }
        return Uri.parse("https://www.listings.example/").buildUpon().appendEncodedPath(listingUrl).toString();
    }

    public static String formatBedCount(Context context, Float beds) {
        return formatBedCount(context, beds, true);
    }

    public static String formatBedCount(Context context, Float beds, boolean showText) {
        Resources res = context.getResources();
        if (beds == null) {
            return showText ? res.getString(R.string.not_applicable_beds) : res.getString(R.string.not_applicable);
        } else if (beds == 0) {
            return res.getString(R.string.studio);
        } else if (beds == -1) {
            return res.getString(R.string.loft);
        } else if (showText) {
            // The rounded value picks the plural form and whole numbers print without a decimal:
            // 2.0 gives quantity 2 with "2", while 1.5 gives quantity 2 with "1.5".
            return res.getQuantityString(R.plurals.bed_content, Math.round(beds), beds == Math.round(beds) ?
                    String.valueOf(Math.round(beds)) : String.valueOf(beds));
        } else {
            return getFormattedFloat(context, beds);
        }
    }

    /**
     * When showText is true, this will start with a number such as "bed_content, 1, '1 Bed'."
     * Otherwise, the method will return a string integer such as '3' which then can be appended with
     * a min-max bed count (i.e. 1-3 beds).
     */
    public static String formatMinMaxBedCount(Context context, Integer beds) {
    	return formatMinMaxBedCount(context, beds, true);
    }
    
    /**
     * When showText is true, this will start with a number such as "bed_content, 1, '1 Bed'."
     * Otherwise, the method will return a string integer such as '3' which then can be appended with
     * a min-max bed count (i.e. 1-3 beds).
     */
    public static String formatMinMaxBedCount(Context context, Integer beds, boolean showText) {
        Resources res = context.getResources();
        if (beds == null) {
            return showText ? res.getString(R.string.not_applicable_beds) : res.getString(R.string.not_applicable);
        } else if (beds == 0) {
            return res.getString(R.string.studio);
        } else if (beds == -1) {
            return res.getString(R.string.loft);
        } else if (showText) {
            // For an Integer the rounded value always equals the input, so the whole-number text
            // is always chosen.
            return res.getQuantityString(
                    R.plurals.bed_content, Math.round(beds), beds == Math.round(beds) ? String.valueOf(Math
                            .round(beds)) : String.valueOf(beds));
        } else {
            return beds.toString();
        }
    }
    
    public static String formatBathCount(Context context, Float baths) {
        return formatBathCount(context, baths, true);
    }
    
    public static String formatBathCount(Context context, Float baths, boolean showText) {
        if (baths == null) {
            // A missing count is handled the same way as zero.
            baths = 0f;
        }
        
        String formattedString = null;
        if (baths == 0) {
            // Zero uses the plural form for quantity 2, filled with the not-applicable text,
            // whether or not showText is set.
            formattedString = (context.getResources().getQuantityString(R.plurals.bath_content, 2, context
                    .getResources().getString(R.string.not_applicable)));
        } else if (showText) {
            // Math.round(2.5f) is 3, so 2.5 baths selects quantity 3 with the text "2.5".
            formattedString = (context.getResources().getQuantityString(R.plurals.bath_content, Math.round(baths),
                    baths == Math.round(baths) ? String.valueOf(Math.round(baths)) : String.valueOf(baths)));
        } else {
            formattedString = getFormattedFloat(context, baths);
        }
        return formattedString;
    }
    
    public static String formatMinMaxBathCount(Context context, Integer baths) {
    	return formatMinMaxBathCount(context, baths, true);
    }
    
    public static String formatMinMaxBathCount(Context context, Integer baths, boolean showText) {
        // baths is unboxed in both branches, so callers must pass a non-null value.
        if (showText) {
        	String pluralizedBathrooms = context.getResources().getQuantityString(
        			R.plurals.bath_content, Math.round(baths), baths == Math.round(baths) ? String.valueOf(Math
                            .round(baths)) : String.valueOf(baths));
        	return pluralizedBathrooms;
        } else {
            return baths.toString();
        }
    }

    public static String formatSquareFeet(Context context, Integer squareFeet) {
        return formatSquareFeet(context, squareFeet, true);
    }

    public static String formatSquareFeet(Context context, Integer squareFeet, boolean showText) {
        if (squareFeet == null) {
            squareFeet = 0;
        }
        String val;
        // A missing or zero area gives the square-foot template filled with the not-applicable
        // text, regardless of showText.
        if (squareFeet != 0) {
            if (showText) {
                // Grouping turns 1250 into "1,250" before it is placed in the square-foot
                // template.
                val = String.format(context.getResources().getString(R.string.sqft),
                        numberFormatInstance.format(squareFeet));
            } else {
                val = numberFormatInstance.format(squareFeet);
            }

        } else {
            val = String.format(context.getResources().getString(R.string.sqft),
                    context.getResources().getString(R.string.not_applicable));
        }

        return val;
    }

    public static String getFormattedFloat(Context context, Float number) {
        String s;
        // Null and zero both become the not-applicable text.
        if (number == null || number == 0) {
            s = context.getString(R.string.not_applicable);
        } else if (number == Math.round(number)) {
            // Whole values print without a decimal part, so 3.0 becomes "3" and 2.5 falls through
            // to "2.5".
            s = String.format("%d", Math.round(number));
        } else {
            s = String.format("%s", number);
        }
        return s;
    }

	public static String getFormattedNumber(Context context, Integer number) {
		if (number == null) {
			return "";
		} else {
			// Uses the shared US formatter, so 12000 becomes "12,000".
			return numberFormatInstance.format(number);
		}
	}

}
