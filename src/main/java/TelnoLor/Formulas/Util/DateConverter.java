/*
 * Converts date and time strings and CalendarDate objects to and from a serial day count in which
 * January 1, 1900 is day 1 and the time of day is the fraction. detectFormat picks a candidate
 * pattern list from the separators in the text, and matchFormat returns the first pattern whose
 * parse-and-format round trip reproduces that text. That pattern is then passed to parseSerial.
 * parseSerial and toSerial share the same day-counting arithmetic, and fromSerial reverses it. All
 * three use isLeapYear, which counts 1900 as a leap year, so the serials include a February 29,
 * 1900.
 */
package TelnoLor.Formulas.Util;

import TelnoLor.Formulas.Util.Text.DateFormatter;
import TelnoLor.Util.CalendarDate;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 *  The <code>DateConverter</code> class will convert a string into its
 *  serial date representation.
 */

public class DateConverter {
    /**
     * <code>dateFormats</code> - an array containing the date formats supported
     */
    public static String[] dateFormats =
        {
            "yyyy-MM-dd",
            "MM-dd-yyyy", "M-dd-yyyy", "M-d-yyyy", "MM-d-yyyy",
            "MM-dd-yy", "M-dd-yy", "M-d-yy", "MM-d-yy",
            "MM-dd-yyyy HH", "M-dd-yyyy HH", "M-d-yyyy HH", "MM-d-yyyy HH",
            "MM-dd-yy HH", "M-dd-yy HH", "M-d-yy HH", "MM-d-yy HH",
            "dd-MMM-yyyy", "dd-MMM", "d-MMM", "MMM-yy"
        };
/**
     * <code>dateTimeFormats</code> - an array containing the date and time formats supported
     */
      public static String[] dateTimeFormats =
        {
            "yyyy-MM-dd HH:mm:ss",
            "MM-dd-yyyy HH:mm:ss", "M-dd-yyyy HH:mm:ss", "M-d-yyyy HH:mm:ss", "MM-d-yyyy HH:mm:ss",
            "MM-dd-yy HH:mm:ss", "M-dd-yy HH:mm:ss", "M-d-yy HH:mm:ss", "MM-d-yy HH:mm:ss",
            "MM-dd-yyyy h:mm:ss a", "M-dd-yyyy h:mm:ss a", "M-d-yyyy h:mm:ss a", "MM-d-yyyy h:mm:ss a",
            "MM-dd-yy h:mm:ss a", "M-dd-yy h:mm:ss a", "M-d-yy h:mm:ss a", "MM-d-yy h:mm:ss a",
            "MM-dd-yyyy HH:mm", "M-dd-yyyy HH:mm", "M-d-yyyy HH:mm", "MM-d-yyyy HH:mm",
            "MM-dd-yy HH:mm", "M-dd-yy HH:mm", "M-d-yy HH:mm", "MM-d-yy HH:mm",
            "dd-MMM-yyyy HH:mm:ss",
            "dd-MMM-yyyy H:mm:ss", "dd-MMM-yyyy H:mm:ss a", "dd-MMM-yyyy H:mm a"
         };
    
