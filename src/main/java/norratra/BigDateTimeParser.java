/*
 * Parses a date-time string against a format into a BigDateTimeValueType. parse creates a parser,
 * runs parseInput from the base class, which calls the overridden setters as it reads each field,
 * and then build packs the collected fields. Any field the input never sets stays null. Month and
 * day are stored zero-based, and whole seconds and fractional seconds are summed into one
 * BigDecimal.
 */
package norratra;

import com.sun.msv.datatype.xsd.datetime.BigDateTimeValueType;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.TimeZone;

public class BigDateTimeParser extends CalendarParserBase {
	
	
	private BigInteger	year;
	private Integer		month;
	private Integer		day;
	private Integer		hour;
	private Integer		minute;
	private BigDecimal	seconds;
	private TimeZone timeZone;
	
	
	private BigDateTimeParser(String str, String format) {
		super(str,format);
	}

	private BigDateTimeValueType build() {
		return new BigDateTimeValueType(year,month,day,hour,minute,seconds,timeZone);
	}
	
	
	public static BigDateTimeValueType parse( String str, String format ) throws IllegalArgumentException {
		BigDateTimeParser parser = new BigDateTimeParser(str,format);
		parser.parseInput();
		return parser.build();
	}
	
	@Override
	protected void readFraction() {
		// The scale equals the number of digits consumed, so reading "250" gives unscaled 250 with
		// scale 3, which is 0.250 seconds.
		int start = position;
		BigInteger fraction = readBigInteger(1,Integer.MAX_VALUE);
		
		BigDecimal v = new BigDecimal(fraction,position-start);
		if(seconds==null)
			seconds = v;
		else
			seconds = seconds.add(v);
	}
	
	@Override
	protected void setDay( int day) {
		// Stored zero-based: a parsed day 15 becomes 14, and month 3 becomes 2 in setMonth.
		this.day = new Integer(day-1);
	}
	@Override
	protected void setHour( int hour) {
		this.hour = new Integer(hour);
	}
	@Override
	protected void setMinute( int minute) {
		this.minute = new Integer(minute);
	}
	@Override
	protected void setMonth( int month) {
		this.month = new Integer(month-1);
	}
	@Override
	protected void addSeconds( int seconds) {
		// Whole seconds and fractions add into the same value, so either may arrive first.
		BigDecimal v = new BigDecimal(BigInteger.valueOf((long)seconds) );
		if(this.seconds==null)
			this.seconds = v;
		else
			this.seconds = this.seconds.add(v);
	}
	
	@Override
	protected void setTimeZone( TimeZone tz ) {
		// The MISSING sentinel becomes null, so build receives no zone.
		if(tz==com.sun.msv.datatype.xsd.datetime.TimeZone.MISSING) tz=null;
		
		this.timeZone = tz;
	}
	
	@Override
	protected void setYear( int year ) {
		this.year = BigInteger.valueOf((long)year);
	}
}
