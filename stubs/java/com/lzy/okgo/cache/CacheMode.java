// Replacement of the OkGo HTTP library, handing on to OkHttp; only the members this SDK calls.
package com.lzy.okgo.cache;

/**
 * Caching modes; responses are never cached, so only NO_CACHE exists.
 */
public enum CacheMode {
    NO_CACHE
}