    /**
     * Slash-separated date-only candidates, searched by detectFormat when the text has a slash and
     * no colon; matchFormat returns the first pattern that round-trips, so array order decides
     * between overlapping patterns.
     */
    public static String[] slashDateFormats =
            {
        "MM/dd/yyyy",
        "M/dd/yyyy", "M/d/yyyy", "MM/d/yyyy",
        "MM/dd/yy", "M/dd/yy", "M/d/yy", "MM/d/yy",
        "MM/dd/yyyy HH", "M/dd/yyyy HH", "M/d/yyyy HH", "MM/d/yyyy HH",
        "MM/dd/yy HH", "M/dd/yy HH", "M/d/yy HH", "MM/d/yy HH",
        "yyyy/MM/dd"
     };
     /**
      * Slash-separated date-time candidates, chosen when the text has both a slash and a colon;
      * any text with a slash goes to this list or the one above, even if it also contains a dash.
      */
     public static String[] slashDateTimeFormats =
    {
            "MM/dd/yyyy HH:mm:ss", "M/dd/yyyy HH:mm:ss", "M/d/yyyy HH:mm:ss", "MM/d/yyyy HH:mm:ss",
            "MM/dd/yy HH:mm:ss", "M/dd/yy HH:mm:ss", "M/d/yy HH:mm:ss", "MM/d/yy HH:mm:ss",
            "MM/dd/yyyy h:mm:ss a", "M/dd/yyyy h:mm:ss a", "M/d/yyyy h:mm:ss a", "MM/d/yyyy h:mm:ss a",
            "MM/dd/yy h:mm:ss a", "M/dd/yy h:mm:ss a", "M/d/yy h:mm:ss a", "MM/d/yy h:mm:ss a",
            "MM/dd/yyyy HH:mm", "M/dd/yyyy HH:mm", "M/d/yyyy HH:mm", "MM/d/yyyy HH:mm",
            "MM/dd/yy HH:mm", "M/dd/yy HH:mm", "M/d/yy HH:mm", "MM/d/yy HH:mm",
        
    };
    /**
     * <code>timeFormats</code> - an array containing the time formats supported
     */
    public static String[] timeFormats =
        {
            "h:mm:ss a", "h:mm a","HH:mm:ss","HH:mm"
        };

    /**
     * <code>parseSerial</code> is used to convert a string into
     * a date serial, assuming that it conforms to the format,
     *
     * @param date a <code>String</code> value containing the date
     * @param fmt a <code>String</code> value containing the format
     * @return a <code>double</code> value containing the serial
     */
    public static double parseSerial(String date, String fmt)
    {

        try
        {
            int dMonth, dDay, dYear, dhour, dminute, dsecond;
            dMonth = dDay  = 1;
            dYear = 2000;
            dhour = dminute = dsecond = 0;

            // The pattern normally comes from detectFormat; the AM/PM flag is set only for
            // patterns ending in the a marker, and the parsed instant is read back through a
            // calendar in the default time zone.
            DateFormatter formatter = new DateFormatter(fmt);
            formatter.setUseAmPm(fmt.endsWith("a"));
            Date parsedDate = formatter.parse(date);
            GregorianCalendar calendar = new GregorianCalendar();
            calendar.setTime(parsedDate);

            // Calendar months are zero-based, so one is added to get January = 1, which the month
            // loop below expects.
            int nMonth = calendar.get(Calendar.MONTH) + 1;
            int nDay = calendar.get(Calendar.DATE);
            int nYear = calendar.get(Calendar.YEAR);
            int nhour = calendar.get(Calendar.HOUR_OF_DAY);
            int nminute = calendar.get(Calendar.MINUTE);
            int nsecond = calendar.get(Calendar.SECOND);

            int nLeapYears = 0;
            // Counts leap years from 1900 up to but not including the target year; stepping by
            // four visits only multiples of four, and isLeapYear then drops centuries such as
            // 2100. For 2000 the loop sees 1900 through 1996, and all 25 count because 1900 is
            // treated as leap.
            for(int i=1900; i<nYear; i = i + 4)
            {
                if (isLeapYear(i))
                    nLeapYears++;
            }


            // Whole years before the target year give 365 days each plus one per leap year; for
            // 2000 this is 100 * 365 + 25 = 36525.
            int nTotalDays = (nYear - 1900) * 365 + nLeapYears;

            boolean bLeapYear = isLeapYear(nYear);
            // Adds the full months before the target month, with February at 29 days when the
            // target year is leap; for March 2000 this adds 31 + 29 = 60.
            for (int i=1; i<nMonth; ++i)
            {
                switch (i)
                {
                    case 1:
                        nTotalDays += 31;
                        break;
                    case 2:
                        nTotalDays += bLeapYear ? 29 : 28;
                        break;
                    case 3:
                        nTotalDays += 31;
                        break;
                    case 4:
                        nTotalDays += 30;
                        break;
                    case 5:
                        nTotalDays += 31;
                        break;
                    case 6:
                        nTotalDays += 30;
                        break;
                    case 7:
                        nTotalDays += 31;
                        break;
                    case 8:
                        nTotalDays += 31;
                        break;
                    case 9:
                        nTotalDays += 30;
                        break;
                    case 10:
                        nTotalDays += 31;
                        break;
                    case 11:
                        nTotalDays += 30;
                        break;
                    case 12:
                        nTotalDays += 31;
                        break;
                }
            }

            // Adding the day of month makes January 1, 1900 serial 1, and January 1, 2000 becomes
            // 36525 + 1 = 36526.
            nTotalDays += nDay;
            // The time of day becomes a fraction of the 86,400,000 milliseconds in a day, so
            // 12:00:00 adds 0.5 and 06:00:00 adds 0.25; the largest product, 23 hours in
            // milliseconds, fits easily in an int.
            double serial  = nTotalDays + (((nhour*60*60*1000) + (nminute*60*1000) + (nsecond*1000)) / 86400000.0);
            return serial;
            
        }
        catch(Exception e)
        {
            TelnoLor.Util.ErrorPrinter.printError(e);
            // Any failure is logged and returns 1, the same value January 1, 1900 at midnight
            // produces, rather than throwing.
            return 1;
        }
    }



