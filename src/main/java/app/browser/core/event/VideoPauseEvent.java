package app.browser.core.event;

/**
 * Bus event: the short-video feed should pause (another screen covers it).
 */
public class VideoPauseEvent {
}
