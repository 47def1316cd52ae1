/*
 * Checks an identity number of 15 or 18 characters and returns a decoded result string at each
 * rejection point and another on success, rather than a boolean. validate turns the input into a
 * 17-character body, then checks it with matchesFormat, builds a birth date from characters 6 to
 * 13 and checks it with matchesBirthDate and range tests, looks up its first two characters in the
 * table from provinceCodes, and finally compares a weighted-sum check character. All methods are
 * static and keep no state, so the patterns and the table are rebuilt on every call. Any exception
 * along the way is caught and mapped to the same result as a format failure.
 */
package app.idcard.validation;

import app.support.strings.codec.impl.AltTextDecoder;
import app.support.strings.codec.impl.TextDecoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IdCardValidator {

    public static String validate(String idCard) {
		// Holds 11 candidate check characters, indexed by the weighted sum modulo 11, so a
		// non-negative sum always lands on an entry from 0 to 10.
		String[] checkCodes = new String[]{ TextDecoder.decode(new byte[]{}, 20), AltTextDecoder.decode(new byte[]{}, 198),
				AltTextDecoder.decode(new byte[]{}, 240), TextDecoder.decode(new byte[]{}, 241),
				TextDecoder.decode(new byte[]{}, 223), AltTextDecoder.decode(new byte[]{}, 58),
				AltTextDecoder.decode(new byte[]{}, 57), TextDecoder.decode(new byte[]{}, 177),
				AltTextDecoder.decode(new byte[]{}, 255), TextDecoder.decode(new byte[]{}, 251),
				TextDecoder.decode(new byte[]{}, 141) };
		// Holds 17 weights, one per body character; each must parse as an int, or the loop below
		// throws and the catch returns its result.
		String[] weights = new String[]{ AltTextDecoder.decode(new byte[]{}, 127), AltTextDecoder.decode(new byte[]{}, 65),
				AltTextDecoder.decode(new byte[]{}, 184), AltTextDecoder.decode(new byte[]{}, 198),
				TextDecoder.decode(new byte[]{}, 137), AltTextDecoder.decode(new byte[]{}, 95),
				TextDecoder.decode(new byte[]{}, 219), AltTextDecoder.decode(new byte[]{}, 15),
				TextDecoder.decode(new byte[]{}, 97), TextDecoder.decode(new byte[]{}, 41),
				AltTextDecoder.decode(new byte[]{}, 118), TextDecoder.decode(new byte[]{}, 61),
				AltTextDecoder.decode(new byte[]{}, 6), AltTextDecoder.decode(new byte[]{}, 70),
				TextDecoder.decode(new byte[]{}, 187), TextDecoder.decode(new byte[]{}, 199),
				TextDecoder.decode(new byte[]{}, 40) };
		try {
			// A null input throws a NullPointerException here, inside the try, so it ends in the
			// catch result instead of escaping the method.
			if (idCard.length() != 15 && idCard.length() != 18) {
				return TextDecoder.decode(new byte[]{}, 184);
			}
			String idBody = "";
			if (idCard.length() == 18) {
				idBody = idCard.substring(0, 17);
			} else if (idCard.length() == 15) {
				// A 15-character input gets a decoded piece inserted after its first six
				// characters. If the result is not 17 characters long, the substrings or the
				// 17-step loop below throw and fall into the catch.
				idBody = idCard.substring(0, 6) + TextDecoder.decode(new byte[]{}, 135) + idCard.substring(6, 15);
			}
			if (matchesFormat(idBody) == false) {
				return AltTextDecoder.decode(new byte[]{}, 4);
			}
			String strYear = idBody.substring(6, 10);// 年份  
			String strMonth = idBody.substring(10, 12);// 月份  
			String strDay = idBody.substring(12, 14);// 日  
			String strFromatBirthday = strYear + TextDecoder.decode(new byte[]{}, 245) + strMonth
					+ TextDecoder.decode(new byte[]{}, 116) + strDay;
			//判断出生号码的日期是否在正确的范围内
			if(matchesBirthDate(strFromatBirthday) == false){
				return TextDecoder.decode(new byte[]{}, 79);
			}
			GregorianCalendar calendar = new GregorianCalendar();
			SimpleDateFormat dateFormat = new SimpleDateFormat(TextDecoder.decode(new byte[]{}, 9));
			// The age test compares only calendar years. A difference of 151 is rejected and 150
			// passes, whatever the month. A birth time later than now gives a negative difference
			// and is also rejected. If the parse fails, the ParseException reaches the catch.
			if ((calendar.get(Calendar.YEAR) - Integer.parseInt(strYear)) > 150
					|| (calendar.getTime().getTime() - dateFormat.parse(strYear + TextDecoder.decode(new byte[]{}, 61) + strMonth
							+ TextDecoder.decode(new byte[]{}, 71) + strDay).getTime()) < 0) {
				return TextDecoder.decode(new byte[]{}, 211);
			}
			// Month and day are range-checked after the parse, so an out-of-range value that
			// parses still ends here with its own result.
			if (Integer.parseInt(strMonth) > 12||Integer.parseInt(strMonth)==0) {
				return AltTextDecoder.decode(new byte[]{}, 16);
			}
			if (Integer.parseInt(strDay) > 31 || Integer.parseInt(strDay)==0) {
				return AltTextDecoder.decode(new byte[]{}, 88);
			}
			// 判断地区ID
			if (provinceCodes().get(idBody.substring(0, 2)) == null) {
				return AltTextDecoder.decode(new byte[]{}, 240);
			}
			// 计算验证码
			int weightedSum = 0;
			for (int i = 0; i < 17; i++) {
				// Each character is parsed on its own as a decimal digit. A letter throws a
				// NumberFormatException, which is caught.
				weightedSum += Integer.parseInt(String.valueOf(idBody.charAt(i))) * Integer.parseInt(weights[i]);
			}
			// The sum picks the check character. For example, a sum of 145 gives 145 % 11 = 2, so
			// checkCodes[2] is appended, making the body 18 characters long.
			idBody = idBody + checkCodes[weightedSum % 11];
			// String.equals compares case-sensitively, so the input's last character must match
			// the chosen check code exactly. For 15-character input the rebuilt value is only
			// computed and then discarded.
			if (idCard.length() == 18 && !idBody.equals(idCard)) {
				return TextDecoder.decode(new byte[]{}, 226);
			}
		} catch (Exception e) {
			// The trace goes to standard error before the fixed result is returned.
			e.printStackTrace();
			return AltTextDecoder.decode(new byte[]{}, 4);
		}
		return AltTextDecoder.decode(new byte[]{}, 21);	
    }

    /**
     * Matcher.matches requires the whole body to fit the pattern, not just a prefix of it. The
     * pattern is compiled again on every call.
     */
    public static boolean matchesFormat(String idBody) {
		//判断出生号码的合法性
		String regularExpression = TextDecoder.decode(new byte[]{}, 202);
		Pattern pattern = Pattern.compile(regularExpression);
		Matcher matcher = pattern.matcher(idBody);
		if (matcher.matches()) {
			return true;
		}else {
			return false;
		}
    }
    /**
     * Returns a new raw Hashtable on each call, so callers can change it without affecting later
     * calls.
     */
    public static Hashtable provinceCodes() {
		//地区ID
		Hashtable provinceCodes = new Hashtable();
		provinceCodes.put(TextDecoder.decode(new byte[]{}, 20), AltTextDecoder.decode(new byte[]{}, 99));
		provinceCodes.put(TextDecoder.decode(new byte[]{}, 197), AltTextDecoder.decode(new byte[]{}, 177));
		provinceCodes.put(TextDecoder.decode(new byte[]{}, 27), AltTextDecoder.decode(new byte[]{}, 210));
		provinceCodes.put(AltTextDecoder.decode(new byte[]{}, 123), TextDecoder.decode(new byte[]{}, 225));
		provinceCodes.put(AltTextDecoder.decode(new byte[]{}, 123), TextDecoder.decode(new byte[]{}, 3));
		provinceCodes.put(TextDecoder.decode(new byte[]{}, 233), AltTextDecoder.decode(new byte[]{}, 66));
		provinceCodes.put(AltTextDecoder.decode(new byte[]{}, 183), AltTextDecoder.decode(new byte[]{}, 199));
		provinceCodes.put(AltTextDecoder.decode(new byte[]{}, 174), AltTextDecoder.decode(new byte[]{}, 211));
		provinceCodes.put(AltTextDecoder.decode(new byte[]{}, 22), AltTextDecoder.decode(new byte[]{}, 174));
		provinceCodes.put(AltTextDecoder.decode(new byte[]{}, 66), TextDecoder.decode(new byte[]{}, 46));
		provinceCodes.put(TextDecoder.decode(new byte[]{}, 96), AltTextDecoder.decode(new byte[]{}, 101));
		provinceCodes.put(AltTextDecoder.decode(new byte[]{}, 71), AltTextDecoder.decode(new byte[]{}, 200));
		provinceCodes.put(TextDecoder.decode(new byte[]{}, 54), TextDecoder.decode(new byte[]{}, 150));
		provinceCodes.put(AltTextDecoder.decode(new byte[]{}, 251), AltTextDecoder.decode(new byte[]{}, 69));
		provinceCodes.put(AltTextDecoder.decode(new byte[]{}, 44), AltTextDecoder.decode(new byte[]{}, 76));
		provinceCodes.put(TextDecoder.decode(new byte[]{}, 131), AltTextDecoder.decode(new byte[]{}, 129));
		provinceCodes.put(TextDecoder.decode(new byte[]{}, 143), TextDecoder.decode(new byte[]{}, 144));
		provinceCodes.put(TextDecoder.decode(new byte[]{}, 164), TextDecoder.decode(new byte[]{}, 105));
		provinceCodes.put(TextDecoder.decode(new byte[]{}, 55), TextDecoder.decode(new byte[]{}, 202));
		provinceCodes.put(TextDecoder.decode(new byte[]{}, 169), TextDecoder.decode(new byte[]{}, 172));
		provinceCodes.put(TextDecoder.decode(new byte[]{}, 186), TextDecoder.decode(new byte[]{}, 70));
		provinceCodes.put(AltTextDecoder.decode(new byte[]{}, 169), TextDecoder.decode(new byte[]{}, 248));
		provinceCodes.put(AltTextDecoder.decode(new byte[]{}, 148), AltTextDecoder.decode(new byte[]{}, 167));
		provinceCodes.put(TextDecoder.decode(new byte[]{}, 157), TextDecoder.decode(new byte[]{}, 194));
		provinceCodes.put(TextDecoder.decode(new byte[]{}, 149), AltTextDecoder.decode(new byte[]{}, 139));
		provinceCodes.put(TextDecoder.decode(new byte[]{}, 127), AltTextDecoder.decode(new byte[]{}, 239));
		provinceCodes.put(AltTextDecoder.decode(new byte[]{}, 58), TextDecoder.decode(new byte[]{}, 168));
		provinceCodes.put(AltTextDecoder.decode(new byte[]{}, 217), AltTextDecoder.decode(new byte[]{}, 127));
		provinceCodes.put(TextDecoder.decode(new byte[]{}, 215), AltTextDecoder.decode(new byte[]{}, 185));
		provinceCodes.put(TextDecoder.decode(new byte[]{}, 168), AltTextDecoder.decode(new byte[]{}, 81));
		provinceCodes.put(AltTextDecoder.decode(new byte[]{}, 178), AltTextDecoder.decode(new byte[]{}, 116));
		provinceCodes.put(TextDecoder.decode(new byte[]{}, 124), AltTextDecoder.decode(new byte[]{}, 113));
		provinceCodes.put(TextDecoder.decode(new byte[]{}, 110), TextDecoder.decode(new byte[]{}, 7));
		provinceCodes.put(TextDecoder.decode(new byte[]{}, 197), AltTextDecoder.decode(new byte[]{}, 101));
		provinceCodes.put(AltTextDecoder.decode(new byte[]{}, 45), AltTextDecoder.decode(new byte[]{}, 77));
		return provinceCodes;
    }
    
    /**
     * Like matchesFormat, it requires a full-string match and recompiles its pattern on every
     * call.
     */
    public static boolean matchesBirthDate(String strFromatBirthday) {
		String birthdayRegularExpression = AltTextDecoder.decode(new byte[]{}, 252);
		Pattern patternBirthday = Pattern.compile(birthdayRegularExpression);
		Matcher matcherBirthday = patternBirthday.matcher(strFromatBirthday);
		if (matcherBirthday.matches()) {
			return true;
		}else {
			return false;
		}
    }
}
