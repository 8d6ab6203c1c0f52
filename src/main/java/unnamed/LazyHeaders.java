/*
 * Holds a map from header name to a list of HeaderValue and lazily turns it into a map from name
 * to one comma-joined string. The result is computed once and cached in a volatile field.
 * Equality, hashing and toString use only the source map.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class LazyHeaders implements MapProvider {
	public final Map headers;
	/**
	 * Stays null until the first getMap call; once set it is reused.
	 */
	public volatile Map cachedHeaders;

	public LazyHeaders(Map headers) {
		this.headers = Collections.unmodifiableMap(headers);
	}

	@Override
	public final Map getMap() {
		// Double-checked locking: the outer check skips the lock once the cache exists, and the
		// inner check stops two threads from building it twice.
		if(this.cachedHeaders == null) {
			synchronized(this) {
				if(this.cachedHeaders == null) {
					this.cachedHeaders = Collections.unmodifiableMap(this.buildHeaders());
				}
			}
		}
		return this.cachedHeaders;
	}

	public final HashMap buildHeaders() {
		HashMap expandedHeaders = new HashMap();
		for(Map.Entry entry : (Set<Map.Entry>) this.headers.entrySet()) {
			List value = (List) entry.getValue();
			StringBuilder sb = new StringBuilder();
			// Empty values are skipped, and a comma follows each kept value that is not at the
			// last index, so ["a", "", "b"] becomes "a,b".
			for(int i = 0; i < value.size(); ++i) {
				String headerString = ((HeaderValue) value.get(i)).text;
				if(!TextUtils.isEmpty(headerString)) {
					sb.append(headerString);
					if(i != value.size() - 1) {
						sb.append(',');
					}
				}
			}

			String s = sb.toString();
			// A name whose values were all empty is left out of the result entirely.
			if(!TextUtils.isEmpty(s)) {
				expandedHeaders.put(entry.getKey(), s);
			}
		}
		return expandedHeaders;
	}

	/**
	 * Compares only the source maps, so the cache state never affects equality.
	 */
	@Override
	public final boolean equals(Object o) {
		if(o instanceof LazyHeaders) {
			LazyHeaders other = (LazyHeaders) o;
			return this.headers.equals(other.headers);
		}
		return false;
	}

	@Override
	public final int hashCode() {
		return this.headers.hashCode();
	}

	@Override
	public final String toString() {
		return "LazyHeaders{headers=" + this.headers + "}";
	}
}
