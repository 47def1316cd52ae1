/*
 * Splits a whole number of seconds into hours, minutes and seconds and joins the three numbers
 * with decoded separator strings.
 */
package app.worker;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

/**
 * 时长格式
 */
public class DurationFormat {
    public static String formatDuration(int duration) {
        int hour = 0;
        int minute = 0;
        int seconds = 0;
        // The remainder is computed for every input but is only used in the one-hour-or-more
        // branch.
        int remainder = duration % 3600;
        // With 3725, hour is 1 and the remainder is 125, giving 2 minutes and 5 seconds. 3600
        // gives 1, 0, 0, and 3630 goes to the last branch for 0 minutes and 30 seconds.
        if (duration >= 3600) {
            hour = duration / 3600;
            if (remainder == 0) {
                minute = 0;
                seconds = 0;
            } else if (remainder >= 60) {
                minute = remainder / 60;
                seconds = remainder % 60;
                seconds = seconds == 0 ? 0 : seconds;
            } else {
                minute = 0;
                seconds = remainder;
            }
        } else {
            // Under one hour, 125 gives 2 minutes and 5 seconds. Negative input yields negative
            // parts, because Java integer division truncates toward zero.
            minute = duration / 60;
            seconds = duration % 60;
            seconds = seconds == 0 ? 0 : seconds;
            hour = 0;
        }
        return hour + StringDecoder.decode(new byte[]{}, 152) + minute + StringDecoder2.decode(new byte[]{}, 240) + seconds + StringDecoder2.decode(new byte[]{}, 171);
    }
}
