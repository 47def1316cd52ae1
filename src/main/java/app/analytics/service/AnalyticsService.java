/*
 * Registers, through @ServiceImpl, an AnalyticsApi implementation that adds no members of its own.
 */
package app.analytics.service;

import com.razerdp.annotations.modules.ServiceImpl;

import app.analytics.common.base.service.provider.AnalyticsApi;

@ServiceImpl
public class AnalyticsService implements AnalyticsApi {
}
