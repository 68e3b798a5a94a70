/*
 * Thread-safe buffer of log lines kept newest first and capped at maxLines. Every method
 * synchronizes on the instance, so producers and readers can run on different threads.
 */
package app.session;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

class LogBuffer {
	private final LinkedList<String> lines;
	private final int maxLines;

	final synchronized void addLine(String line) {
		// At capacity the oldest line, which sits at the tail, is dropped before the new one is
		// prepended, so the size never exceeds maxLines.
		if( lines.size() == maxLines ) {
			lines.pollLast(); // remove last
		}
		
		lines.offerFirst(line); // insert first
	}
	
	final synchronized List<String> drainLines() {
		return takeLines(-1, true);
	}

	final synchronized List<String> takeLines(int maxLines, boolean clear) {
		List<String> result;

		int currentSize = lines.size();

		// A non-positive or oversized limit returns everything. Otherwise the tail sublist is
		// taken, which holds the oldest lines because new ones go to the front; 10 lines with a
		// limit of 3 copies indices 7 to 9.
		if (maxLines <= 0 || maxLines > currentSize) {
			result = new ArrayList<>(lines);
		}
		else {
			result = new ArrayList<>(lines.subList(currentSize - maxLines, currentSize));
		}

		if (clear) {
			lines.clear();
		}

		return result;
	}

	final synchronized void clear() {
		lines.clear();
	}

	private LogBuffer(int maxLines) {
		lines = new LinkedList<>();
		this.maxLines = maxLines;
	}

	LogBuffer() {
		this(Integer.MAX_VALUE);
	}
}
