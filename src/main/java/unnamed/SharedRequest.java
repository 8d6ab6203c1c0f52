/*
 * Builds an immutable request snapshot from a SharedRequestBuilder, mostly by copying fields.
 * Several fields are derived instead of copied. The RequestInfo is rebuilt so a builder flag can
 * force autoRefresh on. The content holder and source result get fallbacks, the log source gets
 * its own LogUtil holder, and lastTime comes from the request expiry when there is one.
 * matchesPattern then tests the stored pattern against a regex kept in ConfigRegistry.
 */
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;

public final class SharedRequest {

    public final String pattern;
    public final Session session;
    public final boolean flagB;
    public final ArrayList ticketList;
    public final ArrayList ticketIds;
    public final RequestListener listener;
    public final TimeSource clock;
    public final AppEventParcel tracker;
    public final SourceTag sourceTag;
    public final AdConfig adConfig;
    public final LogUtil copyOf;
    public final boolean flagD;
    public final JSONArray jsonArray;
    public final LocationInfo locationInfo;
    public final AtomicLong lastTime;
    public final Bundle extrasCopy;
    public final boolean flagA;
    public final boolean flagC;
    public final int retryCount;
    public final ConfigBlock config;
    public final SourceResult sourceResult;
    public final RequestInfo request;
    public final ContentHolder contentHolder;
    public final Bundle extras;

    public SharedRequest(SharedRequestBuilder builder) {

        LogUtil logSource;
        LogUtil copy;

        this.sourceTag = builder.sourceTag;
        this.pattern = builder.pattern;
        this.config = builder.config;
        RequestInfo info = builder.requestInfo;
        // extras refers to the builder request's own Bundle, while extrasCopy is whatever the
        // builder supplies as its copy.
        this.extras = info.extras;
        boolean flag = builder.forceAutoRefresh;
        RequestInfo source = builder.requestInfo;
        // The new RequestInfo copies every field of the builder's request except autoRefresh,
        // which is true if either the request or builder.forceAutoRefresh sets it. httpTimeout is
        // passed through ListUtils.toInt.
        this.request = new RequestInfo(source.version, source.createdAt, source.params, source.category, source.tags,
                source.testMode, source.audienceFlag, (source.autoRefresh || flag), source.customId, source.searchParams,
                source.location, source.contentUrl, source.networkExtras, source.customTargeting, source.exclusions,
                source.requestAgent, source.requestPackage, source.familyFlag, source.adInfo, source.consentFlag,
                source.contentRating, source.neighborUrls, ListUtils.toInt(source.httpTimeout), source.adString,
                source.priority, source.requestTime, source.expiry, source.sourceType);

        // When the builder has no content holder, the one from its sourceResult is used; with
        // neither present, contentHolder stays null.
        ContentHolder holder = builder.contentHolder;
        if (holder == null) {
            SourceResult result = builder.sourceResult;
            if (result != null) {
                holder = result.contentHolder;
            } else {
                holder = null;
            }
        }
        this.contentHolder = holder;

        this.ticketList = builder.ticketList;
        this.ticketIds = builder.ticketIds;

        // sourceResult is set only when ticketList is non-null. It then takes the builder's
        // result, or a new one built from default SourceOptions if the builder has none. With a
        // null ticketList it stays null even if the builder supplied a result.
        SourceResult resultB = null;
        if (ticketList != null) {
            SourceResult resultA = builder.sourceResult;
            if (resultA == null) {
                SourceOptions optionsA = new SourceOptions();
                SourceOptions optionsB = new SourceOptions(optionsA);

                resultA = new SourceResult(optionsB);
            }
            resultB = resultA;
        }

        this.sourceResult = resultB;

        this.clock = builder.clock;
        this.retryCount = builder.retryCount;
        this.listener = builder.listener;
        this.tracker = builder.tracker;
        this.locationInfo = builder.locationInfo;
        this.adConfig = builder.adConfig;

        logSource = builder.logSource;

        // copyOf is a new LogUtil holding the builder log source's value, so later reassigning
        // that source's value field does not change this request. The builder's logSource must be
        // non-null.
        copy = new LogUtil();

        copy.value = logSource.value;

        this.copyOf = copy;
        this.flagA = builder.flagA;
        this.flagB = builder.flagB;
        this.session = builder.session;
        this.flagC = builder.flagC;
        this.extrasCopy = builder.extrasCopy;

        // A nonzero expiry starts a fresh AtomicLong at that value; an expiry of 0 reuses the
        // builder's lastTime object, which is then shared with anything else holding it.
        this.lastTime = request.expiry != 0L ? new AtomicLong(request.expiry) : builder.lastTime;

        this.flagD = builder.flagD;
        this.jsonArray = builder.jsonArray;
    }

    public final boolean matchesPattern() {
        // String.matches needs the whole pattern to match the regex stored under SOURCE_PATTERN,
        // and that stored value is cast to String.
        return pattern.matches((String) ConfigRegistry.store.values.get(ConfigKeys.SOURCE_PATTERN));
    }
}
