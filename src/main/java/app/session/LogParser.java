/*
 * Parses text log lines made of month-day, time with milliseconds, a process id, a second number,
 * a level letter, a tag and a message into LogEntry objects. The year comes from the constructor
 * because the lines carry none. Process names come from an optional ProcessNameResolver, and entry
 * ids come from one counter shared by all parsers.
 */
package app.session;

import com.ixnevan.corelib.logging.Logging;

import java.util.GregorianCalendar;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LogParser {
    public LogParser(int year) {
        m_year = year;
    }

    public LogEntry parseLine(ProcessNameResolver processNameResolver, String line) {
        LogEntry entry = null;
        // Separator lines starting with eight dashes give null without a warning; lines that fail
        // the pattern also give null but are logged.
        if (!line.startsWith("--------")) {
            Matcher matcher = LOG_ENTRY_PATTERN.matcher(line);
            if (matcher.matches()) {
                // E.g. "03-15 14:22:05.123 1234 5678 W MyTag: hello" gives text "MyTag: hello",
                // process 1234, level Warning, and 15 March 14:22:05 of the given year plus 123
                // ms.
                String text = String.format("%s: %s", matcher.group(10), matcher.group(11));
                int processId = parseIntOrZero(matcher.group(7));
                // Without a resolver the process name is empty rather than null.
                String processName = (processNameResolver != null) ? processNameResolver.lookupProcessName(processId) : "";
                entry = new LogEntry(entryCounter.incrementAndGet(), levelFromChar(matcher.group(9).charAt(0)), toTimeMillis(matcher), processId, processName, text);
            } else {
                Logging.warning("LogParser", "Couldn't parse log entry: \"" + line + "\"");
            }
        }
        return entry;
    }

    public static LogLevel levelFromChar(char c) {
        LogLevel level;
        switch (c) {
            case 'I':
            case 'V':
                level = LogLevel.Info;
                break;
            case 'A':
            case 'E':
                level = LogLevel.Error;
                break;
            case 'D':
                level = LogLevel.Debugging;
                break;
            case 'F':
                level = LogLevel.CritialError;
                break;
            case 'W':
                level = LogLevel.Warning;
                break;
            default:
                level = LogLevel.Unknown;
        }
        return level;
    }

    private long toTimeMillis(Matcher matcher) {
        // Calendar months are zero-based, the log's months start at 1
        GregorianCalendar calendar = new GregorianCalendar(m_year, parseIntOrZero(matcher.group(1)) - 1, parseIntOrZero(matcher.group(2)), parseIntOrZero(matcher.group(3)), parseIntOrZero(matcher.group(4)), parseIntOrZero(matcher.group(5)));
        // GregorianCalendar reads the fields in the default time zone; the millisecond group is
        // added afterwards.
        return calendar.getTimeInMillis() + parseIntOrZero(matcher.group(6));
    }

    private static int parseIntOrZero(String str) {
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            Logging.warning("LogParser", "NumberFormatException: " + str);
            return 0;
        }
    }

    private int m_year;
    private static final Pattern LOG_ENTRY_PATTERN = Pattern.compile("^(\\d{2})-(\\d{2})\\s+(\\d{2}):(\\d{2}):(\\d{2}).(\\d{3})\\s+(\\d+)\\s+(\\d+)\\s+([A-Z])\\s+(.+?)\\s*: (.*)$");
    /**
     * Static, so ids are unique across all parser instances in the process and start at 1.
     */
    private static final AtomicInteger entryCounter = new AtomicInteger(0);
}
