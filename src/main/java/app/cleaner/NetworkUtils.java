/*
 * Reads device figures from Android services and the file system: internet reachability from
 * ConnectivityManager, free and total bytes of the system and data volumes from StatFs, and
 * available and total RAM from ActivityManager. Volume figures come back as StorageStats pairs
 * built by statsOf. Each memory figure comes from its own fresh MemoryInfo. formatSize turns any
 * byte count into a readable string.
 */
package app.cleaner;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Network state, storage and memory figures of the device.
 */
public final class NetworkUtils {
    /**
     * Each unit is 1024 of the one before it; TB is the last, so larger values stay in TB, for
     * example 2048 TB.
     */
    private static final String[] SIZE_UNITS = {"B", "KB", "MB", "GB", "TB"};

    private NetworkUtils() {
    }

    /**
     * Free (cached) and total bytes of one volume.
     */
    public static final class StorageStats {
        public final long cached;
        public final long total;

        StorageStats(long cached, long total) {
            this.cached = cached;
            this.total = total;
        }
    }

    /**
     * True when the active network can reach the internet; false without a context.
     */
    public static boolean isOnline(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = manager.getActiveNetwork();
        // Without an active network there is nothing to ask about, for example with every
        // connection switched off.
        if (network == null) {
            return false;
        }
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(network);
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    /**
     * The system volume, or null when it cannot be read.
     */
    public static StorageStats getRootStorageStats() {
        try {
            // StatFs throws IllegalArgumentException for a path it cannot read; that case becomes
            // null, so callers must check for null.
            return statsOf(Environment.getRootDirectory());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * The data volume, where apps and their files live.
     */
    public static StorageStats getStorageStats(Context context) {
        // A StatFs failure here reaches the caller as an exception instead of turning into null.
        return statsOf(Environment.getDataDirectory());
    }

    private static StorageStats statsOf(File dir) {
        StatFs stat = new StatFs(dir.getPath());
        return new StorageStats(stat.getAvailableBytes(), stat.getTotalBytes());
    }

    /**
     * For example, 1610612736 gives "1.5 GB" and 512 gives "512 B".
     */
    public static String formatSize(long size) {
        double value = size;
        int unit = 0;
        // Divides while the value is at least 1024 and a larger unit remains: 1536 divides once to
        // 1.5 KB, while 1023 stays 1023 B.
        while (value >= 1024 && unit < SIZE_UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        // The pattern keeps at most one decimal and groups thousands: 1048575 divides once to
        // 1023.999, stays in KB and rounds to "1,024 KB".
        return new DecimalFormat("#,##0.#").format(value) + " " + SIZE_UNITS[unit];
    }

    public static long getCachedMemory(Context context) {
        // This is the RAM the system reports as available; it is 0 without a context.
        return memoryInfo(context).availMem;
    }

    public static long getTotalMemory(Context context) {
        return memoryInfo(context).totalMem;
    }

    /**
     * Without a context the figures stay 0.
     */
    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        // A new MemoryInfo on each call, so getCachedMemory and getTotalMemory each query the
        // system separately.
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        if (context != null) {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            manager.getMemoryInfo(info);
        }
        return info;
    }
}
