/*
 * Formats a Date relative to today in the Chinese locale. SimpleDateFormat first writes the year,
 * month-day and time. That text is then split on whitespace and rebuilt as a day-part word plus
 * the time. Depending on how far the date is from now, it is prefixed with yesterday, the day
 * before, a weekday name, the month-day, or the month-day with the year. Finally the result goes
 * through mFormat, whose single %s receives it.
 */
package com.ixtavex.app.uitls;

import android.content.Context;

import com.ixtavex.app.R;

import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DynamicTimeFormat extends SimpleDateFormat {
    private String mFormat = "%s";
    /**
     * These arrays are static and filled only by the Context constructor, so all instances share
     * the strings of the last Context-built one, and format relies on them being set.
     */
    private static String[] weeks;
    private static String[] moments;
    private String yesterday;
    private String the_day_before_yesterday;

    public DynamicTimeFormat(Context context) {
        this(context, "%s");
    }

    public DynamicTimeFormat(String yyyyMdd, String mmddE, String HHmm) {
        super(String.format(locale, "%s %s %s", yyyyMdd, mmddE, HHmm), locale);
    }
    public DynamicTimeFormat(Context context, String prefix) {
        // Builds the pattern "yyyy  MM-dd  HH:mm"; the doubled spaces do no harm because format
        // splits on runs of whitespace.
        this("%s", "yyyy ", "MM-dd ", "HH:mm");
        this.mFormat = prefix;
        weeks = new String[]{context.getString(R.string.sunday), context.getString(R.string.on_monday), context.getString(R.string.on_tuesday),
                context.getString(R.string.on_wednesday), context.getString(R.string.thursday), context.getString(R.string.friday), context.getString(R.string.on_saturday)};
        moments = new String[]{context.getString(R.string.noon), context.getString(R.string.early_morning), context.getString(R.string.morning), context.getString(R.string.in_the_afternoon), context.getString(R.string.at_night)};

        yesterday = context.getString(R.string.yesterday) + " ";
        the_day_before_yesterday = context.getString(R.string.the_day_before_yesterday) + " ";

    }

    public DynamicTimeFormat(String mFormat, String yyyy, String MM_dd, String HH_mm) {
        this(yyyy, MM_dd, HH_mm);
        this.mFormat = mFormat;
    }

    @Override
    public StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos) {
        StringBuffer sb = super.format(date, toAppendTo, pos);
        // calendar is the DateFormat field that super.format has just set to the given date.
        Calendar c1 = calendar;
        Calendar c2 = Calendar.getInstance();

        int hour = c1.get(Calendar.HOUR_OF_DAY);
        String[] times = sb.toString().split("\\s+");
        // moments[0] is used only at exactly hour 12; other hours map by hour/6+1, so 0-5 gives
        // index 1, 6-11 gives 2, 13-17 gives 3 and 18-23 gives 4.
        String when = (hour == 12 ? moments[0] : moments[(hour / 6 + 1)]) + " " + times[2];
        String _c1 = times[1] + " " + when;
        String end = (times[0] + _c1);

        sb.delete(0, sb.length());

        boolean sameYear = (c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR));
        if (!sameYear) {
            sb.append(end);
        } else {
            boolean sameMonth = (c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH));
            if (!sameMonth) {
                sb.append(_c1);
            } else {
                // A plain day-of-month difference within the same month; a future date makes it
                // negative, so it takes the default month-day form.
                int dd = c2.get(Calendar.DAY_OF_MONTH) - c1.get(Calendar.DAY_OF_MONTH);
                switch (dd) {
                    case 1:
                        sb.append(yesterday);

                        sb.append(when);
                        break;
                    case 2:
                        sb.append(the_day_before_yesterday);

                        sb.append(when);
                        break;
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        // For 3 to 6 days back, a weekday name is used only when both dates share
                        // a week of the month and the date is not a Sunday (DAY_OF_WEEK 1);
                        // otherwise the month-day form is used.
                        boolean moreOneWeek = c1.get(Calendar.WEEK_OF_MONTH) == c2.get(Calendar.WEEK_OF_MONTH);
                        if (moreOneWeek) {

                            int weekDay = c1.get(Calendar.DAY_OF_WEEK);

                            if (weekDay == 1) {
                                sb.append(_c1);
                            } else {
                                sb.append(weeks[c1.get(Calendar.DAY_OF_WEEK) - 1]);

                                sb.append(' ');
                                sb.append(when);
                            }
                        } else {
                            sb.append(_c1);
                        }
                        break;
                    default:
                        sb.append(_c1);
                        break;
                    case 0:
                        sb.append(when);
                        break;
                }
            }
        }
        int begin = sb.length();

        sb.append(String.format(locale, mFormat, sb.toString()));

        // 去掉原内容，只保留按 mFormat 格式化后的结果
        sb.delete(0, begin);
        return sb;
    }

    private static Locale locale = Locale.CHINA;

}
