package com.wellaria.cache.sharedpreferences.serviceoption;

import java.util.Objects;

/**
 * A service option as kept on the device: its key, its value and when it was stored (epoch ms).
 * Java, so that a plain Moshi (no Kotlin adapter) reads and writes its fields.
 */
public final class CachedServiceOption {

    private String key = "";
    private String value = "";
    private long updatedAt;

    /** For Moshi. */
    CachedServiceOption() {
    }

    public CachedServiceOption(String key, String value, long updatedAt) {
        this.key = key;
        this.value = value;
        this.updatedAt = updatedAt;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CachedServiceOption)) return false;
        CachedServiceOption that = (CachedServiceOption) o;
        return updatedAt == that.updatedAt && Objects.equals(key, that.key) && Objects.equals(value, that.value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(key, value, updatedAt);
    }

    @Override
    public String toString() {
        return "CachedServiceOption{key=" + key + ", value=" + value + ", updatedAt=" + updatedAt + "}";
    }
}