    /**
     * <code>toSerial</code> converts a <code>CalendarDate</code>
     * to a serial.
     *
     * @param cd a <code>CalendarDate</code> object
     * @return a <code>double</code> value containing the serial
     */
    public static double toSerial(CalendarDate cd)
    {
        try
        {
            int dMonth, dDay, dYear, dhour, dminute, dsecond;
            dMonth = dDay  = 1;
            dYear = 2000;
            dhour = dminute = dsecond = 0;

            // Uses the same arithmetic as parseSerial but reads the fields directly with no
            // parsing or time zone; the month is taken as one-based because the month loop starts
            // at January = 1.
            int nMonth = cd.getMonth();
            int nDay = cd.getDayOfMonth();
            int nYear = cd.getYear();
            int nhour = cd.getHour();
            int nminute = cd.getMinute();
            int nsecond = cd.getSecond();

            int nLeapYears = 0;
            for(int i=1900; i<nYear; i = i + 4)
            {
                // This inline test follows the same rule as isLeapYear, including counting 1900,
                // so both conversions give the same serial for the same date.
                if(i%4==0 && i%100!=0 || i%400==0 || i == 1900)
                    nLeapYears++;
            }


            int nTotalDays = (nYear - 1900) * 365 + nLeapYears;

            boolean bLeapYear = isLeapYear(nYear);

            for (int i=1; i<nMonth; i++)
            {
                switch (i)
                {
                    case 1:
                        nTotalDays += 31;
                        break;
                    case 2:
                        nTotalDays += bLeapYear ? 29 : 28;
                        break;
                    case 3:
                        nTotalDays += 31;
                        break;
                    case 4:
                        nTotalDays += 30;
                        break;
                    case 5:
                        nTotalDays += 31;
                        break;
                    case 6:
                        nTotalDays += 30;
                        break;
                    case 7:
                        nTotalDays += 31;
                        break;
                    case 8:
                        nTotalDays += 31;
                        break;
                    case 9:
                        nTotalDays += 30;
                        break;
                    case 10:
                        nTotalDays += 31;
                        break;
                    case 11:
                        nTotalDays += 30;
                        break;
                    case 12:
                        nTotalDays += 31;
                        break;
                }
            }

            nTotalDays += nDay;
            // Example: 2000-03-01 12:00:00 gives 36525 + 60 + 1 + 0.5 = 36586.5.
            double serial  = nTotalDays + (((nhour*60*60*1000) + (nminute*60*1000) + (nsecond*1000)) / 86400000.0);
            return serial;
        }
        catch(Exception e)
        {
            TelnoLor.Util.ErrorPrinter.printError(e);
            // As in parseSerial, failures are logged and yield 1.
            return 1;
        }
    }


