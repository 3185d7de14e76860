// Stand-in for the Audience Network ad SDK's cache flags: only ALL, which the app passes and nothing reads.
package com.facebook.ads;

public enum CacheFlag {
    ALL
}
