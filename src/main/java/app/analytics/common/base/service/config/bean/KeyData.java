package app.analytics.common.base.service.config.bean;

/** Marker of the key beans the sync handlers take. */
public interface KeyData {
}