    /**
     * <code>fromSerial</code> converts a serial to a <code>CalendarDate</code> object
     *
     * @param serialDate a <code>double</code> value containing the serial number
     * @return a <code>CalendarDate</code> object formed from the serial
     */
    public static CalendarDate fromSerial(double serialDate)throws Exception
    {
        try
        {
            // The cast truncates toward zero, which splits the serial into whole days and a
            // fraction. The fraction is rounded to the nearest millisecond before hours, minutes,
            // seconds and leftover milliseconds are peeled off in turn. For 61.75 this gives 61
            // days and 64,800,000 ms, which is hour 18, minute 0, second 0.
            int wholeDays = (int)serialDate;
            int millis = (int)((Math.round((serialDate - wholeDays)*86400000)));
            int hour = millis/3600000;
            millis -= hour*60*60*1000;
            int minute = millis/60000;
            millis -= minute*60*1000;
            int second = millis/1000;
            millis -= second*1000;

            int year = 1900;
            boolean bLeapYear = isLeapYear(year);

            // Strips whole years starting at 1900 while more days remain than the current year
            // holds, so a year's last day stays in that year: 366 is December 31, 1900 and 367
            // becomes January 1, 1901. Afterwards bLeapYear describes the year the date falls in.
            while(wholeDays > ((bLeapYear) ? 366 : 365))
            {
                if(bLeapYear)
                    wholeDays -= 366;
                else
                    wholeDays -= 365;
                year++;
                bLeapYear = isLeapYear(year);
            }

            // Serial 60 is the February 29, 1900 that the day counting includes; it is folded back
            // to 59, so both 59 and 60 come out as February 28, 1900, while 61 still becomes March
            // 1.
            if (wholeDays == 60 && year == 1900)
                wholeDays -= 1;

            int month = 0;
            boolean bFound = false;
            int i;
            // Subtracts each month's length until the remaining days fit in the current month, and
            // bFound then stops the loop. For 61 in 1900: 61 - 31 = 30, then 30 - 29 = 1, and
            // March holds the remaining 1, giving March 1.
            for (i = 1; i<=12 && bFound == false; ++i)
            {
                switch (i)
                {
                    case 1:
                        if (wholeDays > 31)
                        {
                            wholeDays -= 31;
                        }
                        else
                            bFound = true;

                        break;
                    case 2:
                        if (wholeDays > (bLeapYear ? 29 : 28))
                        {
                            wholeDays -= (bLeapYear ? 29 : 28);
                        }
                        else
                            bFound = true;
                        break;
                    case 3:
                        if (wholeDays > 31)
                        {
                            wholeDays -= 31;
                        }
                        else
                            bFound = true;
                        break;
                    case 4:
                        if (wholeDays > 30)
                        {
                            wholeDays -= 30;
                        }
                        else
                            bFound = true;
                        break;
                    case 5:
                        if (wholeDays > 31)
                        {
                            wholeDays -= 31;
                        }
                        else
                            bFound = true;
                        break;
                    case 6:
                        if (wholeDays > 30)
                        {
                            wholeDays -= 30;
                        }
                        else
                            bFound = true;
                        break;
                    case 7:
                        if (wholeDays > 31)
                        {
                            wholeDays -= 31;
                        }
                        else
                            bFound = true;
                        break;
                    case 8:
                        if (wholeDays > 31)
                        {
                            wholeDays -= 31;
                        }
                        else
                            bFound = true;
                        break;
                    case 9:
                        if (wholeDays > 30)
                        {
                            wholeDays -= 30;
                        }
                        else
                            bFound = true;
                        break;
                    case 10:
                        if (wholeDays > 31)
                        {
                            wholeDays -= 31;
                        }
                        else
                            bFound = true;
                        break;
                    case 11:
                        if (wholeDays > 30)
                        {
                            wholeDays -= 30;
                        }
                        else
                            bFound = true;
                        break;
                    case 12:
                        if (wholeDays > 31)
                        {
                            wholeDays -= 31;
                        }
                        else
                            bFound = true;
                        break;
                }
            }

            // the loop counter has already moved one past the month found
            month = i - 1;
            int day = wholeDays;
            // Serial 0 or a negative serial leaves day at zero or below; the clamp raises it to 1,
            // so serial 0 comes out as January 1, 1900. Year starts at 1900 and only grows, so its
            // clamp never changes it.
            return new CalendarDate((year < 1900)? 1 : year, (month < 1)? 1 : month, (day < 1)? 1 : day, hour, minute, second, millis);
        }
        catch(Exception e)
        {
            // Any failure is rethrown as a plain Exception whose message is the error text
            // "#VALUE!", without the original exception attached.
            throw new Exception("#VALUE!");
        }

    }

