/*
 * Holds the current CertificateConfig for the whole process, reached through a lazily created
 * singleton. getInstance synchronizes on the class and updateConfig on the instance, so concurrent
 * callers get one instance and their updates run one at a time. The stored config starts as null
 * and changes only through updateConfig.
 */
package app.common.internal;

import androidx.annotation.RecentlyNonNull;

public final class CertificateConfigHolder
{
    private static CertificateConfigHolder instance;
    private static final CertificateConfig defaultConfig;
    private CertificateConfig config;
    
    static {
        CertificateConfigHolder.instance = null;
        // Version 0 default that updateConfig installs when it receives null.
        defaultConfig = new CertificateConfig(0, false, false, 0, 0);
    }
    
    private CertificateConfigHolder() {
    }
    
    @RecentlyNonNull
    public static synchronized CertificateConfigHolder getInstance() {
        if (CertificateConfigHolder.instance == null) {
            CertificateConfigHolder.instance = new CertificateConfigHolder();
        }
        return CertificateConfigHolder.instance;
    }
    
    // A null config resets to the default; otherwise only a newer version replaces the current one
    public final synchronized void updateConfig(final CertificateConfig certificateConfig) {
        if (certificateConfig == null) {
            this.config = CertificateConfigHolder.defaultConfig;
            return;
        }
        // Equal versions are dropped too. When version 2 is held, an update with version 2 is
        // ignored and one with version 3 replaces it. After a reset to the default, any update
        // with a version above 0 replaces it.
        if (this.config != null && this.config.getVersion() >= certificateConfig.getVersion()) {
            return;
        }
        this.config = certificateConfig;
    }
}
