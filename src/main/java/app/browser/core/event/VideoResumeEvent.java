package app.browser.core.event;

/**
 * Bus event: the short-video feed may play again.
 */
public class VideoResumeEvent {
}
