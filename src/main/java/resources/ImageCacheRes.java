package resources;

/**
 * Resource ids that the code reads under these names. Each value is pinned in
 * res/values/public.xml, so it matches the generated resources.
 */
public abstract class ImageCacheRes {
    public static int diskCacheSizeMb = 2131492953; // integer/disk_cache_size_mb
}
