package app.analytics.common.base.service.provider;

/** Marker of the analytics API service. */
public interface AnalyticsApi {
}
