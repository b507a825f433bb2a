// Stand-in for the OkGo HTTP library: the cache modes the app asks for.
package com.lzy.okgo.cache;

public enum CacheMode {
    /**
     * Only NO_CACHE exists here; OkGo's enum also has modes that read a cache.
     */
    NO_CACHE
}
