package ru.cyvatix.shared.region.domain.repository;

import androidx.annotation.Nullable;
import ru.cyvatix.shared.region.domain.entity.CountryIso;

/** The country of the device's last known IP address (read as getLatest() and as latest). */
public interface GeoIpRegionRepository {
    @Nullable
    CountryIso getLatest();
}