    /**
     * <code>detectFormat</code> tries to determine the date format of
     * the string supplied.
     *
     * @param date a <code>String</code> value containing the date
     * @return a <code>String</code> value containing the format
     */
    public static String detectFormat(String date)
    {
        // Only strings that have a colon, slash or dash and at least one digit are tried. Anything
        // else gets the sentinel text, including strings over 100 characters, which containsDigit
        // rejects.
        if ((date.indexOf(":") >= 0 || date.indexOf("/") >= 0 || date.indexOf("-") >= 0) && containsDigit(date))
        {

            // A slash takes priority over a dash, and a colon selects the date-time list within
            // each family; a colon alone selects the time-only patterns. So "3/15/2021 10:30"
            // searches slashDateTimeFormats and "10:30 AM" searches timeFormats.
            if(date.indexOf("/") >= 0)
            {
                if(date.indexOf(":") >= 0)
                    return matchFormat(date, slashDateTimeFormats);
                else
                    return matchFormat(date, slashDateFormats);
            }
            else if(date.indexOf("-") >= 0)
            {
                if(date.indexOf(":") >= 0)
                    return matchFormat(date, dateTimeFormats);
                else
                    return matchFormat(date, dateFormats);
            }
            else if(date.indexOf(":") >= 0)
                return matchFormat(date, timeFormats);


        }
        // This exact text is the no-match signal; NumericValue.parseNumber tests for it by string
        // equality, so both must stay identical.
        return "No matching pattern.";

    }

    /**
     * <code>matchFormat</code> tries to match the date string with one of the formats
     * in <code>formats</code>
     *
     * @param date a <code>String</code> value containing the date
     * @param formats the candidate patterns
     * @return a <code>String</code> value containing the pattern
     */
    private static String matchFormat(String date, String[] formats)
    {
        // Tries patterns in array order and returns the first whose parsed date formats back to
        // the input, ignoring case; a pattern that throws while parsing or formatting is skipped.
        for (int i=0; i<formats.length; ++i)
        {
            {
                try
                {
                    TelnoLor.Formulas.Util.Text.DateFormatter formatter = new TelnoLor.Formulas.Util.Text.DateFormatter(formats[i]);
                    formatter.setUseAmPm(formats[i].endsWith("a"));
                    Date parsedDate = formatter.parse(date);
                    // Comparing the re-formatted text with the input means a pattern is taken only
                    // when its field widths and separators reproduce the string, not merely when
                    // parsing succeeds.
                    String fixed = formatter.format(parsedDate);
                    if (date.equalsIgnoreCase(fixed))
                    {
                        // reject dates whose year lies outside 1900..9999
                        Calendar calendar = new GregorianCalendar();
                        calendar.setTime(parsedDate);
                        // An out-of-range year ends the whole search with no match instead of
                        // trying later patterns.
                        if (calendar.get(Calendar.YEAR) < 1900 || calendar.get(Calendar.YEAR) > 9999)
                        {
                            return "No matching pattern.";

                        }
                        else
                            return formats[i];
                    }
                }
                catch (Exception exception)
                { continue; }
            }
        }
        return "No matching pattern.";
    }

    /**
     * <code>containsDigit</code> returns true if the string contains a numeral
     *
     * @param str the string to check
     * @return a <code>boolean</code> value
     */
    private static boolean containsDigit(String str)
    {
      // Strings longer than 100 characters are reported as having no digit without being scanned,
      // which makes detectFormat return no match for them.
      if (str.length() > 100)
         return false;

      char[] charString = str.toCharArray();

      for (int i=0; i<charString.length; ++i)
      {
        switch(charString[i])
        {
            case '0':
            case '1':
            case '2':
            case '3':
            case '4':
            case '5':
            case '6':
            case '7':
            case '8':
            case '9':
                return true;
        }
      }
      return false;
    }

    /**
     * <code>isLeapYear</code> returns true if <code>year</code> is a leap year.
     *
     * @param year the year to check
     * @return <code>boolean</code>
     */
    public static boolean isLeapYear(int year)
    {
        // Gregorian rule with 1900 forced true: 2000 and 2024 are leap, 2100 is not, and 1900 is,
        // which gives the serial arithmetic a February 29, 1900.
        return year%4==0 && year%100!=0 || year%400==0 || year==1900;
    }
    
    
}
