package app.core.reflect.hidden.service.vendor;

/** Service type under which the analytics (event-reporting) service is registered. */
public interface EventReporter {
}
